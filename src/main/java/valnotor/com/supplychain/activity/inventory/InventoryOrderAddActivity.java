/*
 * Lets the user build a free inventory-count bill and upload it. Picked goods are kept in the
 * local ReSelectFood table, reached through the xUtils DbManager opened in initData, and onResume
 * turns them into an item count and an amount; the add and view-selected rows open other screens.
 * The bill date comes from a wheel popup and cannot be later than today, and the department comes
 * from a spinner filled from the cached department list. Uploading turns the table into a JSON
 * goods list; on success the table and the "order_primary" preference are cleared, and this screen
 * closes along with any open InventoryOrderCategoryActivity.
 */
package valnotor.com.supplychain.activity.inventory;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.R;
import valnotor.com.supplychain.activity.BaseActivity;
import valnotor.com.supplychain.activity.entity.LoginInfo;
import valnotor.com.supplychain.common.AppManager;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.PreferencesUtils;
import valnotor.com.supplychain.common.StringUtils;
import valnotor.com.supplychain.common.widget.WheelViewUtils;
import valnotor.com.supplychain.http.task.inventorytask.InventoryUploadFixationTask;
import valnotor.com.supplychain.http.task.inventorytask.entity.Goods;
import valnotor.com.supplychain.http.task.inventorytask.entity.InventoryCommonResponseBean;
import valnotor.com.supplychain.http.task.inventorytask.entity.InventoryFixationUploadParams;
import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;
import valnotor.com.supplychain.http.task.two.entity.DepartmentList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 盘点单录单页面
 *
 */

@ContentView(R.layout.activity_inventory_order_add)
public class InventoryOrderAddActivity extends BaseActivity implements View.OnClickListener {
    //数据库操作
    private DbManager dbManager;
    // 营运日格式化
    public static final String DEFAULT_TIME_FORMAT = "yyyy-MM-dd";

    @ViewInject(R.id.toolbar)
    private Toolbar mToolbar;
    @ViewInject(R.id.btnRight)
    private Button mRightBtn;
    @ViewInject(R.id.danju_time)
    private TextView mDateTv;
    @ViewInject(R.id.ll_addFoods)
    private LinearLayout mAddGoodsLl;
    @ViewInject(R.id.tv_number)
    private TextView mNumberTv;
    @ViewInject(R.id.tv_money)
    private TextView mMoneyTv;
    @ViewInject(R.id.look_already_ll)
    private LinearLayout mAlreadySelectLl;
    @ViewInject(R.id.department_spinner)
    private Spinner mDepartmentSpinner;
    @ViewInject(R.id.tv_beizhu)//备注
    private EditText mbeizhuEt;

