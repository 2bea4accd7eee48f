/*
 * Builds and submits a cross-dock delivery bill. initData fills the supplier, store and department
 * spinners from lists cached in PreferencesUtils and preselects entries according to the
 * "activity_flag" extra. The spinner listeners keep supplyName, storeName and depName in step with
 * the selection, and those names are turned back into ids through supplyMap, storeMap and depMap.
 * The chosen goods live in the local ReSelectFood table, which the add and look screens fill.
 * onResume recomputes the count and total from that table, and saving turns its rows into
 * SaveDockDeliveryHeadParams for SaveDockDeliveryTask. On success the table and the
 * "order_primary" key are cleared and the related screens are finished.
 */
package valnotor.com.supplychain.activity.crossdocking.delivery;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.PreferencesUtils;
import valnotor.com.supplychain.common.StringUtils;
import valnotor.com.supplychain.common.widget.WheelViewUtils;
import valnotor.com.supplychain.http.task.crossdocking.delivery.SaveDockDeliveryTask;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.BusinessSaveDockDelivery;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.GoodsList;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.SaveDockDeliveryHeadParams;
import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;
import valnotor.com.supplychain.http.task.two.entity.DepartmentList;
import valnotor.com.supplychain.http.task.two.entity.StoreList;
import valnotor.com.supplychain.http.task.two.entity.SupplyList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述：配送自由拨单界面
 */

