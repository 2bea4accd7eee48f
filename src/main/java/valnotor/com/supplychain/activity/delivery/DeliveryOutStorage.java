/*
 * Lists delivery out-storage bills for the logged-in organisation between two chosen dates, in
 * pages of pageSize rows, and lets the user import one bill's goods. Pull-down, the drawer's
 * confirm button and each resume reload page one through getWebBack(0). Pull-up advances
 * pageNumber and pageBeginIndex and appends through getWebBack(1), and upDateListView either
 * rebuilds mData and the adapter or appends to them. Importing a row fetches that bill's goods,
 * tags them with a fresh id, stores them in the local database and opens MakeDeliveryFreedom. Both
 * request builders read loginInfo, so initData must have loaded it before any request is sent.
 */
package valnotor.com.supplychain.activity.delivery;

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
import valnotor.com.supplychain.http.task.deliverytask.DeliveryOutStorageTask;
import valnotor.com.supplychain.http.task.deliverytask.FoodListTask;
import valnotor.com.supplychain.http.task.deliverytask.entity.BusinessDeliveryOutStorage;
import valnotor.com.supplychain.http.task.deliverytask.entity.BusinessFoodList;
import valnotor.com.supplychain.http.task.deliverytask.entity.DeliveryOutStorageHeaderParams;
import valnotor.com.supplychain.http.task.deliverytask.entity.DeliveryOutStorageResultData;
import valnotor.com.supplychain.http.task.deliverytask.entity.FoodListTaskHeaderParams;
import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 配送出库
 *
 */

@ContentView(R.layout.layout_delivery_out_storage)
public class DeliveryOutStorage extends BaseActivity{
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar; // 工具条
    @ViewInject(R.id.btnRight)
    private Button toolbarRightBtn; // 工具条右边按钮
    @ViewInject(R.id.drawer_layout)
    private DrawerLayout drawerLayout; // 侧滑菜单
    @ViewInject(R.id.right_menu)
    private RightMenu_NoState rightMenu; // 右侧菜单
    @ViewInject(R.id.all)
    private LinearLayout llAll; //全部
    @ViewInject(R.id.no)
    private LinearLayout llNo; //未提交
    @ViewInject(R.id.wait)
    private LinearLayout llWait; //提交
    @ViewInject(R.id.ok)
    private LinearLayout llOk; //审批通过
    @ViewInject(R.id.start_date)
    private TextView startDate; //起始时间
    @ViewInject(R.id.end_date)
    private TextView endDate; //终止时间
    @ViewInject(R.id.make_sure)
    private Button makeSure; //确定按钮
    @ViewInject(R.id.pull_to_refresh_listview)
    private PullToRefreshListView mPullToRefreshListView; //ListView
    /**
     * Local database opened in onCreate from the application's config; the import step saves the
     * fetched goods through it.
     */
    private DbManager dbManager;
    //每页请求的数目
    private int pageBeginIndex = 1;
    /**
     * The list query's page size; the pull-up offset formula depends on it.
     */
    private int pageSize = 15;
    /**
     * Current page, starting at 1; pull-up raises it before computing pageBeginIndex, and every
     * refresh path resets both to 1.
     */
    private int pageNumber=1;
    private LoginInfo loginInfo = null; //登录信息
    /**
     * Rebuilt by initRequestParams before every list request, so it carries the current dates and
     * paging values.
     */
    private DeliveryOutStorageHeaderParams outStorageHeaderParams;
    private FoodListTaskHeaderParams foodListTaskHeaderParams;
    private LayoutInflater inflater = null;

