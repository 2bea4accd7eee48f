/*
 * Lists past delivery bills for a date range and lets one bill be imported as the start of a new
 * delivery order. History requests go through DeliveryHistoryTask, with parameters built from the
 * stored login info, the two date texts and the paging fields. Results either replace the list
 * (type 0, from the confirm button or a pull-down) or are appended to it (type 1, from a pull-up).
 * Tapping a row's import icon fetches that bill's goods with FoodListTask, saves them to the local
 * database under a fresh id, and opens MakeDeliveryFreedom. The filter drawer opens only from the
 * toolbar button.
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
import valnotor.com.supplychain.http.task.deliverytask.DeliveryHistoryTask;
import valnotor.com.supplychain.http.task.deliverytask.FoodListTask;
import valnotor.com.supplychain.http.task.deliverytask.entity.BusinessDeliveryHistoryList;
import valnotor.com.supplychain.http.task.deliverytask.entity.BusinessFoodList;
import valnotor.com.supplychain.http.task.deliverytask.entity.DeliveryHistoryHeaderParams;
import valnotor.com.supplychain.http.task.deliverytask.entity.DeliveryHistoryResultData;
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
 * 配货出单  ——  历史单据
 */
@ContentView(R.layout.layout_delivery_history)
public class DeliveryHistoryOrder extends BaseActivity {

    //右侧侧滑菜单
    @ViewInject(R.id.right_menu)
    private RightMenu_NoState rightMenu;
    //侧滑面板
    @ViewInject(R.id.drawer_layout)
    private DrawerLayout drawerLayout;

    /**
     * The displayed text of both date fields is sent unchanged as the begin and end times of the
     * history query.
     */
    @ViewInject(R.id.start_date)
    private TextView startDate;
    @ViewInject(R.id.end_date)
    private TextView endDate;

    @ViewInject(R.id.make_sure)
    private Button makeSure;

    @ViewInject(R.id.all)
    private LinearLayout llAll;
    @ViewInject(R.id.no)
    private LinearLayout llNo;
    @ViewInject(R.id.wait)
    private LinearLayout llWait;
    @ViewInject(R.id.ok)
    private LinearLayout llOk;
    //列表
    @ViewInject(R.id.pull_to_refresh_listview)
    private PullToRefreshListView mPullToRefreshListView;
    //toolbar
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    //导航栏右侧按钮
    @ViewInject(R.id.btnRight)
    private Button toolbarRightBtn;
    //popWindow
    private PopupWindow menuWindow;
    //页索引
    private int pageBeginIndex  = 1;
    //每页条数
    private int pageSize        = 15;
    //页数
    private int pageNumber      =1;

    /**
     * Loaded in initData and read by both request builders, so no request can be built before
     * initData has run.
     */
    private LoginInfo loginInfo = null;

    /**
     * Rebuilt by initRequestParams before each history request, so it always reflects the current
     * dates and paging.
     */
    private DeliveryHistoryHeaderParams historyHeaderParams;

    /**
     * Rows shown by the adapter. A first-page load replaces this list, and each later page is
     * appended to it.
     */
    private ArrayList<DeliveryHistoryResultData> mData;

    private LayoutInflater	inflater	= null;

    /**
     * Rebuilt for each import from the tapped bill.
     */
    private FoodListTaskHeaderParams foodListTaskHeaderParams;

    /**
     * Local database opened in onCreate from the application's DaoConfig; imported goods rows are
     * saved here.
     */
    private DbManager dbManager;

    /**
     * Null until the first successful load creates it.
     */
    private BaseAdapter mAdapter = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflater = LayoutInflater.from(this);

