/*
 * Builds a purchase bill from the goods held in the local ReSelectFood table, plus a supplier, a
 * store, a bill date and a remark, then sends it with SavePurchaseBillTask. initData loads the
 * cached supplier and store lists into name-to-id maps. The supplier result callback and the store
 * spinner keep the selected names, supplyName and StoreName, and every check and the save look up
 * the ids through these maps. The goods table is filled by other screens, so onResume recounts it.
 * A successful save or a discarded exit empties the table and clears the "order_primary"
 * preference, so the next bill starts empty.
 */
package valnotor.com.supplychain.activity.purchase;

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
import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;
import valnotor.com.supplychain.http.task.purchasetask.SavePurchaseBillTask;
import valnotor.com.supplychain.http.task.purchasetask.entity.BusinessSave;
import valnotor.com.supplychain.http.task.purchasetask.entity.GoodsMes;
import valnotor.com.supplychain.http.task.purchasetask.entity.SavePurchaseBillHeaderParams;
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

@ContentView(R.layout.layout_make_purchase_freedom)
public class MakePurchaseFreedom extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.btnRight)
    private Button btnRight;
    @ViewInject(R.id.tv_money)
    private TextView tvMoney;
    @ViewInject(R.id.tv_number)
    private TextView tvNumber;
    @ViewInject(R.id.ll_lookFoods)
    private LinearLayout llLookFoods;
    @ViewInject(R.id.ll_addFoods)
    private LinearLayout llAddFoods;
    @ViewInject(R.id.tv_beizhu)
    private EditText tvBeizhu;
    @ViewInject(R.id.ed_supplyer)
    private TextView edSupplyer;
    @ViewInject(R.id.danju_time)
    private TextView danjuTime;
    /**
     * Read from the "login_info" preference in initData; when it is null, getWebBack stops and
     * asks the user to log in again.
     */
    private LoginInfo loginInfo = null;

    /**
     * Exit confirmation built once in initViews; the home button and the back key show it only
     * while the goods table has rows.
     */
    private AlertDialog dialog = null;
    private DbManager dbManager;
    private LayoutInflater inflater = null;
    /**
     * Date picker popup; it is set in showPopwindow and reset to null when the popup is dismissed.
     */
    private PopupWindow menuWindow;

    private List<SupplyList> supplyLists = null;

    private ArrayList<String> arrSupplier = null;

    private AlertDialog ChangeSupplyerDialog = null;
    /**
     * Rebuilt on every save attempt, so no header values carry over from an earlier attempt.
     */
    private SavePurchaseBillHeaderParams savePurchaseBillHeaderParams = null;

    @Event({R.id.ed_supplyer, R.id.ll_lookFoods, R.id.ll_addFoods, R.id.btnRight, R.id.danju_time})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRight:
                getWebBack();
                break;
            case R.id.ll_lookFoods:
                Intent lookAlreadyIntent = new Intent(this, LookPurchaseAlready.class);
                startActivity(lookAlreadyIntent);
                break;
            case R.id.ll_addFoods:
                // Both names must resolve to ids in the maps. A supplier typed or returned under a
                // name that is not in supplyMap counts as not chosen.
                if (StringUtils.isEmpty(supplyMap.get(supplyName)) || StringUtils.isEmpty(storeMap.get(StoreName))) {
                    MyToast.show("请选择供应商和仓库");
                    return;
                }
                Intent addFoodIntent = new Intent(this, AddPurchaseFood.class);
                addFoodIntent.putExtra("supplyId", supplyMap.get(supplyName));
                startActivity(addFoodIntent);
                break;
            case R.id.danju_time:
                showPopwindow();
                break;
            case R.id.ed_supplyer:
                try {
                    // The supplier can be changed only while no goods are selected. When the table
                    // has rows, the tap does nothing, because the chosen goods belong to the
                    // current supplier.
                    List<ReSelectFood> list = dbManager.selector(ReSelectFood.class).findAll();
                    if (list == null || list.size() <= 0) {
                        // With a supplier already shown, the user must confirm before the picker
                        // opens. With an empty field, the picker opens directly. Both paths use
                        // request code 1, which onActivityResult handles.
                        if (edSupplyer.getText().toString().length() > 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage("是否要更换供应商？");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent selectSupplyInten = new Intent(MakePurchaseFreedom.this, SuppliersActivitys.class);
                                    startActivityForResult(selectSupplyInten, 1);
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            ChangeSupplyerDialog = builder.create();
                            ChangeSupplyerDialog.show();
                        } else {
                            Intent selectSupplyInten = new Intent(this, SuppliersActivitys.class);
                            startActivityForResult(selectSupplyInten, 1);
                        }
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }


                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);

    }

    /**
     * Checks the input, copies each selected row into a GoodsMes item, fills the bill header from
     * the login, the screen fields and the launching intent, and sends it. The result callback
     * either clears the draft and closes the purchase screens, or shows the error.
     */
    public void getWebBack() {
        if (StringUtils.isEmpty(supplyMap.get(supplyName)) || StringUtils.isEmpty(storeMap.get(StoreName))) {
            MyToast.show("请选择供应商和仓库");
            return;
        }
        List<GoodsMes> goodsList = new ArrayList<>();
        try {
            // Any row with a quantity of zero cancels the whole save, and the message tells the
            // user which item to fix. For example, with rows of quantity "3" and "0", the first is
            // added and the second ends the method.
            List<ReSelectFood> foodTempList = dbManager.selector(ReSelectFood.class).findAll();
            if (foodTempList == null || foodTempList.size() <= 0) {
                MyToast.show("您没有选择任何商品");
                return;
            } else {
                for (ReSelectFood bean : foodTempList) {
                    if (0.0 == Double.valueOf(bean.getQty())) {
                        MyToast.show("您选择的" + bean.getFullName() + "数量不能为0，请在“查看已选”处修改数量");
                        return;
                    }
                    GoodsMes goods = new GoodsMes();
                    goods.setGoodsId(bean.getGoodsId());
                    goods.setQty(bean.getQty());
                    goods.setPrice(bean.getPrice());
                    goods.setLinkBDId(bean.getLinkBDId());
                    goods.setRate(bean.getRate());
                    goodsList.add(goods);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (null == loginInfo) {
            MyToast.show("登录失效请重新登录");
            return;
        }
        savePurchaseBillHeaderParams = new SavePurchaseBillHeaderParams();

        savePurchaseBillHeaderParams.setChainOrgId(loginInfo.getChainOrgId());
        // The bill id is taken from the "order_primary" preference. Every exit path in this class
        // resets it to an empty string.
        savePurchaseBillHeaderParams.setBuyBId(String.valueOf(PreferencesUtils.getObject("order_primary")));
        savePurchaseBillHeaderParams.setOcurrDate(String.valueOf(danjuTime.getText()));
        savePurchaseBillHeaderParams.setAcceptorOrg(loginInfo.getOrgId());
        savePurchaseBillHeaderParams.setAcceptorOrgDep(loginInfo.getDepId());
        savePurchaseBillHeaderParams.setOperatorId(loginInfo.getUserId());
        savePurchaseBillHeaderParams.setSummary(String.valueOf(tvBeizhu.getText()));
        // The launching flag picks the type of the linked bill: "purchase_order" gives link type
        // "101", "purchase_history" gives "102", and any other flag sends an empty link id and
        // type.
        if ("purchase_order".equals(mIntent.getStringExtra("activity_flag"))) {
            savePurchaseBillHeaderParams.setLinkId(mIntent.getStringExtra("link_id"));
            savePurchaseBillHeaderParams.setLinkBillType("101");
        } else if ("purchase_history".equals(mIntent.getStringExtra("activity_flag"))) {
            savePurchaseBillHeaderParams.setLinkId(mIntent.getStringExtra("link_id"));
            savePurchaseBillHeaderParams.setLinkBillType("102");
        } else {
            savePurchaseBillHeaderParams.setLinkId("");
            savePurchaseBillHeaderParams.setLinkBillType("");
        }
        savePurchaseBillHeaderParams.setGoodsList(goodsList);

        if (StringUtils.isEmpty(supplyMap.get(supplyName)) || StringUtils.isEmpty(storeMap.get(StoreName))) {
            MyToast.show("请选择供应商和仓库");
            return;
        }
        savePurchaseBillHeaderParams.setStoreId(storeMap.get(StoreName));
        savePurchaseBillHeaderParams.setSupplierOrg(supplyMap.get(supplyName));
        showDialog();
        // The progress dialog shown just before this call is closed first in the callback,
        // whatever the outcome.
        new SavePurchaseBillTask().startSavePurchaseBillTask(new SavePurchaseBillTask.SavePurchaseBillTaskBackListener() {
            @Override
            public void getWebDataBack(BusinessSave save) {
                cancelDialog();
                // "0" means saved, so the draft is deleted and this screen closes. "-1" shows the
                // server's own message. Any other code, or a null response, shows a generic
                // failure.
                if (null != save && "0".equals(save.getCodeReturn())) {
                    deleteFoodsDb();
                    MyToast.show("保存单据成功");
                } else if (null != save && "-1".equals(save.getCodeReturn())) {
                    MyToast.show(save.getMessage());
                } else {
                    MyToast.show("保存单据失败");
                }
            }
        }, savePurchaseBillHeaderParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from the supplier picker. supplyName is copied from the field so
        // that later supplyMap lookups use the new name.
        if (requestCode == 1) {
            String recieveCode = data.getStringExtra("supplyername");
            if (null != recieveCode) {
                edSupplyer.setText(recieveCode);
                supplyName = edSupplyer.getText().toString();
            }
        }
    }

    private List<StoreList> storeLists = null;
    /**
     * Maps each store's display name to its id. Spinner selections are stored as names and turned
     * into ids only when a bill is checked or saved.
     */
    private Map<String, String> storeMap = null;
    /**
     * Supplier display name, used as the key into supplyMap. It starts empty, so the lookup finds
     * no id until a supplier is set.
     */
    private String supplyName = "";
    /**
     * Maps supplier names to ids. It holds only entries whose supplier flag is "1"; if two entries
     * share a name, the later one wins.
     */
    private Map<String, String> supplyMap = null;
    /**
     * Name of the selected store, set by the spinner listener in initViews and used as the key
     * into storeMap.
     */
    private String StoreName = "";
    private List<String> dataStoreList;
    private ArrayAdapter<String> arrAdapter;
    @ViewInject(R.id.store_spinner)
    private Spinner storeSpinner;

    /**
     * The launching intent. Its "activity_flag" extra decides the date, remark, supplier and store
     * defaults here, and the link fields in getWebBack.
     */
    private Intent mIntent;

    @Override
    protected void initData() {
        // Opens the database that holds the ReSelectFood rows shared with the add and view
        // screens.
        dbManager = x.getDb(MyApplication.instance.getDaoConfig());
        loginInfo = (LoginInfo) PreferencesUtils.getObject("login_info");
        mIntent = getIntent();
        // A "purchase_check" launch keeps the date passed with the bill; any other launch starts
        // with today's date.
        if ("purchase_check".equals(mIntent.getStringExtra("activity_flag"))) {
            danjuTime.setText(mIntent.getStringExtra("purchase_date"));
        } else {
            danjuTime.setText(StringUtils.getDataTime("yyyy-MM-dd"));
        }
        if (!"purchase_freedom".equals(mIntent.getStringExtra("activity_flag"))) {
            tvBeizhu.setText(mIntent.getStringExtra("remark"));
        }
        String activityConfig = mIntent.getStringExtra("activity_flag");
        //供应商名称

        supplyLists = (List<SupplyList>) PreferencesUtils.getObject("supply_list");
        arrSupplier = new ArrayList<>();
        supplyMap = new HashMap<>();
        if (supplyLists != null && supplyLists.size() > 0) {
            for (SupplyList list : supplyLists) {
                if ("1".equals(list.getSupplierFlag())) {
                    arrSupplier.add(list.getSupplierName());
                    supplyMap.put(list.getSupplierName(), list.getSupplierId());
                }
            }
        }
        // For any flag other than "purchase_freedom", the supplier name comes from the intent.
        // supplyName is then copied from the field, so a name missing from supplyMap still blocks
        // adding goods and saving.
        if (!activityConfig.equals("purchase_freedom")) {
            edSupplyer.setText(mIntent.getStringExtra("purchase_supplier"));
        } else {
            edSupplyer.setHint("请选择供货机构");
        }
        supplyName = edSupplyer.getText().toString();
        //仓库
        storeLists = (List<StoreList>) PreferencesUtils.getObject("store_list");
        dataStoreList = new ArrayList<>();
        storeMap = new HashMap<>();
        if (storeLists != null && storeLists.size() > 0) {
            for (StoreList storeList : storeLists) {
                dataStoreList.add(storeList.getStoreName());
                storeMap.put(storeList.getStoreName(), storeList.getStoreId());
            }
        }

        arrAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dataStoreList);
        //设置下拉列表样式
        arrAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //将adapter 添加到spinner中
        storeSpinner.setAdapter(arrAdapter);
        // For check, order and history launches, the spinner moves to the store named in
        // "purchase_storages". If several entries match, the last one wins; if none match, the
        // spinner keeps its default position.
        if ("purchase_check".equals(mIntent.getStringExtra("activity_flag"))) {
            for (int i = 0; i < dataStoreList.size(); i++) {
                if (dataStoreList.get(i).equals(mIntent.getStringExtra("purchase_storages"))) {
                    storeSpinner.setSelection(i);
                }
            }
        } else if ("purchase_freedom".equals(mIntent.getStringExtra("activity_flag"))) {
            storeSpinner.setSelection(0);
        } else if ("purchase_order".equals(mIntent.getStringExtra("activity_flag"))) {
            for (int i = 0; i < dataStoreList.size(); i++) {
                if (dataStoreList.get(i).equals(mIntent.getStringExtra("purchase_storages"))) {
                    storeSpinner.setSelection(i);
                }
            }
        } else if ("purchase_history".equals(mIntent.getStringExtra("activity_flag"))) {
            for (int i = 0; i < dataStoreList.size(); i++) {
                if (dataStoreList.get(i).equals(mIntent.getStringExtra("purchase_storages"))) {
                    storeSpinner.setSelection(i);
                }
            }
        }
    }

    /**
     * 从数据库读取已选商品，更新数量和金额
     */
    private void updateNumAndVue() {
        try {
            List<ReSelectFood> reSelectFoodList = dbManager.selector(ReSelectFood.class).findAll();
            if (reSelectFoodList == null || reSelectFoodList.size() == 0) {
                tvNumber.setText("0");
                tvMoney.setText("0");
                if (edSupplyer.getText() != null) {
                    edSupplyer.setTextColor(getResources().getColor(R.color.back));
                }
            } else {
                double totalMoney = 0;//总金额
                for (ReSelectFood obj : reSelectFoodList) {
                    double itemMoney = Double.valueOf(obj.getQty())
                            * Double.valueOf(obj.getPrice());
                    totalMoney = totalMoney + itemMoney;
                }
                tvNumber.setText(String.valueOf(reSelectFoodList.size()));
                tvMoney.setText(StringUtils.doubleToStr(totalMoney));
                edSupplyer.setTextColor(getResources().getColor(R.color.gray_txt));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initViews() {

        // Each selection, including the first one the spinner reports after its adapter is set,
        // updates StoreName. Without this, the store lookups would keep using the initial empty
        // name.
        storeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //设置文字居中
                ((TextView) view).setGravity(Gravity.CENTER_HORIZONTAL);
                StoreName = (String) storeSpinner.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // 设置Toolbar

        setSupportActionBar(toolbar);
        setTitle("");
        // 添加左侧返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // 退出时候
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否保存入库单");
        // "Confirm" runs the normal save. "Cancel" throws away the draft goods and the bill id,
        // then closes the screen.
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
     * Runs after a successful save. It empties the goods table, clears the bill id, and closes any
     * open activity whose class name contains one of the three purchase-selection names, then
     * closes this screen.
     */
    private void deleteFoodsDb() {
        try {
            dbManager.delete(ReSelectFood.class);
            PreferencesUtils.saveObject("order_primary", "");
            for (Activity activity : AppManager.getAppManager().getActivityStack()) {
                if (activity.getClass().getName().contains("SelectPurchaseType")) {
                    activity.finish();
                } else if (activity.getClass().getName().contains("SelectPurchaseOrder")) {
                    activity.finish();
                } else if (activity.getClass().getName().contains("SelectPurchaseHistory")) {
                    activity.finish();
                }
            }
            finish();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The goods table may have changed on the add or view screens, so the count and total are
        // rebuilt each time this screen returns to the foreground.
        updateNumAndVue();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar home button follows the same rule as the back key: with goods selected, ask
        // whether to save; with none, clear the bill id and close.
        if (id == android.R.id.home) {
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
        // The method returns false even after it has shown the dialog or finished, and it never
        // calls the superclass.
        return false;
    }

    //日期控件
    private void showPopwindow() {

        View view = LayoutInflater.from(this).inflate(R.layout.datapick, null);

        // 创建Datapick And TimePick
        WheelViewUtils.CreatePopView(view, new WheelViewUtils.MyCallInterface() {

            @Override
            public void dismiss() {
                menuWindow.dismiss();
            }

            @Override
            public void textdetails(StringBuffer sb) {
                danjuTime.setText(sb);
            }
        });
        menuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        menuWindow.setFocusable(true);

        // The popup is given a background drawable together with setFocusable(true).
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.7f);

        menuWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        menuWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                menuWindow = null;
                backgroundAlpha(1.0f);

            }
        });
    }

    /**
     * 设置背景透明度
     **/
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
}