    /**
     * Created by createrAdapter on the first successful load and replaced on each refresh;
     * load-more only notifies it.
     */
    private BaseAdapter mAdapter = null;
    /**
     * Rows shown by mAdapter; a refresh replaces this list with a new one, a load-more appends to
     * it.
     */
    private ArrayList<DeliveryOutStorageResultData> mData = null;
    /**
     * Holds the date picker popup currently shown; its dismiss listener sets it back to null.
     */
    private PopupWindow menuWindow;//菜单

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        dbManager = x.getDb(MyApplication.instance.getDaoConfig());
    }

    @Event({R.id.btnRight,R.id.start_date,R.id.end_date,R.id.make_sure,R.id.no})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.btnRight: //打开侧滑菜单
                // The drawer is locked closed in initViews, so a swipe cannot open it and this
                // button is how it opens.
                if(!drawerLayout.isDrawerOpen(rightMenu)) {
                    drawerLayout.openDrawer(rightMenu);
                }
              break;
            case R.id.start_date: //开始时间
                showPopwindow(0);
                break;
            case R.id.end_date: //结束时间
                showPopwindow(1);
                break;
            case R.id.make_sure: //点击确定按钮
                if(drawerLayout.isDrawerOpen(rightMenu)){
                    drawerLayout.closeDrawer(rightMenu);
                }
                // Confirming new dates restarts paging at the first page, so the reloaded list is
                // not offset by an earlier pull-up.
                pageBeginIndex = 1;
                pageNumber = 1;
                // This path has no pull-to-refresh indicator, so a dialog is shown instead; the
                // request callback cancels it.
                showDialog();
                getWebBack(0);
                break;
            case R.id.no: //未提交

                break;
        }
    }

    /**
     * 获取网络请求数据
     * @param actionType 0为刷新，1为加载更多
     */
    private void getWebBack(final int actionType) {
        // Parameters are rebuilt on each call from the date text views and the current
        // pageBeginIndex, so callers set the paging fields first.
        initRequestParams();
        DeliveryOutStorageTask docGroupTask = new DeliveryOutStorageTask();
        docGroupTask.startDeliveryOutStorageTask(new DeliveryOutStorageTask.DeliveryOutStorageTaskBackListener() {
            //请求结束
            @Override
            public void getWebDataBack(BusinessDeliveryOutStorage model) {
                cancelDialog();
                // Ends the pull indicator on success and failure alike; without it the list would
                // stay in its loading state.
                mPullToRefreshListView.onRefreshComplete();
                // Only a return code of "0" counts as success; a null model also takes the failure
                // path.
                if(model == null || !"0".equals(model.getCodeReturn())){
                    MyToast.show("请求失败");
                    // A failed load-more steps the page back so the next pull-up asks for it again.
                    if(actionType == 1 && pageNumber > 1){
                        pageNumber = pageNumber - 1;
                    }
                    return;
                }
                upDateListView(model, actionType);
            }
        }, outStorageHeaderParams);
    }

    /**
     * 请求成功, 刷新数据
     */
    private void upDateListView(BusinessDeliveryOutStorage model, int actionType){
        List<DeliveryOutStorageResultData> mList = model.getResultData();
        // A page with fewer than pageSize rows shows "没有更多了", but its rows are still added below. A
        // full page shows nothing.
        if(mList.size()<pageSize){
            MyToast.show("没有更多了");
        }
        // Refresh discards earlier rows and builds a new adapter over a new list; load-more
        // appends and reuses the adapter, creating one only if no refresh has made it yet.
        if(actionType == 0){
            mData = new ArrayList<>();
            for (DeliveryOutStorageResultData bean:mList) {
                mData.add(bean);
            }
            createrAdapter();
        } else{
            if(mData == null){
                mData = new ArrayList<>();
            }
            for(DeliveryOutStorageResultData bean:mList){
                mData.add(bean);
            }
            if(mAdapter==null){
                createrAdapter();
            }else{
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void createrAdapter(){
        // Each row shows date, order number and supplier; its import icon runs the import for that
        // row's own bill, captured as obj.
        mAdapter=new MyAdapter<DeliveryOutStorageResultData>(mData, R.layout.layout_delivery_out_storage_list_item) {
            @Override
            public void bindView(ViewHolder holder, final DeliveryOutStorageResultData obj, int position) {
                holder.setText(R.id.tv_contract_date, obj.getOccurDate()); //合同日期
                holder.setText(R.id.tv_contract_number, obj.getOrderNo()); //合同编号
                holder.setText(R.id.tv_supply_org, obj.getSupplierName()); //供应组织
                holder.setOnClickListener(R.id.iv_import, new View.OnClickListener() { //导入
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
     * 导入选择商品
     * @param obj
     */
    private void getFoodDetailBack(final DeliveryOutStorageResultData obj) {
        // One id per import: it is set on every fetched line and saved as the order key, which
        // links the stored lines to the screen opened next.
        final String orderId = StringUtils.getOneUUID();
        initFoodsDetailParams(obj);
        FoodListTask foodListTask = new FoodListTask();
        foodListTask.startFoodListTask(new FoodListTask.FoodListTaskBackListener() {
            //请求结束
            @Override
            public void getWebDataBack(BusinessFoodList model) {
                cancelDialog();
                if(model == null || !"0".equals(model.getCodeReturn())){
                    MyToast.show("导入失败");
                    return;
                }
                List<ReSelectFood> reSelectFoodList = model.getResultData();
                // An empty or null result stops here, so nothing is stored and no screen opens.
                if(reSelectFoodList == null || reSelectFoodList.size() <= 0){
                    MyToast.show("单据没有商品");
                    return;
                }
                for (ReSelectFood bean:reSelectFoodList) {
                    bean.setPleaseMatchId(orderId);
                }
                // The preference write and the new screen both follow the database save; if save
                // throws DbException, neither happens and the failure toast shows.
                try {
                    dbManager.save(reSelectFoodList);
                    PreferencesUtils.saveObject("order_primary", orderId);
                    // Extras pass the clicked bill's supplier name, bill id, store name and note
                    // on to MakeDeliveryFreedom.
                    Intent outstoargeIntent = new Intent(DeliveryOutStorage.this, MakeDeliveryFreedom.class);
                    outstoargeIntent.putExtra("activity_flag", "delivery_out_storage");
                    outstoargeIntent.putExtra("purchase_supplier", obj.getSupplierName()); //供应组织
                    outstoargeIntent.putExtra("link_id", obj.getBId()); //单据号
                    outstoargeIntent.putExtra("purchase_storages", obj.getStoreName()); //仓库
                    outstoargeIntent.putExtra("remark", obj.getNote()); //备注
                    startActivity(outstoargeIntent);
                } catch (DbException e) {
                    e.printStackTrace();
                    MyToast.show("导入失败");
                }
            }
        }, foodListTaskHeaderParams);
    }

    /**
     * 导入选择商品的参数
     * @param obj
     */
    private void initFoodsDetailParams(DeliveryOutStorageResultData obj) {
        // Built fresh for each import. No paging: the import takes all of the bill's lines.
        foodListTaskHeaderParams = new FoodListTaskHeaderParams();

        // loginInfo must already be loaded by initData; the supplier and bill id come from the
        // clicked row.
        foodListTaskHeaderParams.setChainOrgId(loginInfo.getChainOrgId()); //登录基本属性
        foodListTaskHeaderParams.setContactId(loginInfo.getContactId()); //登录基本属性
        foodListTaskHeaderParams.setParentGoodsId("00001");
        foodListTaskHeaderParams.setSupplierId(obj.getSupplierOrg()); //供应组织
        foodListTaskHeaderParams.setOrgId(loginInfo.getOrgId()); //登录基本属性
        foodListTaskHeaderParams.setBId(obj.getBId()); //单据号
        foodListTaskHeaderParams.setBillFlag("2"); //2为配送出库
        foodListTaskHeaderParams.setSeletedGoods("");
    }

    /**
     * 查询参数
     */
    private void initRequestParams() {
        // A new object per request, so values set for an earlier page never carry into this one.
        outStorageHeaderParams = new DeliveryOutStorageHeaderParams();

        outStorageHeaderParams.setChainOrgId(loginInfo.getChainOrgId());
        outStorageHeaderParams.setOrgId(loginInfo.getOrgId());
        outStorageHeaderParams.setContactId(loginInfo.getContactId());
        outStorageHeaderParams.setBillType("202");
        // Dates are sent exactly as the text shown, first the yyyy-MM-dd strings from initData,
        // later whatever the date picker wrote.
        outStorageHeaderParams.setBeginTime(String.valueOf(startDate.getText()));
        outStorageHeaderParams.setEndTime(String.valueOf(endDate.getText()));
        outStorageHeaderParams.setPageSize(String.valueOf(pageSize));
        // The server gets the 1-based first row of the page, e.g. 1 for page one and 16 for page
        // two.
        outStorageHeaderParams.setPageBeginSize(String.valueOf(pageBeginIndex));
    }

    @Override
    protected void initData() {
        // Must run before any request, since both parameter builders dereference loginInfo without
        // a null check.
        loginInfo = (LoginInfo) PreferencesUtils.getObject("login_info"); //登录基本属性
        // Both dates start as yyyy-MM-dd strings from StringUtils, and the list query uses them
        // until the picker changes them.
        startDate.setText(StringUtils.getQueryBeginTime("yyyy-MM-dd")); //起始时间
        endDate.setText(StringUtils.getDataTime("yyyy-MM-dd")); //终止时间
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Starts locked closed so a swipe cannot open the drawer; only the toolbar button does.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        /**
         * 初始化侧边栏
         */
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Unlocked while open so the user can swipe it shut; onDrawerClosed locks it
                // again.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        pullToRefreshListView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume, including a return from the import screen, puts the list into its
        // refreshing state after 500 ms, which runs the pull-down listener and reloads page one.
        final Handler handler=new Handler();
        Runnable runnable=new Runnable(){
            public void run() {
                mPullToRefreshListView.setRefreshing();
            }
        };
        handler.postDelayed(runnable, 500);
    }

    private void pullToRefreshListView(){
        pullToRefreshShow();
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            //下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Pull-down always reloads from the first row, dropping any pages loaded by
                // pull-up.
                pageBeginIndex = 1;
                pageNumber = 1;
                getWebBack(0);
            }
            //上拉加载
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Offset example with pageSize 15: page 2 gives 15*2-14 = 16 and page 3 gives 31,
                // the first row after those already loaded. The constant 14 equals pageSize minus
                // one only while pageSize is 15.
                pageNumber = pageNumber + 1;
                pageBeginIndex = pageSize*pageNumber - 14;
                getWebBack(1);
            }
        });
    }
    private void pullToRefreshShow(){
        // BOTH enables the pull-down header and the pull-up footer, each given its own labels
        // below.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = mPullToRefreshListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("订单正在路上...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = mPullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("订单正在路上...");// 上拉达到一定距离时，显示的提示
    }

    /**
     * 显示时间的popwindow
     * @param timeType 0为开始时间，1为结束时间
     */
    private void showPopwindow(final int timeType) {
        LayoutInflater minflater = LayoutInflater.from(this);
        View mView = minflater.inflate(R.layout.datapick, null);
        // Picker callbacks: dismiss closes the shared menuWindow, and the chosen text goes to the
        // start or end field according to timeType.
        WheelViewUtils.CreatePopView(mView,new WheelViewUtils.MyCallInterface(){
            @Override
            public void dismiss() {
                menuWindow.dismiss();
            }

            @Override
            public void textdetails(StringBuffer name) {
                if(timeType == 0)
                    startDate.setText(name);
                else
                    endDate.setText(name);
            }

        });

        // A new popup is built on every call, sized to the full width and the picker's height.
        menuWindow = new PopupWindow(mView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        menuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED );
        menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        menuWindow.setFocusable(true);
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dims the activity while the picker shows; the dismiss listener restores full opacity.
        backgroundAlpha(0.7f);
        menuWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        menuWindow.showAtLocation(mView, Gravity.CENTER_HORIZONTAL, 0, 0);
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the field means the next picker opening builds and assigns a fresh
                // window.
                menuWindow = null;
                backgroundAlpha(1f);
            }
        });

    }

    //设置透明度
    public  void backgroundAlpha(float bgAlpha)
    {
        // The alpha is set on the activity window's attributes, so everything behind the popup
        // fades together.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in initViews, closes this screen.
        if(item.getItemId() ==  android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