    /**
     * Confirmation built once in initCannelDialog and shown when leaving while selections exist;
     * its positive button uploads and its negative button discards.
     */
    private AlertDialog dialog = null;
    /**
     * Date popup that is showing now; its dismiss listener sets this to null, so it is non-null
     * only while the popup is visible.
     */
    private PopupWindow menuWindow;
    /**
     * Department id sent as DepId on upload; it starts as the logged-in user's department and is
     * then replaced by whatever the spinner selects.
     */
    private String mDeparrmentId;
    /**
     * Read from preferences in initdepartmentSpinner; the upload refuses to run while this is
     * null.
     */
    private LoginInfo loginInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        mDateTv.setText(StringUtils.getDataTime(DEFAULT_TIME_FORMAT));
        // Every later query, delete and total in this activity goes through this handle.
        dbManager = x.getDb(MyApplication.instance.getDaoConfig());
    }

    @Override
    protected void initViews() {
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mAddGoodsLl.setOnClickListener(this);
        mAlreadySelectLl.setOnClickListener(this);
        mDateTv.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        initdepartmentSpinner();
        initCannelDialog();
    }

    /**
     * Builds the leave-confirmation dialog once; it is shown only from the home-button and
     * back-key handlers.
     */
    private void initCannelDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage("是否保存假退单");
        dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Keeping the selections means uploading them; the screen closes only if that
                // upload succeeds.
                getWebBack();
            }
        });
        dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                try {
                    // Discarding deletes every selected row and resets the order marker before
                    // finishing; if the delete throws, the screen stays open with its rows.
                    dbManager.delete(ReSelectFood.class);
                    PreferencesUtils.saveObject("order_primary", "");
                    finish();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });
        dialog = dialogBuilder.create();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Leaving with selections in the table asks first; with none there is nothing to lose, so
        // the marker is reset and the screen closes at once.
        if (item.getItemId() == android.R.id.home) {
            try {
                List<ReSelectFood> list = dbManager.selector(ReSelectFood.class).findAll();
                if (list != null && list.size() > 0) {
                    dialog.show();
                } else {
                    PreferencesUtils.saveObject("order_primary", "");
                    finish();
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // One Intent serves every branch; only the two navigation cases give it a target class.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.btnRight:
                // The toolbar right button uploads at once, without the confirmation dialog.
                getWebBack();
                break;
            case R.id.ll_addFoods:
                intent.setClass(this, InventoryGoodsAddActivity.class);
                startActivity(intent);
                break;
            case R.id.look_already_ll:
                intent.setClass(this, InventoryAlreadySelectActivity.class);
                startActivity(intent);
                break;
            case R.id.danju_time:
                showPopwindow();
                break;
            default:
                break;
        }
    }

    // 弹出时间
    private void showPopwindow() {

        // 加载布局
        LayoutInflater inflater = LayoutInflater.from(this);
        // 引入窗口配置文件
        View view = inflater.inflate(R.layout.datapick, null);
        WheelViewUtils.CreatePopView(view, new WheelViewUtils.MyCallInterface() {
            @Override
            public void textdetails(StringBuffer sbufff) {
                // The picked text is parsed with the same yyyy-MM-dd pattern, which gives midnight
                // of that day. Today's date is therefore never after the current time and is
                // accepted, while tomorrow or later is rejected and the label keeps its old value.
                Date nowguoqi = new Date();// 当前时间
                SimpleDateFormat fff  =new SimpleDateFormat(
                        "yyyy-MM-dd");
                Date dfutbefore = StringUtils.toDate(sbufff.toString(),fff);
                if (dfutbefore.getTime() > nowguoqi.getTime()) {
                    MyToast.show("单据时间不能大于当天");
                } else {
                    mDateTv.setText(sbufff.toString());
                }

            }

            @Override
            public void dismiss() {
                // Dismiss goes through the field, which holds the popup built below by the time
                // the wheel can call back.
                menuWindow.dismiss();
            }
        });
        menuWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        menuWindow.setFocusable(true);
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        menuWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the reference after dismissal means the next tap on the date builds a
                // fresh popup.
                menuWindow = null;
            }
        });
    }

    private Map<String, String> departmentMap = new HashMap<>();
    /**
     * Cached department entries; spinner position i maps to entry i because dataList is filled
     * from this list in the same order.
     */
    List<DepartmentList> departmentLists = new ArrayList<>();
    private List<String> dataList = new ArrayList<>();

    /**
     * 加载部门下拉
     */
    private void initdepartmentSpinner() {

        loginInfo = (LoginInfo) PreferencesUtils
                .getObject("login_info");

        // Default department until a spinner callback replaces it.
        mDeparrmentId = loginInfo != null ? loginInfo.getDepId() : null;

        // 保存部门列表
        departmentLists = (List<DepartmentList>) PreferencesUtils.getObject("department_list");
        dataList = new ArrayList<String>();
        departmentMap = new HashMap<>();
        Map<String, String> departmentMapTemp = new HashMap<>();
        if (departmentLists != null && departmentLists.size() > 0) {
            for (int i = 0; i < departmentLists.size(); i++) {
                dataList.add(departmentLists.get(i).getDepName());
                departmentMap.put(departmentLists.get(i).getDepName(), departmentLists.get(i).getDepId());
                departmentMapTemp.put(departmentLists.get(i).getDepId(), departmentLists.get(i).getDepName());
            }
        }

        ArrayAdapter<String> arrAdapter = new ArrayAdapter<String>(
                InventoryOrderAddActivity.this, android.R.layout.simple_spinner_item,
                dataList);

        arrAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mDepartmentSpinner.setAdapter(arrAdapter);

        mDepartmentSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View arg1,
                                               int position, long arg3) {
                        Log.d("position", position + "");
                        Log.d("mDeparrmentId", mDeparrmentId);
                        // The position indexes departmentLists directly, which holds because the
                        // adapter's names were added from it in order.
                        mDeparrmentId = departmentLists.get(position).getDepId();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }

                });

        String depId = loginInfo != null ? loginInfo.getDepId() : null;
        // Initial selection: with no cached departments nothing is chosen, and with no login
        // department the first entry is used. Otherwise the entry whose id matches the login
        // department is selected, and if none matches no explicit selection is made.
        if (departmentLists == null || departmentLists.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(depId)) {
            mDeparrmentId = departmentLists.get(0).getDepId();
            mDepartmentSpinner.setSelection(0);
            return;
        }
        for (int i = 0; i < departmentLists.size(); i++) {
            if (depId.equals(departmentLists.get(i).getDepId())) {
                mDepartmentSpinner.setSelection(i);
                return;
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Totals are recomputed on every resume, so they are read again after returning from
        // either screen this activity starts.
        updateCountAndAmount();
    }

    /**
     * Shows the number of selected rows, not the sum of their quantities, and the sum of quantity
     * times price. For example, a row with quantity 2 at price 3.5 plus an uncounted row at price
     * 10 gives a count of 2 and an amount of 7.0 before formatting.
     */
    private void updateCountAndAmount() {
        try {
            List<ReSelectFood> list = dbManager.selector(ReSelectFood.class)
                    .findAll();
            if (list != null && list.size() != 0) {
                double totalAount = 0;
                for (ReSelectFood bean : list) {
                    double amount = 0.00f;
                    String count = bean.getQty();
                    // An uncounted row adds zero; every other qty and every price must be a
                    // numeric string, since Double.valueOf is not guarded here.
                    if ("未盘点".equals(count)) {
                        count = "0.00";
                    }
                    amount = Double.valueOf(count)
                            * Double.valueOf(bean.getPrice());
                    totalAount += amount;
                }
                mNumberTv.setText(String.valueOf(list.size()));
                mMoneyTv.setText(StringUtils.getPriceWtihPointCount(totalAount));
            } else {
                mNumberTv.setText("0");
                mMoneyTv.setText("0");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 按返回键切换activty
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same leave rule as the home button; this method always returns false, so the key event
        // is never reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                List<ReSelectFood> list = dbManager.selector(ReSelectFood.class).findAll();
                if (list != null && list.size() > 0) {
                    dialog.show();
                } else {
                    PreferencesUtils.saveObject("order_primary", "");
                    finish();
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Checks the selected rows and uploads them as a bill. An empty table, or any row still marked
     * "未盘点", stops with a toast before a request is made; the toast names the first such row.
     */
    private void getWebBack() {
        List<Goods> goodses = new ArrayList<>();
        String goodsListStr = "";
        try {
            List<ReSelectFood> list = dbManager.selector(ReSelectFood.class).findAll();
            if (list == null || list.size() <= 0) {
                MyToast.show("您没有选择任何商品");
                return;
            }

            for (ReSelectFood selectFood : list) {
                if ("未盘点".equals(selectFood.getQty())) {
                    MyToast.show("您选择的" + selectFood.getFullName() + "未盘点，请在“查看已选”处修改数量");
                    return;
                }
                Goods goodsBean = new Goods();
                goodsBean.setGoodsId(selectFood.getGoodsId());
                goodsBean.setCheckQty(selectFood.getQty());
                goodsBean.setPrice(selectFood.getPrice());
                goodsBean.setRate(selectFood.getRate());
                goodses.add(goodsBean);
            }
            // Each row contributes only its goods id, counted quantity, price and rate to the JSON
            // goods list.
            goodsListStr = GsonUtil.getGsonInstance().toJson(goodses);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Login info supplies the organisation, chain and user ids below, so the request is not
        // built without it.
        if(loginInfo == null){
            MyToast.show("登录失效请重新登录");
            return;
        }
        InventoryFixationUploadParams inventoryFixationUploadParams = new InventoryFixationUploadParams();
        inventoryFixationUploadParams.ChainOrgId =loginInfo.getChainOrgId();
        inventoryFixationUploadParams.BillTypeId = "803";
        // Each upload gets a fresh UUID as its bill id, so a retry after a failure is sent under a
        // new id.
        inventoryFixationUploadParams.BId = StringUtils.getOneUUID();
        // The date label's text is sent as the occurrence date, so it must stay in yyyy-MM-dd
        // form.
        inventoryFixationUploadParams.OcurrDate = mDateTv.getText().toString().trim();
        inventoryFixationUploadParams.OrgId = loginInfo.getOrgId();
        inventoryFixationUploadParams.DepId = mDeparrmentId;
        inventoryFixationUploadParams.UserId =loginInfo.getUserId();
        // Free counts are sent with InventoryId "0" and a fixed name, matching category id 0,
        // which opens this screen from InventoryOrderCategoryActivity.
        inventoryFixationUploadParams.InventoryId = "0";
        inventoryFixationUploadParams.InventoryName = "自由盘点";
        inventoryFixationUploadParams.Summary = mbeizhuEt.getText().toString().trim();
        inventoryFixationUploadParams.GoodsList = goodsListStr;
        showDialog();
        new InventoryUploadFixationTask().startInventoryFixationTask(new InventoryUploadFixationTask.InventoryFixationUploadBackListener() {
            @Override
            public void onDataBack(InventoryCommonResponseBean bean) {
                cancelDialog();
                // Code 0 means success and clears the local state. Code -1 carries a server
                // message to show. Anything else, including a null response, shows a generic
                // failure and keeps the selections for another try.
                if(bean !=null && bean.getCodeReturn() == 0){
                    MyToast.show("保存成功");
                    // 上传成功，删除数据库表
                    deleteFoodsDb();
                }else if(bean !=null && -1 == bean.getCodeReturn()){
                    MyToast.show(bean.getMessage());
                }else {
                    MyToast.show("保存失败");
                }
            }
        },inventoryFixationUploadParams);
    }

    /**
     * Runs only after a successful upload. It clears the table and the order marker, finishes any
     * stacked activity whose class name contains InventoryOrderCategoryActivity, then finishes
     * itself. If the delete throws, nothing is finished.
     */
    private void deleteFoodsDb() {
        try {
            dbManager.delete(ReSelectFood.class);
            PreferencesUtils.saveObject("order_primary", "");
            for (Activity activity : AppManager.getAppManager().getActivityStack()) {
                if(activity.getClass().getName().contains("InventoryOrderCategoryActivity")){
                    activity.finish();
                }
            }
            // 删除后退到单据页面
            finish();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
