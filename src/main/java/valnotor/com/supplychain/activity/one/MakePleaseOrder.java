/*
 * Builds and submits a requisition order. The screen has two spinners (supplier and department)
 * filled from lists cached in preferences, two date fields set through a wheel popup, and a remark
 * box. The chosen goods are not held in memory: they are ReSelectFood rows in a local xUtils
 * database table, which other screens fill and which this screen counts and totals on every
 * resume. The intent extra "activity_flag" (review_order, history_order, contract_order or
 * freedom_order) decides which values are restored, which spinner entries are preselected and
 * which link fields the saved order carries. Saving turns the rows into Goods, sends a
 * SavePleaseOrderParam through SavePleaseOrderTask, and on success clears the table and the
 * "order_primary" preference.
 */
package valnotor.com.supplychain.activity.one;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.R;
import valnotor.com.supplychain.activity.BaseActivity;
import valnotor.com.supplychain.activity.entity.LoginInfo;
import valnotor.com.supplychain.activity.frame.DocCreateAdapter;
import valnotor.com.supplychain.common.AppManager;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.PreferencesUtils;
import valnotor.com.supplychain.common.StringUtils;
import valnotor.com.supplychain.common.widget.WheelViewUtils;
import valnotor.com.supplychain.http.task.one.SavePleaseOrderTask;
import valnotor.com.supplychain.http.task.one.entity.Goods;
import valnotor.com.supplychain.http.task.one.entity.ReSavePleaseOrder;
import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;
import valnotor.com.supplychain.http.task.one.entity.SavePleaseOrderParam;
import valnotor.com.supplychain.http.task.two.entity.DepartmentList;
import valnotor.com.supplychain.http.task.two.entity.SupplyList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_make_please_order)
public class MakePleaseOrder extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.peisong_spinner)
    private Spinner psSpinner;
    @ViewInject(R.id.bumen_spinner)
    private Spinner bumenSpinner;
    @ViewInject(R.id.ll_lookFoods)
    private RelativeLayout llLookFoods;
    @ViewInject(R.id.ll_addFoods)
    private LinearLayout llAddFoods;
    @ViewInject(R.id.tv_beizhu)
    private EditText tvBeizhu;
    @ViewInject(R.id.peisong_time)
    private TextView peisongTime;
    @ViewInject(R.id.danju_time)
    private TextView danjuTime;
    @ViewInject(R.id.btnRight)
    private Button btnRight;
    @ViewInject(R.id.tv_money)
    private TextView tvMoney;
    @ViewInject(R.id.tv_number)
    private TextView tvNumber;

    /**
     * Reused for both spinners: initData first fills it with supplier names, then replaces it with
     * department names, so afterwards it refers to the department list.
     */
    private List<String> dataList;
    /**
     * Also replaced in initData: the first adapter goes to psSpinner, the second to bumenSpinner.
     */
    private ArrayAdapter<String> arrAdapter;
    private LayoutInflater inflater = null;
    private List<SupplyList> supplyLists = null;
    private List<DepartmentList> departmentLists = null;
    /**
     * Maps supplier name to supplier id, built in initData from the listed suppliers; if two
     * suppliers share a name, the later id overwrites the earlier.
     */
    private Map<String, String> supplyMap = null;
    /**
     * Maps department name to department id; a repeated name keeps the id of the last entry.
     */
    private Map<String, String> departmentMap = null;
    /**
     * Current spinner texts, set by the listeners in initViews; while they are empty, the map
     * lookups find no id, so every action that needs an id shows the
     * select-supplier-and-department prompt.
     */
    private String supplyName = "";
    private String departmentName = "";
    private LoginInfo loginInfo = null;//登录后返回信息
    /**
     * Built in initViews and shown by both back paths when chosen goods still exist in the table.
     */
    private AlertDialog dialog = null;
    private DbManager dbManager;
    private SavePleaseOrderParam savePleaseOrderParam = null;
    /**
     * The launching intent, stored in initData; onClick and getWebBack read its extras, so both
     * depend on initData having run first.
     */
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflater = LayoutInflater.from(this);
    }

    /**
     * xUtils routes clicks on these five views to this method, switching on the view id.
     */
    @Event({R.id.ll_lookFoods, R.id.ll_addFoods, R.id.peisong_time, R.id.danju_time, R.id.btnRight})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_lookFoods:
                Intent intentLookFoods = new Intent(this, LookFoodsActivity.class);
                LogUtil.d("loginInfo" + loginInfo);
                if (loginInfo != null) {
                    // Both ids must resolve from the current spinner names before the chosen-goods
                    // screen opens.
                    if (!StringUtils.isEmpty(departmentMap.get(departmentName)) && !StringUtils.isEmpty(supplyMap.get(supplyName))) {
                        // The last argument reads "contract_id" in contract_order mode and
                        // "link_id" in every other mode, so the built param carries the matching
                        // link for that screen.
                        SavePleaseOrderParam savePleaseOrderParamTmp = new DocCreateAdapter()
                                .makeDocOrgEntity(loginInfo, peisongTime.getText().toString(), tvBeizhu.getText().toString(),
                                        danjuTime.getText().toString(), departmentMap.get(departmentName), supplyMap.get(supplyName),
                                        mIntent.getStringExtra("activity_flag"),mIntent.getStringExtra("contract_order".equals(mIntent.getStringExtra("activity_flag")) ? "contract_id" : "link_id"));
                        LogUtil.d(GsonUtil.getGsonInstance().toJson(savePleaseOrderParamTmp));
                        intentLookFoods.putExtra("OrderMes", savePleaseOrderParamTmp);
                        startActivity(intentLookFoods);
                    } else {
                        MyToast.show("请选择供货机构和部门");
                    }
                } else {
                    MyToast.show("登陆信息失效,请重登陆");
                }

                break;
            case R.id.ll_addFoods:
                // Only the supplier id is passed on, but both selections are required; unlike
                // ll_lookFoods, this path does not check loginInfo.
                if (!StringUtils.isEmpty(supplyMap.get(supplyName)) && !StringUtils.isEmpty(departmentMap.get(departmentName))) {
                    Intent intentAddFoods = new Intent(this, SelectFoodActivity.class);
                    intentAddFoods.putExtra("supplyId", supplyMap.get(supplyName));
                    intentAddFoods.putExtra("activity_flag", mIntent.getStringExtra("activity_flag"));
                   // The contract id is forwarded only when the extra is non-empty.
                   if (!StringUtils.isEmpty(mIntent.getStringExtra("contract_id")))
                    intentAddFoods.putExtra("contract_id", mIntent.getStringExtra("contract_id"));
                    startActivity(intentAddFoods);
                } else {
                    MyToast.show("请选择供货机构和部门");
                }

                break;
            case R.id.peisong_time:
                // Type 1 makes the popup write into the delivery date; type 0 below writes the
                // document date.
                showPopwindow(1);
                break;
            case R.id.danju_time:
                showPopwindow(0);

                break;
            case R.id.btnRight:
                // Saves at once, without the confirmation dialog used on back navigation.
                getWebBack();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounts on each resume, so after returning from a screen that changed the ReSelectFood
        // rows the totals match the table.
        updateNumAndVue();
    }

    /**
     * ActionBer的返回事件
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like the back key: with chosen rows the save dialog opens,
        // otherwise the pending order number is cleared and the screen closes; super is called in
        // both cases.
        if (item.getItemId() == android.R.id.home) {
            try {
                List<ReSelectFood> reSelectFoods = dbManager.selector(ReSelectFood.class).findAll();
                if (reSelectFoods != null && reSelectFoods.size() > 0) {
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

    /**
     * 手机返回键事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same check as the up arrow. This method returns false for every key code.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                List<ReSelectFood> reSelectFoods = dbManager.selector(ReSelectFood.class).findAll();
                if (reSelectFoods != null && reSelectFoods.size() > 0) {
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

    @Override
    protected void initData() {
        // Opens the database used by every ReSelectFood query and delete in this class.
        dbManager = x.getDb(MyApplication.instance.getDaoConfig());
        loginInfo = (LoginInfo) PreferencesUtils.getObject("login_info");

        //显示时间
        mIntent = getIntent();
        // review_order restores both dates and the remark from extras; every other mode starts
        // both dates at today's date in yyyy-MM-dd form.
        if ("review_order".equals(mIntent.getStringExtra("activity_flag"))) {
            peisongTime.setText(mIntent.getStringExtra("send_date"));
            danjuTime.setText(mIntent.getStringExtra("order_date"));
            tvBeizhu.setText(mIntent.getStringExtra("remark"));
        } else {
            danjuTime.setText(StringUtils.getDataTime("yyyy-MM-dd"));
            peisongTime.setText(StringUtils.getDataTime("yyyy-MM-dd"));
        }
        // history_order restores only the remark, so its dates stay at today.
        if ("history_order".equals(mIntent.getStringExtra("activity_flag"))) {
            tvBeizhu.setText(mIntent.getStringExtra("remark"));
        }
        //供货单位
        supplyLists = (List<SupplyList>) PreferencesUtils.getObject("supply_list");
        dataList = new ArrayList<String>();
        supplyMap = new HashMap<>();
        if (supplyLists != null && supplyLists.size() > 0) {
            for (SupplyList supplyList : supplyLists) {
                // Only suppliers whose flag equals "0" are listed and mapped.
                if ("0".equals(supplyList.getSupplierFlag())) {
                    dataList.add(supplyList.getSupplierName());
                    supplyMap.put(supplyList.getSupplierName(), supplyList.getSupplierId());
                }

            }
        }
        arrAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dataList);
        arrAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        psSpinner.setAdapter(arrAdapter);
        // In all modes except freedom_order, the supplier named by "send_org" is preselected; the
        // last matching index wins, and with no match the spinner stays on its first entry.
        if (!"freedom_order".equals(mIntent.getStringExtra("activity_flag"))) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).equals(mIntent.getStringExtra("send_org"))) {
                    psSpinner.setSelection(i);
                }
            }
        }
        //采购部门
        departmentLists = (List<DepartmentList>) PreferencesUtils.getObject("department_list");
        dataList = new ArrayList<String>();
        departmentMap = new HashMap<>();
        // Reverse lookup from department id to name, used to find the logged-in user's own
        // department by loginInfo.getDepId().
        Map<String, String> map = new HashMap<>();
        if (departmentLists != null && departmentLists.size() > 0) {
            for (DepartmentList departmentList : departmentLists) {
                dataList.add(departmentList.getDepName());
                departmentMap.put(departmentList.getDepName(), departmentList.getDepId());
                map.put(departmentList.getDepId(), departmentList.getDepName());
            }
        }
        arrAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dataList);
        arrAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bumenSpinner.setAdapter(arrAdapter);
        // review_order and history_order preselect by the "department" name extra; freedom_order
        // and contract_order preselect the user's own department and skip this when loginInfo is
        // null.
        if ("review_order".equals(mIntent.getStringExtra("activity_flag"))) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).equals(mIntent.getStringExtra("department"))) {
                    bumenSpinner.setSelection(i);
                }
            }
        } else if ("freedom_order".equals(mIntent.getStringExtra("activity_flag")) && loginInfo != null) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).equals(map.get(loginInfo.getDepId()))) {
                    bumenSpinner.setSelection(i);
                }
            }
        } else if ("history_order".equals(mIntent.getStringExtra("activity_flag"))) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).equals(mIntent.getStringExtra("department"))) {
                    bumenSpinner.setSelection(i);
                }
            }

        } else if ("contract_order".equals(mIntent.getStringExtra("activity_flag")) && loginInfo != null) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).equals(map.get(loginInfo.getDepId()))) {
                    bumenSpinner.setSelection(i);
                }
            }
        }
    }

    /**
     * 更新界面菜品数和金额
     */
    private void updateNumAndVue() {
        // The count shown is the number of rows, not the summed quantities, while the amount is
        // the sum of qty times price, both parsed from strings; rows (qty 2, price 3.5) and (qty
        // 1, price 4) show 2 and 11.0 before StringUtils formatting.
        List<ReSelectFood> reSelectFoods = null;
        Double money = 0.0;
        try {
            reSelectFoods = dbManager.selector(ReSelectFood.class).findAll();
            if (reSelectFoods == null || reSelectFoods.size() == 0) {
                tvNumber.setText("0");
                tvMoney.setText("0");
            } else {
                for (ReSelectFood bean : reSelectFoods) {
                    Double moneyTemp = Double.valueOf(bean.getQty()) * Double.valueOf(bean.getPrice());
                    money = money + moneyTemp;
                }
                tvNumber.setText(String.valueOf(reSelectFoods.size()));
                tvMoney.setText(StringUtils.doubleToStr(money));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        //送货单位选择事件
        psSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                ((TextView) view).setGravity(Gravity.CENTER_HORIZONTAL);

                supplyName = (String) psSpinner.getSelectedItem();


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //采购部门选择事件
        bumenSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                ((TextView) view).setGravity(Gravity.CENTER_HORIZONTAL);
                departmentName = (String) bumenSpinner.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The up arrow enabled here is what onOptionsItemSelected receives as android.R.id.home.
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Confirm runs getWebBack, so a failed check or a failed save leaves the screen open.
        // Cancel deletes every ReSelectFood row, clears "order_primary" and closes the screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否保存请配单");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
               getWebBack();

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    dbManager.delete(ReSelectFood.class);
                    PreferencesUtils.saveObject("order_primary", "");
                    finish();
                } catch (DbException e) {
                    e.printStackTrace();
                }

            }
        });
        dialog = builder.create();


    }

    /**
     * 删除临时数据库和订单号
     */
    private void deleteFoodsDb() {
        // Clears the chosen goods and the order number, then finishes every stacked activity whose
        // class name contains one of the three substrings, then this one; if the delete throws, no
        // activity is finished.
        try {
            dbManager.delete(ReSelectFood.class);
            PreferencesUtils.saveObject("order_primary", "");
            for (Activity activity : AppManager.getAppManager().getActivityStack()) {
                if (activity.getClass().getName().contains("SelectTypeActivity")) {
                    activity.finish();
                } else if (activity.getClass().getName().contains("SelectHistory")) {
                    activity.finish();
                } else if (activity.getClass().getName().contains("SelectContract")) {
                    activity.finish();
                }
            }
            finish();
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取接口返回数据
     */
    private void getWebBack() {
        // Validation happens in order: the table must be readable and non-empty, and every row
        // must have a non-zero quantity; one zero row stops the whole save and names that item in
        // the toast.
        List<Goods> goodses = new ArrayList<>();
        try {
            List<ReSelectFood> reSelectFoods = dbManager.selector(ReSelectFood.class).findAll();
            if (reSelectFoods != null && reSelectFoods.size() > 0) {
                for (ReSelectFood bean : reSelectFoods) {
                    // The quantity string is compared numerically, so "0" and "0.00" both count as
                    // zero.
                    if (0.0 == Double.valueOf(bean.getQty())) {
                        MyToast.show("您选择的" + bean.getFullName() + "数量不能为0，请在“查看已选”处修改数量");
                        return;
                    }
                    Goods good = new Goods();
                    good.setGoodsId(bean.getGoodsId());
                    good.setQty(bean.getQty());
                    good.setPrice(bean.getPrice());
                    good.setLinkBDId(bean.getLinkBDId());
                    good.setRate(bean.getRate());
                    good.setNote(bean.getNote());
                    goodses.add(good);
                }
            } else {
                MyToast.show("您没有选择任何商品");
                return;
            }
        } catch (DbException e) {
            e.printStackTrace();
            return;
        }
        // After the goods check, the save also needs login info and both selected ids; any missing
        // one shows a toast and nothing is sent.
        if (loginInfo != null) {
            savePleaseOrderParam = new SavePleaseOrderParam();
            savePleaseOrderParam.setChainOrgId(loginInfo.getChainOrgId());
            // String.valueOf turns a missing preference object into the text "null"; an empty
            // saved value gives an empty id.
            savePleaseOrderParam.setOrderBId(String.valueOf(PreferencesUtils.getObject("order_primary")));
            savePleaseOrderParam.setAcceptDate(String.valueOf(peisongTime.getText()));
            savePleaseOrderParam.setAcceptorOrg(loginInfo.getOrgId());
            savePleaseOrderParam.setOperatorId(loginInfo.getUserId());
            savePleaseOrderParam.setSummary(String.valueOf(tvBeizhu.getText()));
            savePleaseOrderParam.setOcurrDate(String.valueOf(danjuTime.getText()));
            savePleaseOrderParam.setGoodsList(goodses);

            if (!StringUtils.isEmpty(departmentMap.get(departmentName)) && !StringUtils.isEmpty(supplyMap.get(supplyName))) {
                savePleaseOrderParam.setAcceptorOrgDep(departmentMap.get(departmentName));
                savePleaseOrderParam.setSupplierOrg(supplyMap.get(supplyName));
                // Link fields by mode: history_order sends bill type "201" with the link_id extra;
                // contract_order sends an empty type with the contract_id extra; other modes send
                // both empty.
                if ("history_order".equals(mIntent.getStringExtra("activity_flag"))) {
                    savePleaseOrderParam.setLinkBillType("201");
                    savePleaseOrderParam.setLinkId(mIntent.getStringExtra("link_id"));
                } else if ("contract_order".equals(mIntent.getStringExtra("activity_flag")))

                {
                    savePleaseOrderParam.setLinkBillType("");
                    savePleaseOrderParam.setLinkId(mIntent.getStringExtra("contract_id"));
                } else {
                    savePleaseOrderParam.setLinkBillType("");
                    savePleaseOrderParam.setLinkId("");
                }
                LogUtil.d(GsonUtil.getGsonInstance().toJson(savePleaseOrderParam));
                // The progress dialog opened here is cancelled first thing in the callback,
                // whatever result arrives.
                showDialog();
                SavePleaseOrderTask savePleaseOrderTask = new SavePleaseOrderTask();
                savePleaseOrderTask.startSavePleaseOrderTask(new SavePleaseOrderTask.SavePleaseOrderBackListener() {
                    @Override
                    public void getWebDataBack(ReSavePleaseOrder reSavePleaseOrder) {
                        cancelDialog();
                        // Return code "0" clears the table and closes the related screens; "-1"
                        // shows the server's message and keeps the rows; a null reply or any other
                        // code shows a generic failure toast.
                        if (reSavePleaseOrder != null && "0".equals(reSavePleaseOrder.getCodeReturn())) {
                            deleteFoodsDb();
                            MyToast.show("保存单据成功");
                        } else if (reSavePleaseOrder != null && "-1".equals(reSavePleaseOrder.getCodeReturn())) {
                            MyToast.show(String.valueOf(reSavePleaseOrder.getMessage()));
                        } else {
                            MyToast.show("保存单据失败");
                        }
                    }
                }, savePleaseOrderParam);
            } else {
                MyToast.show("请选择供货机构和部门");
            }

        } else {
            MyToast.show("登录失效请重新登录");
        }

    }

    /**
     * Holds the date popup while it is open; its dismiss listener sets it back to null.
     */
    private PopupWindow menuWindow;

    /**
     * Each call inflates a new wheel picker; type 0 writes the picked date into danjuTime and any
     * other value into peisongTime.
     */
    private void showPopwindow(final int type) {
        View view = LayoutInflater.from(this).inflate(R.layout.datapick, null);
        WheelViewUtils.CreatePopView(view, new WheelViewUtils.MyCallInterface() {
            @Override
            public void dismiss() {
                menuWindow.dismiss();
            }

            @Override
            public void textdetails(StringBuffer s) {
                if (type == 0) {
                    danjuTime.setText(s);
                } else {
                    peisongTime.setText(s);
                }
            }
        });
        // Full width with height fitted to the picker; setFocusable lets the popup take input and
        // touches.
        menuWindow = new PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        menuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        menuWindow.setFocusable(true);
        menuWindow.setBackgroundDrawable(new BitmapDrawable());// 响应点击屏幕，使弹出窗口消失
        // Dims the whole activity window while the popup is open; onDismiss restores full opacity.
        backgroundAlpha(0.7f);
        menuWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        menuWindow.showAtLocation(view,
                Gravity.CENTER_HORIZONTAL, 0, 0);
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                menuWindow = null;
                backgroundAlpha(1.0f);
            }
        });
    }

    /**
     * 设置popwindow背景色
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the activity window itself, not of the popup, so every view on the
        // screen fades together.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


}
