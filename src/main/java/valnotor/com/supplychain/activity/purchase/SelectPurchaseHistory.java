/*
 * Android activity that lists past purchase orders for a date range in a pull-to-refresh list and
 * imports one order's items into the local database before opening MakePurchaseFreedom. A load
 * starts with a pull gesture, the filter drawer's confirm button, or the delayed refresh in
 * onResume. getWebBack rebuilds headerParams from loginInfo, the two date labels and the paging
 * fields, then runs PurchaseHistoryListTask. upDateListVIew either replaces mData with a new
 * adapter or appends to it. Tapping a row's import button runs HistoryBillDetailTask, saves the
 * returned rows under a fresh UUID, stores that UUID and starts the next screen with the order's
 * header fields.
 */
package valnotor.com.supplychain.activity.purchase;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.R;
import valnotor.com.supplychain.activity.BaseActivity;
import valnotor.com.supplychain.activity.adapter.MyAdapter;
import valnotor.com.supplychain.activity.entity.LoginInfo;
import valnotor.com.supplychain.activity.one.view.RightMenu_NoState;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.PreferencesUtils;
import valnotor.com.supplychain.common.StringUtils;
import valnotor.com.supplychain.common.widget.WheelViewUtils;
import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;
import valnotor.com.supplychain.http.task.purchasetask.HistoryBillDetailTask;
import valnotor.com.supplychain.http.task.purchasetask.PurchaseHistoryListTask;
import valnotor.com.supplychain.http.task.purchasetask.entity.BusinessHistoryBillDetail;
import valnotor.com.supplychain.http.task.purchasetask.entity.BusinessPurchaseHistory;
import valnotor.com.supplychain.http.task.purchasetask.entity.HistoryBillDetailHeaderParams;
import valnotor.com.supplychain.http.task.purchasetask.entity.PurchaseHistoryListHeaderParams;
import valnotor.com.supplychain.http.task.purchasetask.entity.PurchaseHistoryResult;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *  选择历史采购单
 */
