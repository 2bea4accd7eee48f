/*
 * Builds an inventory document for the category bean passed in the Intent and uploads it. The
 * goods are listed in a FixationAdapter below a header holding the date, a department spinner and
 * a remark field. initData fills the header and adapter that initViews creates, so initViews has
 * to run first. Tapping an item's count stores its position and opens a custom keypad; on OK the
 * adapter updates that item and the totals are recomputed. Saving turns the adapter's goods list
 * into JSON, sends it with header and login fields through InventoryUploadFixationTask, and on
 * success closes any InventoryOrderCategoryActivity along with this screen.
 */
package valnotor.com.supplychain.activity.inventory;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import valnotor.com.supplychain.R;
import valnotor.com.supplychain.activity.BaseActivity;
import valnotor.com.supplychain.activity.entity.LoginInfo;
import valnotor.com.supplychain.activity.inventory.adapter.FixationAdapter;
import valnotor.com.supplychain.activity.inventory.view.FixationHeaderView;
import valnotor.com.supplychain.common.AppManager;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.PreferencesUtils;
import valnotor.com.supplychain.common.StringUtils;
import valnotor.com.supplychain.common.keyboard.KeyboardUtil;
import valnotor.com.supplychain.common.keyboard.XEditText;
import valnotor.com.supplychain.common.widget.WheelViewUtils;
import valnotor.com.supplychain.http.task.inventorytask.InventoryUploadFixationTask;
import valnotor.com.supplychain.http.task.inventorytask.entity.Goods;
import valnotor.com.supplychain.http.task.inventorytask.entity.InventoryCommonResponseBean;
import valnotor.com.supplychain.http.task.inventorytask.entity.InventoryFixationUploadParams;
import valnotor.com.supplychain.http.task.inventorytask.entity.InventorySingleCategoryBean;
import valnotor.com.supplychain.http.task.two.entity.DepartmentList;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_inventory_fixation)
public class InventoryFixationActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.toolbar)
    private Toolbar mToolbar;
    @ViewInject(R.id.tv_title)
    private TextView mTitieTv;
    @ViewInject(R.id.btnRight)
    private Button mRightBtn;
    @ViewInject(R.id.lv_inventory_fixation)
    private ListView mListView;

    //键盘相关
    @ViewInject(R.id.et_amount)
    private XEditText etShow;
    @ViewInject(R.id.rl_keyboard)
    private RelativeLayout rlKeyboard;
    @ViewInject(R.id.select_total_count_tv)
    private TextView mTotalCountTv;
    @ViewInject(R.id.select_total_price_tv)
    private TextView mTotalPriceTv;
    private KeyboardUtil keyboardUtil;
    /**
     * Keypad mode handed to KeyboardUtil each time the keypad is shown or hidden.
     */
    private static final int mInputType = 1;
    /**
     * Adapter position of the row whose count is being edited; -1 until a count is tapped.
     */
    private int mEditPosition = -1;

    private FixationAdapter mAdapter;
    private FixationHeaderView mHeaderView;

    /**
     * Taken from the Intent's category bean and sent with the upload; the name also forms the
     * toolbar title.
     */
    private int mInventoryId;
    private String mInventoryName;

    private LoginInfo loginInfo;
    /**
     * Department id sent with the upload; starts as the logged-in user's department and then
     * follows the spinner selection.
     */
    private String mDeparrmentId;
    /**
     * Department data read from preferences; dataList feeds the spinner and departmentMap maps
     * each department name to its id.
     */
    List<DepartmentList> departmentLists = new ArrayList<>();
    private List<String> dataList = new ArrayList<>();
    private Map<String, String> departmentMap = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // The document date defaults to today in DEFAULT_TIME_FORMAT.
        mHeaderView.mDateTv.setText(StringUtils.getDataTime(DEFAULT_TIME_FORMAT));
        Intent intent = getIntent();
        // The Intent is expected to carry extras; when the bean is absent, the title, goods list
        // and department spinner are left unfilled.
        InventorySingleCategoryBean singleCategoryBean = (InventorySingleCategoryBean) intent.getExtras().getSerializable("inventory_custom_add");
        if (singleCategoryBean != null) {
            updateUI(singleCategoryBean);
        }
    }


    /**
     * 初始化科室列表
     */
    private void initdepartmentSpinner() {
        // Login info from preferences supplies the starting department id.
        loginInfo = (LoginInfo) PreferencesUtils.getObject("login_info");
        mDeparrmentId = loginInfo.getDepId();
        departmentLists = (List<DepartmentList>) PreferencesUtils.getObject("department_list");
        dataList = new ArrayList<>();
        departmentMap = new HashMap<>();
        Map<String, String> departmentMapTemp = new HashMap<>();
        if (departmentLists != null && departmentLists.size() > 0) {
            for (DepartmentList department : departmentLists) {
                dataList.add(department.getDepName());
                departmentMap.put(department.getDepName(), department.getDepId());
                departmentMapTemp.put(department.getDepId(), department.getDepName());
            }
        }
        // The spinner adapter is set even when the list is empty, so the spinner then offers no
        // entries.
        ArrayAdapter arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, dataList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.mHeaderView.mSpinner.setAdapter(arrayAdapter);
        // 没有科室数据时无可选项
        if (departmentLists == null || departmentLists.isEmpty()) {
            return;
        }
        // With no user department, the first entry is selected and its id used; otherwise the
        // entry with a matching id is selected, e.g. user id "D2" in [D1, D2, D3] selects index 1.
        // If none matches, the spinner keeps its default selection.
        String userDepid = loginInfo.getDepId();
        if (TextUtils.isEmpty(userDepid)) {
            mDeparrmentId = departmentLists.get(0).getDepId();
            this.mHeaderView.mSpinner.setSelection(0);
            return;
        }
        for (int i = 0; i < departmentLists.size(); i++) {
            if (userDepid.equals(departmentLists.get(i).getDepId())) {
                this.mHeaderView.mSpinner.setSelection(i);
                return;
            }
        }
    }

    /**
     * 刷新UI
     *
     * @param singleCategoryBean
     */
    private void updateUI(InventorySingleCategoryBean singleCategoryBean) {
        mInventoryId = singleCategoryBean.getInventoryId();
        mInventoryName = singleCategoryBean.getInventoryName();
        mTitieTv.setText(mInventoryName + "单据");
        if (singleCategoryBean != null) {
            List<InventorySingleCategoryBean.GoodsInfo> listData = singleCategoryBean.getResultData();
            // Items are added only if initViews has already created the adapter.
            if (mAdapter != null) {
                mAdapter.addAll(listData);
            }
        }
        // The spinner is filled only on this path, that is, only when a category bean arrived.
        initdepartmentSpinner();
    }

    @Override
    protected void initViews() {
        setSupportActionBar(mToolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initKeyboard();
        initDialog();
        mHeaderView = new FixationHeaderView(this);
        // The header is added before setAdapter, which older Android versions require, and is
        // marked not selectable.
        mListView.addHeaderView(mHeaderView, null, false);
        mAdapter = new FixationAdapter(this);
        mListView.setAdapter(mAdapter);
        mHeaderView.mDateTv.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);

        // A count tap records the row and opens the keypad; onOK later uses mEditPosition to
        // update that row.
        mAdapter.setOnItemCountClickListener(new OnItemCountClickListener() {
            @Override
            public void onClick(int position) {
                mEditPosition = position;
                showKeyBoard();
            }
        });

        //科室选择刷新
        this.mHeaderView.mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes departmentLists directly because the spinner entries were
                // built from it in the same order.
                mDeparrmentId = departmentLists.get(position).getDepId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    private AlertDialog mCannelDialog;

    /**
     * Shown on up or back: confirming uploads the document, cancelling discards it and closes the
     * screen.
     */
    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否保存假退单");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                upLoadNewOrder();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        mCannelDialog = builder.create();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.danju_time:
                showDatePopupwindow();
                break;
            case R.id.btnRight:
                // The save button uploads at once without the confirm dialog.
                upLoadNewOrder();
                break;

        }
    }


    /**
     * 提交订单
     */
    private void upLoadNewOrder() {
        // loginInfo is still unset here when no bean arrived and the spinner setup never ran.
        if (loginInfo == null)
            loginInfo = (LoginInfo) PreferencesUtils.getObject("login_info");
        final InventoryFixationUploadParams fixationUploadParams = new InventoryFixationUploadParams();
        if (mAdapter == null)
            return;
        List<Goods> goodsList = mAdapter.getSaveGoodsList();
        // A null goods list from the adapter stops the save without any message.
        if (goodsList == null)
            return;
        final Gson gson = new Gson();
        // The goods travel as one JSON string inside the params rather than as a nested object.
        String goodslistStr = gson.toJson(goodsList);
        fixationUploadParams.ChainOrgId = loginInfo.getChainOrgId();
        // The bill type is fixed for every document this screen creates.
        fixationUploadParams.BillTypeId = "803";
        // Each call generates a new BId, so saving twice sends two documents with different ids.
        fixationUploadParams.BId = StringUtils.getOneUUID();
        fixationUploadParams.OcurrDate = mHeaderView.mDateTv.getText().toString().trim();
        fixationUploadParams.OrgId = loginInfo.getOrgId();
        fixationUploadParams.DepId = mDeparrmentId;
        fixationUploadParams.UserId = loginInfo.getUserId();
        fixationUploadParams.InventoryId = mInventoryId + "";
        fixationUploadParams.InventoryName = mInventoryName;
        fixationUploadParams.Summary = mHeaderView.mRemarkEt.getText().toString().trim();
        fixationUploadParams.GoodsList = goodslistStr;
        // This progress dialog is cancelled first in the callback, whatever the result.
        showDialog();
        new InventoryUploadFixationTask().startInventoryFixationTask(new InventoryUploadFixationTask.InventoryFixationUploadBackListener() {

            @Override
            public void onDataBack(InventoryCommonResponseBean response) {
                cancelDialog();
                if (response == null) {
                    MyToast.show("保存失败");
                    return;
                }
                int result = response.getCodeReturn();
                // Code 0 is success, -1 carries a server message to show, and any other code or a
                // null response gives a generic failure toast.
                if (0 == result) {
                    MyToast.show("保存成功");
                    // On success, every stacked activity whose class name contains
                    // InventoryOrderCategoryActivity is finished, so going back does not land on
                    // it.
                    List<Activity> activities = AppManager.getAppManager().getActivityStack();
                    for (Activity activity : activities) {
                        if (activity.getClass().getName().contains("InventoryOrderCategoryActivity")) {
                            activity.finish();
                        }
                    }
                    finish();
                } else if (-1 == result) {
                    MyToast.show(response.getMessage());
                } else {
                    MyToast.show("保存失败");
                }
            }
        }, fixationUploadParams);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow asks whether to save rather than closing directly.
                if (mCannelDialog != null) {
                    mCannelDialog.show();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /*******
     * 时间弹窗
     **********************************************************************/
    private PopupWindow mDatePopupWindow;
    /**
     * Used for the default header date and for parsing the picked date.
     */
    public static final String DEFAULT_TIME_FORMAT = "yyyy-MM-dd";

    private void showDatePopupwindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.datapick, null);
        WheelViewUtils.CreatePopView(contentView, new WheelViewUtils.MyCallInterface() {
            @Override
            public void textdetails(StringBuffer sb) {
                Date currentDate = new Date();
                SimpleDateFormat format = new SimpleDateFormat(DEFAULT_TIME_FORMAT);
                // The picked date is parsed at the start of its day and compared with the current
                // moment, so today passes and a later day is rejected; e.g. picking tomorrow shows
                // a toast and keeps the old date.
                Date timeDate = StringUtils.toDate(sb.toString(), format);
                if (timeDate.getTime() > currentDate.getTime()) {
                    MyToast.show("单据时间不能大于当天");
                } else {
                    mHeaderView.mDateTv.setText(sb.toString());
                }
            }

            @Override
            public void dismiss() {
                mDatePopupWindow.dismiss();
            }
        });
        mDatePopupWindow = new PopupWindow(contentView, ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        // Making the window focusable and giving it a background drawable lets back and touches
        // outside it dismiss it.
        mDatePopupWindow.setFocusable(true);
        mDatePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mDatePopupWindow.showAtLocation(contentView, Gravity.CENTER_HORIZONTAL, 0, 0);
        mDatePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The reference is dropped on dismiss; a new window is built each time the date is
                // tapped.
                mDatePopupWindow = null;
            }
        });
    }

    /*******
     * 键盘操作
     ***************************************************************/


    /**
     * 显示键盘
     */
    protected void showKeyBoard() {
        rlKeyboard.setVisibility(View.VISIBLE);
        // Cleared so each entry starts empty instead of showing the previous input.
        etShow.setText("");
        etShow.setHint("请输入数量");
        keyboardUtil.setType(mInputType);
        keyboardUtil.showKeyboard();
    }

    private void initKeyboard() {
        etShow = (XEditText) findViewById(R.id.et_amount);
        keyboardUtil = new KeyboardUtil(this, etShow);
        rlKeyboard = (RelativeLayout) findViewById(R.id.rl_keyboard);
        etShow.setInputType(InputType.TYPE_NULL);
        keyboardUtil.setKeyboardListener(new KeyboardUtil.KeyboardListener() {
            @Override
            public void onOK() {

                String result = etShow.getText().toString();
                if (!TextUtils.isEmpty(result)) {
                    // The edited row is updated first so the totals below include the new value.
                    mAdapter.updateSingleData(mEditPosition, result);
                    Double totalPrice = mAdapter.getTotalPrice();
                    // "#.00" always prints two decimals and drops a leading zero, e.g. 12.5
                    // becomes "12.50" and 0.5 becomes ".50".
                    DecimalFormat df = new DecimalFormat("#.00");
                    String totalPriceStr = df.format(totalPrice);
                    mTotalCountTv.setText(mAdapter.getCount() + "");
                    mTotalPriceTv.setText(totalPriceStr + "");
                }
                // The keypad closes even when the input was empty and nothing changed.
                hideKeyBoard();
            }
        });

        etShow.setDrawableRightListener(new XEditText.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view) {
                Editable editable = ((EditText) view).getText();
                int index = ((EditText) view).getSelectionStart();
                // Works as backspace: removes the character before the cursor, e.g. "125" with the
                // cursor at the end becomes "12"; nothing happens on empty text or at position 0.
                if (editable != null && editable.length() > 0 && index > 0) {
                    editable.delete(index - 1, index);
                }
            }
        });
    }

    /**
     * 隐藏键盘*
     */
    protected void hideKeyBoard() {
        rlKeyboard.setVisibility(View.GONE);
        keyboardUtil.hideKeyboard();
        keyboardUtil.setType(mInputType);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open keypad first, otherwise shows the save-or-discard dialog, and only
        // falls through to the default when that dialog does not exist.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (rlKeyboard.getVisibility() != View.GONE) {
                hideKeyBoard();
                return true;
            } else if (mCannelDialog != null) {
                mCannelDialog.show();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Callback the adapter uses to report which row's count was tapped.
     */
    public interface OnItemCountClickListener {
        void onClick(int position);
    }

}
