/*
 * Builds and submits a delivery bill from goods kept as ReSelectFood rows in the local xUtils
 * database, adding a supplier, a store, a date and a remark taken from preferences, the launching
 * Intent and the user. initData fills the two spinners from cached supplier and store lists and
 * may preselect names passed in the Intent. The spinner listeners record the chosen names, which
 * supplyMap and storeMap turn into ids. onResume recounts the stored goods and their total. Saving
 * runs DeliverySaveBillTask, and success clears the rows and the "order_primary" preference and
 * closes the delivery screens; leaving with rows still stored opens the save-or-discard dialog.
 */
package valnotor.com.supplychain.activity.delivery;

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
import android.view.ViewGroup.LayoutParams;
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
import valnotor.com.supplychain.http.task.deliverytask.DeliverySaveBillTask;
import valnotor.com.supplychain.http.task.deliverytask.entity.DeliverySaveHeaderParams;
import valnotor.com.supplychain.http.task.deliverytask.entity.GoodsLists;
import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;
import valnotor.com.supplychain.http.task.purchasetask.entity.BusinessSave;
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
 * 描述： 新建配送单
 */
@ContentView(R.layout.layout_make_delivery_freedom)
public class MakeDeliveryFreedom extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.btnRight)
    private Button btnRight;
    @ViewInject(R.id.danju_time)
    private TextView danjuTime;    // 单据日期
    @ViewInject(R.id.tv_number)
    private TextView tvNumber;    // 已选商品数
    @ViewInject(R.id.tv_money)
    private TextView tvMoney;    // 总金额
    @ViewInject(R.id.supplyer_spinner)
    private Spinner supplyerSpinner;
    @ViewInject(R.id.store_spinner)
    private Spinner storeSpinner;
    @ViewInject(R.id.tv_beizhu)
    private EditText tvBeizhu;
    @ViewInject(R.id.ll_addFoods)
    private LinearLayout llAddFoods;    // 添加商品
    @ViewInject(R.id.ll_lookFoods)
    private LinearLayout llLookFoods;    // 已选商品
    @ViewInject(R.id.ll_spinner_peisong)
    private LinearLayout ll_peisong;

    /**
     * Rebuilt from scratch on every save attempt in getWebBack and handed to DeliverySaveBillTask
     * with the goods list attached.
     */
    private DeliverySaveHeaderParams saveHeaderParams;

    /**
     * Read from preferences under "login_info" in initData; when it is null, a save stops with the
     * re-login toast.
     */
    private LoginInfo loginInfo = null;    // 登录信息
    /**
     * Save-or-discard dialog built in initViews, shown by the back key or the home button only
     * while goods rows exist.
     */
    private AlertDialog dialog = null;

    /**
     * Date picker popup; the dismiss listener sets it back to null, and showPopwindow creates a
     * new one each time.
     */
    private PopupWindow menuWindow;
    private LayoutInflater inflater = null;

    private List<SupplyList> supplyLists = null;
    /**
     * Maps supplier name to supplier id, holding only suppliers whose flag is "0"; if two
     * suppliers share a name, the later id wins while both names stay in the spinner.
     */
    private Map<String, String> supplyMap = null;
    private List<String> arrSupply;    // 配送中心
    /**
     * Reused for both spinners, so after initData it refers to the store adapter.
     */
    private ArrayAdapter<String> arrAdapter;
    /**
     * Holds the selected spinner text, not an id; it stays empty until the spinner reports a
     * selection, and a name missing from supplyMap yields a null id.
     */
    private String supplyName = "";

    private List<StoreList> storeLists = null;
    private Map<String, String> storeMap = null;
    private List<String> arrStore;    // 仓库
    private String storeName = "";

    /**
     * Source of the ReSelectFood rows read here for the count, total and save, and deleted after a
     * successful save or on discard.
     */
    private DbManager dbManager;
    /**
     * Launch Intent; its "activity_flag" extra decides the default remark, date and spinner picks,
     * and the link type sent on save.
     */
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again each time the user returns from AddDeliveryFood or LookDeliveryAlready, so
        // the count and total reflect rows changed there.
        updateNumAndVue();
    }

    /**
     * Only four view ids have cases below; a click on any other registered view does nothing.
     */
    @Event({2131230921, 2131230786, 2131230870, 2131230878, 2131230761, 2131231002, 2131230882})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRight:

                getWebBack();

                break;
            case R.id.danju_time:
                showPopwindow();
                break;
            case R.id.ll_addFoods:
                // Adding goods needs both a supplier id and a store id, yet only the supplier id
                // and the activity flag are passed on to AddDeliveryFood.
                if (!StringUtils.isEmpty(supplyMap.get(supplyName)) && !StringUtils.isEmpty(storeMap.get(storeName))) {
                    Intent intentAddFoods = new Intent(this, AddDeliveryFood.class);
                    intentAddFoods.putExtra("supplyId", supplyMap.get(supplyName));
                    intentAddFoods.putExtra("activity_flag", mIntent.getStringExtra("activity_flag"));
                    startActivity(intentAddFoods);
                } else {
                    MyToast.show("请选择供货机构和仓库");
                }
                break;
            case R.id.ll_lookFoods:

                Intent intentLookFoods = new Intent(this, LookDeliveryAlready.class);
                startActivity(intentLookFoods);

                break;
            default:
                break;
        }
    }

    /**
     * 保存并提交配送
     */
    private void getWebBack() {
        List<GoodsLists> goodslists = new ArrayList<>();
        try {
            // Each stored row becomes one GoodsLists entry carrying goods id, quantity, price,
            // link id and rate.
            List<ReSelectFood> foodTempList = dbManager.selector(ReSelectFood.class).findAll();
            if (foodTempList != null && foodTempList.size() > 0) {
                for (ReSelectFood bean : foodTempList) {
                    // A zero quantity on any row aborts the whole save before a request is built;
                    // for rows with quantities 2 and 0, the toast names the second item and
                    // nothing is sent.
                    if (0 == Double.valueOf(bean.getQty())) {
                        MyToast.show("您选择的" + bean.getFullName() + "数量不能为0，请在“查看已选”处修改数量");
                        return;
                    }

                    GoodsLists goods = new GoodsLists();
                    goods.setGoodsId(bean.getGoodsId());    // 商品ID
                    goods.setQty(bean.getQty());        // 数量
                    goods.setPrice(bean.getPrice());    // 价格
                    goods.setLinkBDId(bean.getLinkBDId());
                    goods.setRate(bean.getRate());
                    goodslists.add(goods);
                }
            } else {
                // An empty or missing row list also stops here, so a bill is never sent without
                // goods.
                MyToast.show("您没有选择任何商品");
                return;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (loginInfo != null) {
            saveHeaderParams = new DeliverySaveHeaderParams();
            saveHeaderParams.setChainOrgId(loginInfo.getChainOrgId());
            // Bill id set by SelectDeliveryType to a fresh UUID for the free-form flow;
            // String.valueOf turns a null preference value into the text "null".
            saveHeaderParams.setDispatchingInBId(String.valueOf(PreferencesUtils.getObject("order_primary")));
            // Sends whatever the date view shows: today's yyyy-MM-dd, the Intent's purchase_date,
            // or the picker's output.
            saveHeaderParams.setOcurrDate(String.valueOf(danjuTime.getText()));
            saveHeaderParams.setAcceptorOrg(loginInfo.getOrgId());
            saveHeaderParams.setAcceptorOrgDep(loginInfo.getDepId());
            // Checked again here because the leave dialog's confirm button also reaches getWebBack
            // without passing the check in onClick.
            if (!StringUtils.isEmpty(supplyMap.get(supplyName)) && !StringUtils.isEmpty(storeMap.get(storeName))) {
                saveHeaderParams.setSupplierOrg(supplyMap.get(supplyName));    // 供货机构
                saveHeaderParams.setStoreId(storeMap.get(storeName));
            } else {
                MyToast.show("请先选择配送中心和仓库");
                return;
            }
            saveHeaderParams.setOperatorId(loginInfo.getUserId());
            saveHeaderParams.setSummary(String.valueOf(tvBeizhu.getText()));
            // Only these three flags link the bill to its source bill (link_id) and its type.
            // "delivery_freedom" and any other flag send an empty type.
            if ("delivery_out_storage".equals(mIntent.getStringExtra("activity_flag"))) {
                saveHeaderParams.setLinkId(mIntent.getStringExtra("link_id"));
                saveHeaderParams.setLinkBillType("202");
            } else if ("delivery_please_order".equals(mIntent.getStringExtra("activity_flag"))) {
                saveHeaderParams.setLinkId(mIntent.getStringExtra("link_id"));
                saveHeaderParams.setLinkBillType("201");
            } else if ("delivery_history".equals(mIntent.getStringExtra("activity_flag"))) {
                saveHeaderParams.setLinkId(mIntent.getStringExtra("link_id"));
                saveHeaderParams.setLinkBillType("203");
            } else {
                saveHeaderParams.setLinkBillType("");
            }
            saveHeaderParams.setGoodsList(goodslists);
        } else {
            MyToast.show("登录失效请重新登录");
            return;
        }
        // Paired with cancelDialog at the start of the callback, so every response outcome closes
        // the progress dialog.
        showDialog();

        new DeliverySaveBillTask().startDeliverySaveBillTask(new DeliverySaveBillTask.DeliverySaveBillTaskBackListener() {
            @Override
            public void getWebDataBack(BusinessSave save) {
                cancelDialog();
                // "0" counts as success and is the only case that clears rows and closes screens;
                // "-1" shows the server's message; anything else, including a null response, shows
                // the generic failure toast.
                if (save != null && "0".equals(save.getCodeReturn())) {
                    deleteFoodsDb();
                    MyToast.show("保存单据成功");
                } else if (save != null && "-1".equals(save.getCodeReturn())) {
                    MyToast.show(save.getMessage());
                } else {
                    MyToast.show("保存单据失败");
                }
            }
        }, saveHeaderParams);

    }

    @Override
    protected void initData() {
        // Opens the database from the application's shared DaoConfig, the same config the other
        // delivery screens can use for these rows.
        dbManager = x.getDb(MyApplication.instance.getDaoConfig());

        loginInfo = (LoginInfo) PreferencesUtils.getObject("login_info");

        mIntent = getIntent();
        // Every flow except the free-form one fills the remark from the Intent; only
        // "delivery_be_check" takes its date from the Intent, and all others default to today.
        if (!"delivery_freedom".equals(mIntent.getStringExtra("activity_flag"))) {
            tvBeizhu.setText(mIntent.getStringExtra("remark"));
        }
        if ("delivery_be_check".equals(mIntent.getStringExtra("activity_flag"))) {
            danjuTime.setText(mIntent.getStringExtra("purchase_date"));
        } else {
            danjuTime.setText(StringUtils.getDataTime("yyyy-MM-dd"));
        }

        supplyLists = (List<SupplyList>) PreferencesUtils.getObject("supply_list");

        arrSupply = new ArrayList<>();    // 供货机构集合
        supplyMap = new HashMap<>();    // 供货机构map
        if (supplyLists != null && supplyLists.size() > 0) {
            for (SupplyList list : supplyLists) {
                // Only suppliers flagged "0" are offered or mapped; the rest are dropped from both
                // the spinner and supplyMap.
                if ("0".equals(list.getSupplierFlag())) {
                    arrSupply.add(list.getSupplierName());
                    supplyMap.put(list.getSupplierName(), list.getSupplierId());
                }
            }
        }

        // 创建一个数组适配器
        arrAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, arrSupply);
        // 设置下拉列表的风格
        arrAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 将adapter 添加到spinner中
        supplyerSpinner.setAdapter(arrAdapter);
        // 设置默认值
        if (!"delivery_freedom".equals(mIntent.getStringExtra("activity_flag"))) {
            // Every entry is compared, so if a name repeats, the last match becomes the selection;
            // a missing "purchase_supplier" extra matches nothing and leaves the default first
            // item.
            for (int i = 0; i < arrSupply.size(); i++) {
                if (arrSupply.get(i).equals(mIntent.getStringExtra("purchase_supplier"))) {
                    supplyerSpinner.setSelection(i);
                }
            }
        }

        storeLists = (List<StoreList>) PreferencesUtils.getObject("store_list");

        arrStore = new ArrayList<>();    // 仓库集合
        storeMap = new HashMap<>();    // 仓库map
        if (storeLists != null && storeLists.size() > 0) {
            for (StoreList list : storeLists) {
                // Unlike suppliers, every store is listed; a repeated store name keeps only the
                // later id in storeMap.
                arrStore.add(list.getStoreName());
                storeMap.put(list.getStoreName(), list.getStoreId());
            }
        }
        // 创建一个数组适配器
        arrAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, arrStore);
        // 设置下拉列表的风格
        arrAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 将adapter 添加到spinner中
        storeSpinner.setAdapter(arrAdapter);
        // 设置默认值
        if (!"delivery_freedom".equals(mIntent.getStringExtra("activity_flag"))) {
            for (int i = 0; i < arrStore.size(); i++) {
                // Preselects by the "purchase_storages" extra in the same way as the supplier
                // spinner, with the last match winning.
                if (arrStore.get(i).equals(mIntent.getStringExtra("purchase_storages"))) {
                    storeSpinner.setSelection(i);
                }
            }
        }
    }

    @Override
    protected void initViews() {

        supplyerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) view).setGravity(Gravity.CENTER_HORIZONTAL);
                // Stores the item text; simple_spinner_item rows are TextViews, which is why the
                // cast above works.
                supplyName = (String) supplyerSpinner.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        storeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) view).setGravity(Gravity.CENTER_HORIZONTAL);
                // Keeps storeName as the display name; storeMap converts it to an id at save time.
                storeName = (String) storeSpinner.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        setSupportActionBar(toolbar);
        setTitle("");    // 主标题
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //  是否显示返回键

        // 退出时询问是否保存的提示框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //添加AlertDialog.Builder对象的setMessage方法设置内容
        builder.setMessage("是否保存入库单");
        //设置AlertDialog.Builder对象的[确定]按钮
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming tries to save; the screen closes only if the save succeeds, because
                // deleteFoodsDb calls finish.
                getWebBack();
            }
        });
        //设置AlertDialog.Builder对象的[取消]按钮
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Discarding deletes every stored goods row and clears the bill id before leaving;
                // if the delete throws, the screen stays open.
                try {
                    dbManager.delete(ReSelectFood.class);
                    PreferencesUtils.saveObject("order_primary", "");
                    finish();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });
        //使用builder创建出对话框对象
        dialog = builder.create();
    }

    /**
     * 删除所有商品并关闭配送相关页面
     */
    private void deleteFoodsDb() {
        try {
            dbManager.delete(ReSelectFood.class);
            PreferencesUtils.saveObject("order_primary", "");
            List<Activity> activities = AppManager.getAppManager().getActivityStack();
            for (Activity activity : activities) {
                if (activity.getClass().getName().contains("SelectDeliveryType")) {
                    activity.finish();
                } else if (activity.getClass().getName().contains("DeliveryPleaseOrder")) {
                    activity.finish();
                } else if (activity.getClass().getName().contains("DeliveryOutStorage")) {
                    activity.finish();
                } else if (activity.getClass().getName().contains("DeliveryHistoryOrder")) {
                    activity.finish();
                }
            }
            finish();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * The count shows the number of rows, not the sum of quantities; the total adds quantity times
     * price for each row, so rows 2×3.5 and 1×4 show 2 and 11. The supplier spinner is locked
     * while rows exist, because the goods were picked under the supplier id passed to
     * AddDeliveryFood.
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
                    totalMoney = totalMoney + itemMoney;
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
        // Follows the same rule as the back key: ask when goods rows exist, otherwise clear the
        // bill id and finish.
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

        // Returns false for every key without calling super, after the back key has been handled
        // above.
        return false;
    }

    /**
     * 时间选择
     */
    private void showPopwindow() {
        // 利用layoutInflater获得View
        View view = LayoutInflater.from(this).inflate(R.layout.datapick, null);

        // The callback closes the popup on request and writes the picked date text into the date
        // view.
        WheelViewUtils.CreatePopView(view, new WheelViewUtils.MyCallInterface() {
            @Override
            public void dismiss() {
                menuWindow.dismiss();
            }

            @Override
            public void textdetails(StringBuffer buffer) {
                danjuTime.setText(buffer);
            }
        });

        // 创建PopupWindow实例,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT分别是宽度和高度
        menuWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        menuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置弹出窗体可获得焦点
        menuWindow.setFocusable(true);
        // A background drawable on a focusable PopupWindow lets touches outside it and the back
        // key dismiss it.
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dims the activity window while the picker is open; the dismiss listener restores full
        // opacity.
        backgroundAlpha(0.7f);

        // 设置弹出窗体动画效果
        menuWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        menuWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);

        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Cleared so the dismiss callback does not keep a closed popup.
                menuWindow = null;
                backgroundAlpha(1f);
            }
        });

    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not of a single view.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }
}