@ContentView(R.layout.layout_purchase_history)
public class SelectPurchaseHistory extends BaseActivity {
    /**
     * Right-side filter drawer: btnRight opens it, make_sure closes it and reloads, and initViews
     * keeps it locked while it is closed.
     */
    @ViewInject(R.id.drawer_layout)
    private DrawerLayout drawerLayout;
    @ViewInject(R.id.right_menu)
    private RightMenu_NoState rightMenu;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.btnRight)
    private Button toolbarRightBtn;
    @ViewInject(R.id.pull_to_refresh_listview)
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * The text of both date labels is sent as the query range; initData fills them with defaults
     * and the picker popup overwrites them.
     */
    @ViewInject(R.id.start_date)
    private TextView startDate;
    @ViewInject(R.id.end_date)
    private TextView endDate;

    @ViewInject(R.id.all)
    private LinearLayout llAll;
    @ViewInject(R.id.wait)
    private LinearLayout llWait;
    @ViewInject(R.id.ok)
    private LinearLayout llOk;
    @ViewInject(R.id.no)
    private LinearLayout llNo;
    @ViewInject(R.id.make_sure)
    private Button makeSure;

    /**
     * 1-based index of the first row to request; it is recomputed from pageNumber on each pull-up.
     */
    private int pageBeginIndex = 1;
    /**
     * Also the threshold upDateListVIew uses for its last-page toast; onPullUpToRefresh's constant
     * 14 equals pageSize - 1 for this size.
     */
    private int pageSize = 15;
    private int pageNumber = 1;
    /**
     * Set by showPopwindow and cleared to null in its dismiss listener.
     */
    private PopupWindow menuWindow;
    private LoginInfo loginInfo = null;
    private LayoutInflater inflater = null;
    /**
     * Stays null until the first successful load creates it through createAdapter.
     */
    private BaseAdapter mAdapter = null;
    private HistoryBillDetailHeaderParams historyBillDetailHeaderParams = null;
    private DbManager dbManager;
    private PurchaseHistoryListHeaderParams headerParams = null;
    /**
     * Rows behind the adapter: a reload replaces the list, a pull-up appends to it.
     */
    private ArrayList<PurchaseHistoryResult> mData = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        // Database handle used only by the import step to save the detail rows.
        dbManager = x.getDb(MyApplication.instance.getDaoConfig());
    }

    /**
     * 获取数据返回的结果集
     */
    private void getWebBack(final int type){
        // type 0 reloads from the first page and type 1 appends the next page; params are rebuilt
        // on every call so the current dates and pageBeginIndex are sent.
        initRequestParam();
        new PurchaseHistoryListTask().startPurchaseHistoryTask(new PurchaseHistoryListTask.PurchaseHistoryListBackListener() {
            @Override
            public void getWebDataBack(BusinessPurchaseHistory businessPurchaseHistory) {
                // Runs for success and failure alike, so the progress dialog and the pull
                // indicator always stop.
                cancelDialog();
                mPullToRefreshListView.onRefreshComplete();
                if (businessPurchaseHistory != null && "0".equals(businessPurchaseHistory.getCodeReturn())){
                    upDateListVIew(businessPurchaseHistory,type);
                }else {
                    // A failed pull-up undoes its pageNumber increment, so the next pull-up asks
                    // for the same page again.
                    if (type == 1 && pageNumber > 1){
                        pageNumber = pageNumber - 1;
                    }
                    MyToast.show("请求失败");
                }
            }
        },headerParams);
    }

    /**
     * 更新列表
     * */
    private void upDateListVIew(BusinessPurchaseHistory businessPurchaseHistory,int type){
        List<PurchaseHistoryResult> resultDataList = businessPurchaseHistory.getResultData();
        // Fewer than pageSize rows is reported as the last page. The toast is shown but pull-up
        // stays enabled and the rows are still added.
        if (resultDataList.size() < pageSize){
            MyToast.show("没有更多了");
        }
        // A reload builds a new list and adapter, so earlier rows are dropped rather than
        // duplicated.
        if (type == 0){
            mData = new ArrayList<>();
            for (PurchaseHistoryResult resultData : resultDataList){
                mData.add(resultData);
            }
            createAdapter();
        }else {
            // Covers a pull-up that arrives before any reload has created the list.
            if (mData == null){
                mData = new ArrayList<>();
            }
            for (PurchaseHistoryResult resultData : resultDataList){
                mData.add(resultData);
            }
            if (mAdapter == null){
                createAdapter();
            }else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**创建Adapter**/
    private void createAdapter(){
        // The adapter keeps the mData list it is given, so later appends to that list only need
        // notifyDataSetChanged.
        mAdapter = new MyAdapter<PurchaseHistoryResult>(mData,R.layout.layout_purchase_history_listview_item) {
            @Override
            public void bindView(MyAdapter.ViewHolder holder, final PurchaseHistoryResult obj, int position) {
                holder.setText(R.id.tv_row_number,String.valueOf(obj.getRowNum()));
                holder.setText(R.id.tv_contract_number,obj.getOrderNo());
                holder.setText(R.id.tv_contract_date,obj.getOccurDate());
                holder.setText(R.id.tv_supply_org, obj.getSupplierName());
                holder.setText(R.id.tv_storage, obj.getStoreName());

                // Each row's import button shows the progress dialog, which getFoodDetailBack's
                // callback cancels.
                holder.setOnClickListener(R.id.iv_import, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog();
                        getFoodDetailBack(obj);
                    }
                });

            }
        };
        mPullToRefreshListView.setAdapter(mAdapter);
    }

    /**
     * 导入数据
     */
    public void getFoodDetailBack(final PurchaseHistoryResult obj){
        // A new UUID per import tags every saved row, so the next screen can find this batch
        // through the "order_primary" preference.
        final String orderId = StringUtils.getOneUUID();
        // Must run before the task starts so historyBillDetailHeaderParams holds this row's ids;
        // without loginInfo the previous value is sent.
        initFoodDetailsParams(obj);
        new HistoryBillDetailTask().startHistoryBillDetailTask(new HistoryBillDetailTask.HistoryBillDetalTaskBackListener() {
            @Override
            public void getWebDataBack(BusinessHistoryBillDetail businessHistoryBillDetail) {
                cancelDialog();
                if (businessHistoryBillDetail != null && "0".equals(businessHistoryBillDetail.getCodeReturn())){
                    List<ReSelectFood> reSelectFoodList = businessHistoryBillDetail.getResultData();
                    // A null or empty detail list saves nothing and shows a toast.
                    if (reSelectFoodList != null && reSelectFoodList.size() > 0){
                        for(ReSelectFood bean:reSelectFoodList){
                            bean.setPleaseMatchId(orderId);
                        }
                        try {
                            // Saving comes first; a DbException skips both the preference write
                            // and the navigation.
                            dbManager.save(reSelectFoodList);
                            PreferencesUtils.saveObject("order_primary",orderId);
                            Intent historyIntet = new Intent(SelectPurchaseHistory.this,MakePurchaseFreedom.class);
                            //绑定参数
                            historyIntet.putExtra("activity_flag","purchase_history");
                            historyIntet.putExtra("purchase_supplier",obj.getSupplierName());
                            historyIntet.putExtra("purchase_storages", obj.getStoreName());
                            historyIntet.putExtra("link_id",obj.getBuyBId());
                            historyIntet.putExtra("remark", obj.getNote());
                            startActivity(historyIntet);
                        } catch (DbException e) {
                            e.printStackTrace();
                            MyToast.show("导入失败");
                        }
                    }else {
                        MyToast.show("该单据没有数据");
                    }

                }else {
                    MyToast.show("导入失败");
                }
            }
        }, historyBillDetailHeaderParams);

    }

    private void initFoodDetailsParams(PurchaseHistoryResult obj) {
        if (loginInfo != null){
            //入参
            historyBillDetailHeaderParams =  new HistoryBillDetailHeaderParams();
            historyBillDetailHeaderParams.setChainOrgId(loginInfo.getChainOrgId());
            historyBillDetailHeaderParams.setContactId(loginInfo.getContactId());
            historyBillDetailHeaderParams.setSupplierId(obj.getSupplierOrg());
            historyBillDetailHeaderParams.setBId(obj.getBuyBId());
            historyBillDetailHeaderParams.setBillFlag("2");
        }
    }

    private void initRequestParam() {
        if(loginInfo != null){
            //入参
            headerParams =  new PurchaseHistoryListHeaderParams();
            headerParams.setChainOrgId(loginInfo.getChainOrgId());
            headerParams.setOrgId(loginInfo.getOrgId());
            headerParams.setContactId(loginInfo.getContactId());
            headerParams.setBillType("102");
            headerParams.setBeginTime(String.valueOf(startDate.getText()));
            headerParams.setEndTime(String.valueOf(endDate.getText()));
            headerParams.setPageSize(String.valueOf(pageSize));
            // All paging values are sent as strings.
            headerParams.setPageBeginIndex(String.valueOf(pageBeginIndex));

        }else {
            // With no loginInfo headerParams is not rebuilt, so getWebBack still sends whatever it
            // held before.
            MyToast.show("登录失效请重新登录");
        }
    }

    /**
     * xUtils binds these view ids to this method through the annotation.
     */
    @Event(value = {R.id.end_date,R.id.all,R.id.start_date,R.id.btnRight,R.id.make_sure})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_date:
                showPopwindow(0);
                break;
            case R.id.end_date:
                showPopwindow(1);
                break;
            case R.id.btnRight:
                if (!drawerLayout.isDrawerOpen(rightMenu)) {
                    drawerLayout.openDrawer(rightMenu);
                }
                break;
            case R.id.make_sure:
                if (drawerLayout.isDrawerOpen(rightMenu)) {
                    drawerLayout.closeDrawer(rightMenu);
                }
                // Confirming the filter resets paging and reloads page one with the chosen dates.
                pageBeginIndex = 1;
                pageNumber = 1;
                showDialog();
                getWebBack(0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        // Read from preferences; if it is null, list requests skip rebuilding their params.
        loginInfo = (LoginInfo) PreferencesUtils.getObject("login_info");
        // Default range: the start comes from StringUtils.getQueryBeginTime and the end from
        // StringUtils.getDataTime, both as yyyy-MM-dd.
        startDate.setText(StringUtils.getQueryBeginTime("yyyy-MM-dd"));
        endDate.setText(StringUtils.getDataTime("yyyy-MM-dd"));
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // 1 is DrawerLayout.LOCK_MODE_LOCKED_CLOSED, so the drawer cannot be swiped open and only
        // btnRight opens it.
        drawerLayout.setDrawerLockMode(1);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // 0 is LOCK_MODE_UNLOCKED, so the open drawer can be swiped shut; onDrawerClosed
                // locks it again.
                drawerLayout.setDrawerLockMode(0);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerLayout.setDrawerLockMode(1);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        pullToRefreshListView();
    }

    private void pullToRefreshListView() {
        pullToRefreshShow();
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down always restarts from page one and replaces the list.
                pageBeginIndex = 1;
                pageNumber = 1;
                getWebBack(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNumber = pageNumber + 1;
                // Page n starts at row 15n - 14: pageNumber 2 gives 15*2 - 14 = 16, so rows 16 to
                // 30 are requested.
                pageBeginIndex = pageSize * pageNumber - 14;
                getWebBack(1);
            }

        });
    }

    /**
     * 上拉和下拉显示
     */
    private void pullToRefreshShow() {
        // BOTH enables pull-down reload and pull-up paging on the same list.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The first proxy gets the header labels shown while pulling down, the second the footer
        // labels shown while pulling up.
        ILoadingLayout startLabels = mPullToRefreshListView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("订单正在路上...");// 下拉达到一定距离时，显示的提示
        ILoadingLayout endLabels = mPullToRefreshListView.getLoadingLayoutProxy(
                false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("订单正在路上...");// 上拉达到一定距离时，显示的提示

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting a refresh from every resume reloads page one, including on return from the
        // import screen; the delay gives the list time to be laid out.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshListView.setRefreshing();
            }
        }, 500);
    }

    /**
     * 时间筛选
     * */
    private void showPopwindow(final int timeType){
        // 利用layoutInflater获得View
        LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(SelectPurchaseHistory.this);
        View view = inflater.inflate(R.layout.datapick, null);
        // The picker callback writes the chosen date to the start label for timeType 0 and to the
        // end label otherwise.
        WheelViewUtils.CreatePopView(view, new WheelViewUtils.MyCallInterface() {

            @Override
            public void dismiss() {
                menuWindow.dismiss();
            }

            @Override
            public void textdetails(StringBuffer sb) {
                if (timeType == 0){

                    startDate.setText(sb);
                }else {
                    endDate.setText(sb);
                }

            }
        });
        // A new popup is built on every tap and stored in menuWindow so the picker's dismiss
        // callback can close it.
        menuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        menuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        menuWindow
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        menuWindow.setFocusable(true);
        // Combined with setFocusable, a background lets a touch outside the popup dismiss it.
        menuWindow.setBackgroundDrawable(new BitmapDrawable());

        // 弹出时背景变暗
        backgroundAlpha(0.7f);

        menuWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        menuWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Clearing the field and restoring alpha run on every dismissal, whether from the
                // picker or from an outside touch.
                menuWindow = null;
                backgroundAlpha(1f);
            }
        });

    }
    /**
     * Sets the alpha of the activity's whole window: 0.7f dims it behind the popup and 1f restores
     * it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }
}