@ContentView(R.layout.layout_make_dock_delivery_free)
public class MakeDeliveryCrossDockFree extends BaseActivity {
    @ViewInject(R.id.btnRight)
    private Button btnRight;//保存按钮
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.danju_time)
    private TextView danjuTime;//时间信息
    @ViewInject(R.id.ll_addFoods)
    private LinearLayout llAddFoods;//添加商品
    @ViewInject(R.id.ll_lookFoods)
    private LinearLayout llLookFoods;//查看已选商品
    @ViewInject(R.id.ll_spinner_peisong)
    private LinearLayout llPeisong;
    @ViewInject(R.id.tv_money)
    private TextView tvMoney;//商品的总金额
    @ViewInject(R.id.tv_number)
    private TextView tvNumber;//添加的商品个数
    @ViewInject(R.id.store_spinner)
    private Spinner storeSpinner;//要货仓库
    @ViewInject(R.id.supplyer_spinner)
    private Spinner supplyerSpinner;//供货机构
    @ViewInject(R.id.tv_beizhu)
    private EditText tvBeizhu;//备注
    @ViewInject(R.id.dep_spinner)
    private Spinner depSpinner;//录入部门
    /**
     * Local xUtils database that holds the ReSelectFood rows shared with the add and look screens.
     */
    private DbManager dbManager;
    /**
     * Read from preferences in initData; while it is null, getWebBack refuses to save and asks the
     * user to log in again.
     */
    private LoginInfo loginInfo = null;
    private Intent mIntent;//接收传递的数据
    /**
     * Date picker popup; onDismiss sets it back to null, so it only refers to a window while one
     * is showing.
     */
    private PopupWindow menuWindow;
    /**
     * Built in initViews and shown when the user leaves with goods still selected.
     */
    private AlertDialog dialog = null;//提示对话框
    private LayoutInflater inflater = null;

    private List<SupplyList> supplyLists = null;
    /**
     * Maps a supplier name to its id; if two suppliers share a name, the last one read wins.
     */
    private Map<String, String> supplyMap = null;
    private ArrayList<String> arrSupply;//供货中转机构集合
    /**
     * Starts empty and changes only in the spinner listener, so lookups in supplyMap find no id
     * until the spinner reports a selection.
     */
    private String supplyName = "";
    /**
     * One field is reused for all three spinners; each spinner keeps the adapter it was given.
     */
    private ArrayAdapter<String> arrAdapter;

    private List<StoreList> storeLists = null;
    private Map<String, String> storeMap = null;
    private ArrayList<String> arrStore;//仓库集合
    private String storeName = "";

    private List<DepartmentList> depLists = null;
    private List<String> arrDep = null;
    /**
     * Maps a department name to its id; the selected depName is looked up here when saving.
     */
    private Map<String, String> depMap = null;
    private String depName = "";//录入部门Name

    /**
     * Rebuilt on every save attempt from the current screen state.
     */
    private SaveDockDeliveryHeadParams headParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the totals follow changes made on the add and
        // look screens.
        updateNumAndVue();
    }

    @Override
    protected void initData() {
        dbManager = x.getDb(MyApplication.instance.getDaoConfig());
        loginInfo = (LoginInfo) PreferencesUtils.getObject("login_info");

        mIntent = getIntent();

        //对单据时间进行赋值
        if ("dock_delivery_check".equals(mIntent.getStringExtra("activity_flag"))) {
            danjuTime.setText(mIntent.getStringExtra("purchase_date"));
        } else {
            danjuTime.setText(StringUtils.getDataTime("yyyy-MM-dd"));
        }

        // A free bill starts with an empty remark, while other flows copy the remark passed in.
        if (!"dock_delivery_freedom".equals(mIntent.getStringExtra("activity_flag"))) {
            tvBeizhu.setText(mIntent.getStringExtra("remark"));
        }

        //供货中转机构，只取SupplierFlag为"0"的
        supplyLists = (List<SupplyList>) PreferencesUtils.getObject("supply_list");
        arrSupply = new ArrayList<>();
        supplyMap = new HashMap<>();
        // A null or empty cached list leaves the spinner with no items, so the later id checks
        // block adding goods and saving.
        if (supplyLists != null && supplyLists.size() > 0) {
            for (SupplyList bean : supplyLists) {
                if ("0".equals(bean.getSupplierFlag())) {
                    arrSupply.add(bean.getSupplierName());
                    supplyMap.put(bean.getSupplierName(), bean.getSupplierId());
                }
            }
        }
        arrAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrSupply);
        arrAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        supplyerSpinner.setAdapter(arrAdapter);
        if (!"dock_delivery_freedom".equals(mIntent.getStringExtra("activity_flag"))) {  //非自由拨单时默认选中传入的供货机构
            // Each matching name resets the selection, so with duplicate names the last match
            // wins; if nothing matches, the spinner keeps its default first item.
            for (int i = 0; i < arrSupply.size(); i++) {
                if (arrSupply.get(i).equals(mIntent.getStringExtra("supplyername"))) {
                    supplyerSpinner.setSelection(i);
                }
            }
        }

        //仓库
        storeLists = (List<StoreList>) PreferencesUtils.getObject("store_list");
        arrStore = new ArrayList<>();
        storeMap = new HashMap<>();
        if (storeLists != null && storeLists.size() > 0) {
            for (StoreList bean : storeLists) {
                arrStore.add(bean.getStoreName());
                storeMap.put(bean.getStoreName(), bean.getStoreId());
            }
        }
        arrAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrStore);
        arrAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        storeSpinner.setAdapter(arrAdapter);
        if (!"dock_delivery_freedom".equals(mIntent.getStringExtra("activity_flag"))) {//非自由拨单时默认选中传入的仓库
            for (int i = 0; i < arrStore.size(); i++) {
                String purchaseStorage = mIntent.getStringExtra("purchase_storages");
                Log.d("TAG", "arrStore" + arrStore.get(i) + " var " + purchaseStorage);
                if (arrStore.get(i).equals(mIntent.getStringExtra("purchase_storages"))) {
                    storeSpinner.setSelection(i);
                }
            }
        }

        //录入部门
        depLists = (List<DepartmentList>) PreferencesUtils.getObject("department_list");
        arrDep = new ArrayList<>();
        depMap = new HashMap<>();
        // Reverse map from department id to name, used only to find the logged-in user's
        // department by its id.
        Map<String, String> depMapTemp = new HashMap<>();
        if (depLists != null) {
            for (DepartmentList bean : depLists) {
                arrDep.add(bean.getDepName());
                depMap.put(bean.getDepName(), bean.getDepId());
                depMapTemp.put(bean.getDepId(), bean.getDepName());
            }
        }
        arrAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, arrDep);
        arrAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        depSpinner.setAdapter(arrAdapter);

        // Check and history flows select the department passed in; every other flow, including
        // free bills, defaults to the user's own department when login info exists.
        if ("dock_delivery_check".equals(mIntent.getStringExtra("activity_flag"))
                || "dock_delivery_history".equals(mIntent.getStringExtra("activity_flag"))) {//订货要货录入部门
            for (int i = 0; i < arrDep.size(); i++) {
                if (arrDep.get(i).equals(mIntent.getStringExtra("department"))) {
                    depSpinner.setSelection(i);
                }
            }
        } else if (loginInfo != null) {//非要货录入部门默认当前自身部门
            for (int i = 0; i < arrDep.size(); i++) {
                if (arrDep.get(i).equals(depMapTemp.get(loginInfo.getDepId()))) {
                    depSpinner.setSelection(i);
                }
            }
        }
    }

    @Event({2131230921, 2131230786, 2131230870, 2131230878, 2131230761, 2131231002, 2131230882})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRight://保存按钮
                getWebBack();
                break;
            case R.id.ll_addFoods://添加商品界面
                // Both a supplier and a store must map to ids before goods can be added; only the
                // supplier id is passed on, and the flag lets the add screen behave by flow.
                if (StringUtils.isEmpty(supplyMap.get(supplyName)) || StringUtils.isEmpty(storeMap.get(storeName))) {
                    MyToast.show("请选择供货机构和仓库");
                    return;
                }
                Intent intentAddFoods = new Intent(MakeDeliveryCrossDockFree.this, AddDeliveryDockFoods.class);
                intentAddFoods.putExtra("supplyId", supplyMap.get(supplyName));
                intentAddFoods.putExtra("activity_flag", mIntent.getStringExtra("activity_flag"));
                startActivity(intentAddFoods);
                break;
            case R.id.ll_lookFoods://查看已选商品
                Intent intentLookFoods = new Intent(MakeDeliveryCrossDockFree.this, LookDeliveryDockFoodsAlready.class);
                startActivity(intentLookFoods);
                break;
            case R.id.danju_time://单据日期
                showPopwindow();
                break;
        }
    }

    /**
     * Validates the supplier and store, converts every ReSelectFood row into a GoodsList entry,
     * fills the header from login info and the screen, and then sends it. Any failed check shows a
     * toast and returns before anything is sent.
     */
    private void getWebBack() {
        if (StringUtils.isEmpty(supplyMap.get(supplyName)) || StringUtils.isEmpty(storeMap.get(storeName))) {
            MyToast.show("请选择供应商和仓库");
            return;
        }
        final List<GoodsList> goodsLists = new ArrayList<>();
        try {
            List<ReSelectFood> foodList = dbManager.selector(ReSelectFood.class).findAll();
            if (foodList != null && foodList.size() > 0) {
                for (ReSelectFood bean : foodList) {
                    // A single zero quantity aborts the whole save, so the user must fix it on the
                    // look screen first.
                    if (0.0 == Double.valueOf(bean.getQty())) {
                        MyToast.show("您选择的" + bean.getFullName() + "数量不能为0，请在“查看已选”处修改数量");
                        return;
                    }
                    GoodsList goods = new GoodsList();
                    goods.setGoodsId(bean.getGoodsId());
                    goods.setQty(bean.getQty());
                    goods.setPrice(bean.getPrice());
                    goods.setRate(bean.getRate());
                    goods.setLinkBDId(bean.getLinkBDId());
                    goodsLists.add(goods);
                }
            } else {
                MyToast.show("您没有选择任何商品");
                return;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (loginInfo != null) {
            headParams = new SaveDockDeliveryHeadParams();
            headParams.setChainOrgId(loginInfo.getChainOrgId());
            // The bill id comes from "order_primary"; for free bills SelectDeliveryCrossDockType
            // has stored a fresh UUID there just before opening this screen.
            headParams.setDepDirectDispatchBId(String.valueOf(PreferencesUtils.getObject("order_primary")));
            headParams.setOcurrDate(String.valueOf(danjuTime.getText()));
            headParams.setAcceptorOrg(loginInfo.getOrgId());

            if (StringUtils.isEmpty(supplyMap.get(supplyName)) || StringUtils.isEmpty(storeMap.get(storeName))) {
                MyToast.show("请选择供应商和仓库");
                return;
            }

            headParams.setSupplierOrg(supplyMap.get(supplyName));
            headParams.setStoreId(storeMap.get(storeName));
            // If no department is selected, depMap yields null, and that null goes into the header
            // unchanged.
            headParams.setAcceptorOrgDep(depMap.get(depName));
            headParams.setOperatorId(loginInfo.getUserId());
            headParams.setSummary(String.valueOf(tvBeizhu.getText()));

            //自由拨单时关联单据为空
            if ("dock_delivery_freedom".equals(mIntent.getStringExtra("activity_flag"))) {
                headParams.setLinkId("");
            } else {
                headParams.setLinkId(mIntent.getStringExtra("link_id"));
            }

            // Each source flow has its own link type code. For example, "dock_our_storage" gives
            // "202", while the free and check flows get an empty type.
            if ("dock_please_order".equals(mIntent.getStringExtra("activity_flag"))) {
                headParams.setLinkBillType("201");
            } else if ("dock_our_storage".equals(mIntent.getStringExtra("activity_flag"))) {
                headParams.setLinkBillType("202");
            } else if ("dock_delivery_history".equals(mIntent.getStringExtra("activity_flag"))) {
                headParams.setLinkBillType("206");
            } else {
                headParams.setLinkBillType("");
            }

            headParams.setGoodsList(goodsLists);
            showDialog();
            new SaveDockDeliveryTask().startSaveDockDeliveryTask(new SaveDockDeliveryTask.SaveDockDeliveryTaskBackListener() {
                @Override
                public void getWebDataBack(BusinessSaveDockDelivery saveDockDelivery) {
                    cancelDialog();
                    // Code "0" means saved, so the local selection is cleared and the screens
                    // close. Code "-1" shows the server's message. A null response or any other
                    // code gives a generic failure toast.
                    if (saveDockDelivery != null && "0".equals(saveDockDelivery.getCodeReturn())) {
                        deleteFoodsDb();
                        MyToast.show("保存单据成功");
                    } else if (saveDockDelivery != null && "-1".equals(saveDockDelivery.getCodeReturn())) {
                        MyToast.show(saveDockDelivery.getMessage());
                    } else {
                        MyToast.show("保存单据失败");
                    }
                }
            }, headParams);
        } else {
            MyToast.show("登录失效请重新登录");
        }
    }

    @Override
    protected void initViews() {
        supplyerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The item views come from android.R.layout.simple_spinner_item, which is a
                // TextView, so the cast lets the chosen text be centred.
                TextView tv = (TextView) view;
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
                supplyName = (String) supplyerSpinner.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        storeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                TextView tv = (TextView) view;
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
                storeName = (String) storeSpinner.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        depSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView tv = (TextView) view;
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
                depName = (String) depSpinner.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Leaving with goods selected asks whether to save. Confirm runs the normal save path.
        // Cancel discards the selected goods and the bill id, then closes the screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否保存配送直拨单");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getWebBack();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dbManager.delete(ReSelectFood.class);
                    // Resetting the key keeps the next bill from reusing this bill's id.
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
     * 删除db
     */
    private void deleteFoodsDb() {
        try {
            dbManager.delete(ReSelectFood.class);
            PreferencesUtils.saveObject("order_primary", "");

            // Finishes the menu screen and the three source list screens that may still be on the
            // stack, matched by class-name substring, so a successful save returns past the whole
            // delivery flow.
            for (Activity activity : AppManager.getAppManager().getActivityStack()) {
                if (activity.getClass().getName().contains("SelectDeliveryCrossDockType")) {
                    activity.finish();
                    continue;
                } else if (activity.getClass().getName().contains("DockPleaseOrder")) {
                    activity.finish();
                    continue;
                } else if (activity.getClass().getName().contains("DockOutStorageOrder")) {
                    activity.finish();
                    continue;
                } else if (activity.getClass().getName().contains("DockDeliveryHistoryOrder")) {
                    activity.finish();
                }
            }
            finish();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新数量和金额
     */
    private void updateNumAndVue() {
        try {
            List<ReSelectFood> reSelectFoodList = dbManager.selector(ReSelectFood.class).findAll();
            if (reSelectFoodList == null || reSelectFoodList.size() == 0) {
                tvNumber.setText("0");
                tvMoney.setText("0");
                supplyerSpinner.setEnabled(true);
            } else {
                double totalMoney = 0;
                for (ReSelectFood obj : reSelectFoodList) {
                    double itemMoney = Double.valueOf(obj.getQty()) * Double.valueOf(obj.getPrice());
                    totalMoney += itemMoney;
                }
                tvNumber.setText(String.valueOf(reSelectFoodList.size()));
                tvMoney.setText(StringUtils.doubleToStr(totalMoney));
                supplyerSpinner.setEnabled(false);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            try {
                List<ReSelectFood> foodList = dbManager.selector(ReSelectFood.class).findAll();
                if (foodList != null && foodList.size() > 0) {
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                List<ReSelectFood> foodList = dbManager.selector(ReSelectFood.class).findAll();
                if (foodList != null && foodList.size() > 0) {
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
     * 描述：显示popwindow
     */
    private void showPopwindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.datapick, null);
        WheelViewUtils.CreatePopView(view, new WheelViewUtils.MyCallInterface() {
            @Override
            public void dismiss() {
                menuWindow.dismiss();
            }

            @Override
            public void textdetails(StringBuffer out) {
                danjuTime.setText(out);
            }
        });
        menuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        menuWindow.setFocusable(true);//获取焦点
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.7f);
        menuWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        menuWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                menuWindow = null;
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * 描述：设置窗口背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
}