        dbManager = x.getDb(MyApplication.instance.getDaoConfig());
    }

    //请求历史单据列表
    private void getWebBack(final int type) {
        // Type 0 reloads from the first page and type 1 appends the next page. The parameters are
        // rebuilt from the fields on every call, so pageBeginIndex and the date texts must already
        // be set.
        initRequestParams();
        new DeliveryHistoryTask().startDeliveryHistoryTask(new DeliveryHistoryTask.DeliveryHistoryTaskBackListener() {



            @Override

            public void getWebDataBack(BusinessDeliveryHistoryList historyList) {

                // The response ends both the loading dialog and the pull gesture, whether or not
                // the request succeeded.
                cancelDialog();

                mPullToRefreshListView.onRefreshComplete();

                // A null response, or any return code other than "0", counts as failure.
                if (historyList != null && "0".equals(historyList.getCodeReturn())) {

                    upDataListView(historyList,type);

                } else {

                    if (type == 1) {
                        // A failed pull-up undoes its page increment, so the next pull-up asks for
                        // the same page number again.
                        pageNumber--;
                    }

                    MyToast.show("请求失败");



                }



            }



        }, historyHeaderParams);

    }

    //更新列表
    private void upDataListView(BusinessDeliveryHistoryList historyList ,final int type) {
        List<DeliveryHistoryResultData> resultDataList = historyList.getResultData();
        // A page holding fewer rows than the page size shows "no more".
        if(resultDataList.size() < pageSize){
            MyToast.show("没有更多了");
        }



        // Type 0 starts a new list and builds a new adapter for it. Type 1 appends to the existing
        // list, and creates the list or the adapter only if no earlier load did.
        if (type == 0) {

            mData = new ArrayList<DeliveryHistoryResultData>();

            for(DeliveryHistoryResultData resultData : resultDataList){
                mData.add(resultData);
            }

            createAdapter();

        }else {

            if (mData == null) {

                mData = new ArrayList<DeliveryHistoryResultData>();

            }


            for(DeliveryHistoryResultData resultData : resultDataList){
                mData.add(resultData);
            }

            if (mAdapter == null) {

                createAdapter();

            }else {

                mAdapter.notifyDataSetChanged();

            }



        }


    }

    //适配器
    private void createAdapter() {
        // Each row shows the bill's row number, order number, date, supplier and store. The import
        // icon's listener captures that row's object, so the goods fetched belong to the tapped
        // bill.
        mAdapter = new MyAdapter<DeliveryHistoryResultData>(
                mData, R.layout.layout_delivery_history_list_item) {

            @Override
            public void bindView(ViewHolder holder, final DeliveryHistoryResultData obj, int position) {

                holder.setText(R.id.tv_row_number, String.valueOf(obj.getRowNum()));
                holder.setText(R.id.tv_contract_number,obj.getOrderNo());
                holder.setText(R.id.tv_contract_date, obj.getOccurDate());
                holder.setText(R.id.tv_supply_org, obj.getSupplierName());
                holder.setText(R.id.tv_storage, obj.getStoreName());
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

    //导入商品
    private void getFoodDetailBack(final DeliveryHistoryResultData obj){
        // A fresh UUID identifies the imported order. Every saved goods row is tagged with it, and
        // the same value is stored under "order_primary".
        final  String orderId = StringUtils.getOneUUID();//主键
        initFoodsDetailParams(obj);
        new FoodListTask().startFoodListTask(new FoodListTask.FoodListTaskBackListener() {



            @Override

            public void getWebDataBack(BusinessFoodList foodList) {

                cancelDialog();



                if (foodList != null && "0".equals(foodList.getCodeReturn())) {

                    List<ReSelectFood> reSelectFoodList = foodList.getResultData();

                    // An empty or missing goods list shows a message and saves nothing.
                    if(reSelectFoodList != null && reSelectFoodList.size() > 0){

                        for(ReSelectFood bean : reSelectFoodList){

                            bean.setPleaseMatchId(orderId);

                        }

                        try {

                            // All goods rows are saved in one call. If it throws DbException, the
                            // preference is not written and no screen is opened.
                            dbManager.save(reSelectFoodList);

                            PreferencesUtils.saveObject("order_primary",orderId);

                            // MakeDeliveryFreedom receives the source bill's supplier, store, note
                            // and dispatching id (as link_id), with activity_flag marking the
                            // history-import path.
                            Intent historyIntent = new Intent(DeliveryHistoryOrder.this,MakeDeliveryFreedom.class);

                            historyIntent.putExtra("activity_flag","delivery_history");

                            historyIntent.putExtra("purchase_supplier",obj.getSupplierName());

                            historyIntent.putExtra("purchase_storages",obj.getStoreName());

                            historyIntent.putExtra("link_id",obj.getDispatchingInBId());

                            historyIntent.putExtra("remark",obj.getNote());

                            historyIntent.putExtra("remark",obj.getNote());

                            startActivity(historyIntent);

                        } catch (DbException e) {

                            e.printStackTrace();

                            MyToast.show("导入失败");

                        }

                    }else{

                        MyToast.show("单据没有商品");

                    }
                } else {

                    // A null response or a return code other than "0" ends the import here, and
                    // nothing is saved.
                    MyToast.show("导入失败");



                }



            }



        }, foodListTaskHeaderParams);



    }


        //商品请求参数初始化
    private void initFoodsDetailParams(DeliveryHistoryResultData obj) {
        // Builds the goods request for one bill from the login ids plus the bill's supplier org
        // and dispatching id. The parent goods id, bill flag and empty selected-goods values are
        // fixed and sent as they stand.
        foodListTaskHeaderParams = new FoodListTaskHeaderParams();
        foodListTaskHeaderParams.setChainOrgId(loginInfo.getChainOrgId());
        foodListTaskHeaderParams.setContactId(loginInfo.getContactId());
        foodListTaskHeaderParams.setParentGoodsId("00001");
        foodListTaskHeaderParams.setSupplierId(obj.getSupplierOrg());
        foodListTaskHeaderParams.setOrgId(loginInfo.getOrgId());
        foodListTaskHeaderParams.setBId(obj.getDispatchingInBId());
        foodListTaskHeaderParams.setBillFlag("3");
        foodListTaskHeaderParams.setSeletedGoods("");

    }

    //请求的参数
    private void initRequestParams() {
        // Paging goes out as strings: the page size, and the 1-based first row of the requested
        // page, for example "16" for page 2.
        historyHeaderParams = new DeliveryHistoryHeaderParams();

        historyHeaderParams.setChainOrgId(loginInfo.getChainOrgId());

        historyHeaderParams.setOrgId(loginInfo.getOrgId());

        historyHeaderParams.setContactId(loginInfo.getContactId());

        historyHeaderParams.setBeginTime(String.valueOf(startDate.getText()));

        historyHeaderParams.setEndTime(String.valueOf(endDate.getText()));

        historyHeaderParams.setPageSize(String.valueOf(pageSize));

        historyHeaderParams.setPageBeginSize(String.valueOf(pageBeginIndex));

    }

    //点击事件
    @Event(value = {2131230815, 2131230889, 2131230761, 2131230997, 2131230804}, type = View.OnClickListener.class)
    private void onClick(View v) {
        // Clicks are routed by view id. The toolbar button opens the drawer, and each date field
        // opens the picker for that field.
        switch (v.getId()) {
            case R.id.btnRight:
                //点击右侧菜单打开
                if (!drawerLayout.isDrawerOpen(rightMenu)) {
                    drawerLayout.openDrawer(rightMenu);
                }
                break;
            case R.id.start_date:
                showPopwindow(0);
                break;
            case R.id.end_date:
                showPopwindow(1);
                break;
            case R.id.make_sure:
                // 判断右侧手势状态，关闭
                if (drawerLayout.isDrawerOpen(rightMenu)) {
                    drawerLayout.closeDrawer(rightMenu);
                }
                // Confirming resets paging to the first page before the reload, so the new date
                // range replaces the list instead of extending it.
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
        // Loads the saved login info and fills the two date fields with values from StringUtils in
        // the yyyy-MM-dd pattern.
        loginInfo = (LoginInfo) PreferencesUtils.getObject("login_info");
        startDate.setText(StringUtils.getQueryBeginTime("yyyy-MM-dd"));
        endDate.setText(StringUtils.getDataTime("yyyy-MM-dd"));
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //将滑动手势至于锁定状态
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // While locked closed, the drawer opens only through the toolbar button. Once open it is
        // unlocked so it can be swiped shut, and closing it locks it again.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                //解锁手势
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                //将滑动手势至于锁定状态
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });


        pullToRefreshListView();
    }

    //listView的下拉刷新
    private void pullToRefreshListView() {
        pullToRefreshShow();
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            // Pull-down returns paging to page 1 and replaces the list.
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 调用接口刷新数据
                pageBeginIndex = 1;
                pageNumber = 1;
                getWebBack(0);
            }

            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 调用接口刷新数据
                pageNumber++;
                // Turns the page number into the 1-based first row of that page. With pageSize 15,
                // page 2 gives 15*2-14 = 16 and page 3 gives 31. The fixed 14 fits only a page
                // size of 15.
                pageBeginIndex = pageSize * pageNumber - 14;
                getWebBack(1);
            }
        });
    }

    // 设置上拉提示信息
    private void pullToRefreshShow() {
        // Mode BOTH enables both gestures: pulling down reloads the first page and pulling up
        // loads the next one.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = mPullToRefreshListView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在载入...");
        startLabels.setReleaseLabel("订单正在路上...");

        ILoadingLayout endLabels = mPullToRefreshListView.getLoadingLayoutProxy(
                false, true);

        endLabels.setPullLabel("上拉加载...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("订单正在路上...");
    }

    //将时间选择器放到popwindow中显示
    private void showPopwindow(final int timeType) {

        // 利用layoutInflater获得View
        View view = LayoutInflater.from(this).inflate(R.layout.datapick, null);

        // The wheel picker passes the chosen date to textdetails and calls dismiss to close. A
        // timeType of 0 writes the start date, and any other value writes the end date.
        WheelViewUtils.CreatePopView(view, new WheelViewUtils.MyCallInterface() {
            @Override
            public void dismiss() {
                // menuWindow is assigned just below, before the popup is shown, so it is set by
                // the time the picker can call dismiss.
                menuWindow.dismiss();
            }

            @Override
            public void textdetails(StringBuffer details) {
                if(timeType == 0){
                    startDate.setText(details);
                }else{
                    endDate.setText(details);
                }

            }
        });
        menuWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        menuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置可获得焦点
        menuWindow.setFocusable(true);
        //设置弹窗外可点击，
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        //背景变暗
        backgroundAlpha(0.7f);
        //设置动画
        menuWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        //设置弹窗位置水平居中
        menuWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
        //添加消失的监听
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the reference and restoring full opacity undoes the dimming applied
                // when the popup opened.
                menuWindow = null;
                backgroundAlpha(1f);
            }
        });
    }
    //设置背景透明
    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole activity window, where 0 is transparent and 1 is opaque. The
        // popup uses 0.7 to dim the window and 1 to restore it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if(item.getItemId()==android.R.id.home){
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // After a 500 ms delay the list is put into its refreshing state, which starts a reload
        // through the refresh listener every time the activity resumes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshListView.setRefreshing();
            }
        },500);

    }

}
