/*
 * Lists order documents of one fixed bill type within a chosen date range in a pull-to-refresh
 * list, and imports a selected document's goods into the local database before opening the
 * delivery-making screen. Each list request is rebuilt from the saved login info, the two date
 * texts and the shared paging fields. Its reply either replaces the list (pull-down or confirm) or
 * appends to it (pull-up). Importing fetches the document's goods, tags them with a fresh
 * identifier, saves them, stores that identifier in preferences and passes the document's fields
 * to the next activity as intent extras.
 */
package valnotor.com.supplychain.activity.crossdocking.delivery;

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
import valnotor.com.supplychain.http.task.crossdocking.delivery.DockPleaseOrderTask;
import valnotor.com.supplychain.http.task.crossdocking.delivery.GoodsListTask;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.BusinessDockPleaseOrder;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.BusinessGoodsList;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.DockPleaseOrderHeadParams;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.DockPleaseOrderResultData;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.GoodsListHeadParams;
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
 * The right drawer holds the filter (dates and status rows) and is opened only from the toolbar
 * button; the list reloads each time the activity resumes.
 */
@ContentView(R.layout.layout_dock_please_order)
public class DockPleaseOrder extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.drawer_layout)
    private DrawerLayout drawerLayout; /* 抽屉页面 */
    @ViewInject(R.id.btnRight) /*右上角搜索*/
    private Button toolbarRightBtn;
    @ViewInject(R.id.right_menu)
    private RightMenu_NoState rightMenu;/* 抽屉*/
    @ViewInject(R.id.start_date)
    private TextView startDate; /* 开始时间 */
    @ViewInject(R.id.end_date)
    private TextView endDate;/* 结束时间 */
    @ViewInject(R.id.all)
    private LinearLayout llAll;/* 单据状态：全部*/
    @ViewInject(R.id.wait)
    private LinearLayout llWait;/* 单据状态：草稿*/
    @ViewInject(R.id.ok)
    private LinearLayout llOk;/* 单据状态：审核通过*/
    @ViewInject(R.id.no)
    private LinearLayout llNo;/* 单据状态：作废*/
    @ViewInject(R.id.make_sure)
    private Button makeSure; /*确认按钮*/
    @ViewInject(R.id.pull_to_refresh_listview)
    private PullToRefreshListView mPullToRefreshListView; /*刷新listview*/
    /**
     * 1-based index of the first row requested; recomputed from pageNumber on pull-up and reset to
     * 1 on pull-down or confirm.
     */
    private int pageBeginIndex=1;
    /**
     * Rows per page, sent with both the list and the goods requests; also sets the threshold for
     * the "no more" toast.
     */
    private int pageSize=15;
    /**
     * Current page number; incremented before a pull-up request and decremented again if that
     * request fails, so the next pull-up asks for the same page.
     */
    private int pageNumber=1;
    /**
     * Rebuilt before every list request, so it reflects the date texts at request time.
     */
    private DockPleaseOrderHeadParams headParams;
    /**
     * Both request builders read its chain, org and contact ids, so it must be loaded before the
     * first request.
     */
    private LoginInfo loginInfo=null;
    /**
     * Set when the date picker is shown and set back to null in its dismiss listener.
     */
    private PopupWindow menuWindow; /*日期选择*/
    private LayoutInflater inflater=null;
    private BaseAdapter mAdapter=null;
    /**
     * Backing list shared with the adapter; a reload assigns a new list and so builds a new
     * adapter, while an append changes this list in place.
     */
    private ArrayList<DockPleaseOrderResultData> mData=null; /*集合*/
    /**
     * Rebuilt for each import by initBillDetailRequest and handed to the goods task.
     */
    private GoodsListHeadParams goodsListHeadParams;
    /**
     * Opened in onCreate from the application's db config; used to persist imported goods.
     */
    private DbManager dbManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        dbManager = x.getDb(MyApplication.instance.getDaoConfig());

    }

    @Override
    protected void initData() {
        loginInfo= (LoginInfo) PreferencesUtils.getObject("login_info");
        // The text of these two views is sent as is as the request's time range in
        // initRequsetParams.
        startDate.setText(StringUtils.getQueryBeginTime("yyyy-MM-dd")); /*开始时间*/
        endDate.setText( StringUtils.getDataTime("yyyy-MM-dd"));  /*结束时间，当前时间*/
    }
    @Event({R.id.btnRight,R.id.start_date,R.id.end_date,R.id.make_sure,R.id.ok})
    private void onClick(View v) {
        switch (v.getId()){
            case R.id.btnRight:
                // Only this button opens the drawer, because initViews locks swiping while it is
                // closed.
                if(! drawerLayout.isDrawerOpen(rightMenu)){
                    drawerLayout.openDrawer(rightMenu);
                }
                break;
            case R.id.start_date:
                // 0 makes the picker callback write the start date and 1 the end date.
                showPopwindow(0);
                break;
            case R.id.end_date:
                showPopwindow(1);
                break;
            case R.id.make_sure:
                /* 关闭抽屉页面 */
                if (drawerLayout.isDrawerOpen(rightMenu)) {
                    drawerLayout.closeDrawer(rightMenu);
                }
                /*列表查询条目初始值*/
                pageBeginIndex=1;
                pageNumber=1;
                // Shows the progress dialog that the task callback cancels; pull-to-refresh
                // requests do not show it.
                showDialog();
                // Process 0 makes the reply replace the whole list with the first page under the
                // new filter.
                getWebBack(0);
                break;
        }
    }

    /*获得网络*/
    private void getWebBack(final int process) {
        // Process 0 means reload and any other value means append; params are rebuilt first so the
        // request uses the current dates and pageBeginIndex.
        initRequsetParams();
        new DockPleaseOrderTask().startDockPleaseOrderTask(new DockPleaseOrderTask.DockPleaseOrderTaskBackListener() {
            @Override
            public void getWebBack(BusinessDockPleaseOrder obj) {
                // Both the dialog and the refresh indicator are ended on every reply, success or
                // failure.
                cancelDialog();
                mPullToRefreshListView.onRefreshComplete();
                // A reply counts as success only when it is non-null and its return code is the
                // string "0".
                if(obj!=null&&"0".equals(obj.getCodeReturn())){
                    upDataListVIew( obj,process);
                }else{
                    if(process!=0){
                        // Undoes the increment made in onPullUpToRefresh; pageBeginIndex is
                        // recomputed from pageNumber on the next pull-up.
                        pageNumber--;
                    }
                    MyToast.show("请求失败");
                }
            }
        },headParams);
    }
    /**
     * Flag 0 replaces mData with the new rows and builds a new adapter; any other flag appends to
     * mData, creating the list or the adapter if either does not exist yet.
     */
    private void upDataListVIew(final BusinessDockPleaseOrder obj,int flag) {
        List<DockPleaseOrderResultData> resultDataList=obj.getResultData();
        /*不足十四条时提示没有更多*/
        if(resultDataList.size()<(pageSize-1)){
            MyToast.show("没有更多了");
        }
        /*重新加载*/
        if(flag==0){
            // A fresh list is needed because the old adapter still holds the previous one;
            // createAdapter binds the new list.
            mData=new ArrayList<>();
            for (DockPleaseOrderResultData bean:resultDataList){
                mData.add(bean);
            }
            /*创建适配器，然后拿到对象挂载数据*/
            createAdapter();
        } else{
            if(mData==null){
                mData=new ArrayList<>();
            }
            for (DockPleaseOrderResultData bean:resultDataList){
                mData.add(bean);
            }
            if(mAdapter==null){
                createAdapter();
            }else{
                // The adapter wraps this same mData instance, so notifying it shows the appended
                // rows.
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void createAdapter() {
        // Each row shows date, order number and supplier; its import view starts the goods fetch
        // for that row's document.
        mAdapter=new MyAdapter<DockPleaseOrderResultData>(mData, R.layout.layout_dock_please_order_list_item) {
            @Override
            public void bindView(ViewHolder holder, final DockPleaseOrderResultData obj, int position) {
                holder.setText(R.id.tv_contract_date,obj.getOccurDate());
                holder.setText(R.id.tv_contract_number,obj.getOrderNo());
                holder.setText(R.id.tv_supply_org,obj.getSupplierName());
                holder.setOnClickListener(R.id.iv_import,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog();
                        getBillDetailBack(obj);
                    }
                });

            }
        };
        // Setting a new adapter redraws the list from the current mData.
        mPullToRefreshListView.setAdapter(mAdapter);
    }

    private void getBillDetailBack(final DockPleaseOrderResultData obj) {
        // Generated before the request and captured by the callback, so all goods saved by this
        // import share it.
        final String orderId = StringUtils.getOneUUID(); /*唯一标识*/
        initBillDetailRequest( obj);
        new GoodsListTask().startAllGoodsListTask(new GoodsListTask.GoodsListTaskBackListener() {
            @Override
            public void getWebDataBack(BusinessGoodsList goodsList) {
                cancelDialog();
                if(goodsList!=null&&"0".equals(goodsList.getCodeReturn())){
                    List<ReSelectFood> reSelectFoods=goodsList.getResultData();
                    // An empty goods list is only reported to the user; nothing is saved and no
                    // screen opens.
                    if(reSelectFoods.size() > 0){ /*当单据中有商品的 才能执行保存数据页面 */
                        for (ReSelectFood bean:reSelectFoods){
                            // Tagging every item with the same id lets the next screen pick out
                            // exactly this import's goods from the database.
                            bean.setPleaseMatchId( orderId);
                        }
                        try {
                            // If saving throws, the identifier is not stored and the next activity
                            // is not started.
                            dbManager.save(reSelectFoods);
                            PreferencesUtils.saveObject("order_primary", orderId);/*存储唯一标识符，进入下一个页面时取出数据显示*/
                            Intent importInent = new Intent(DockPleaseOrder.this, MakeDeliveryCrossDockFree.class);
                            // The next screen receives the document's supplier, bId as link id,
                            // store and note alongside the flag naming this source.
                            importInent.putExtra("activity_flag", "dock_please_order");/*请求单据做活动判断*/
                            importInent.putExtra("supplyername", obj.getSupplierName());
                            importInent.putExtra("link_id", obj.getBId());
                            importInent.putExtra("purchase_storages", obj.getStoreName());
                            importInent.putExtra("remark", obj.getNote());/*添加备注*/
                            startActivity(importInent);
                        } catch (DbException e) {
                            e.printStackTrace();
                            MyToast.show("导入失败");
                        }
                    }else{
                        MyToast.show("单据没有任何商品 ");
                    }
                }else{
                    MyToast.show("导入失败");
                }

            }
        },goodsListHeadParams);
    }

    /**
     * Builds a fresh goods request for one document: org and contact ids from the login, supplier
     * id and bId from the row, starting at row 1 with pageSize rows.
     */
    private void initBillDetailRequest(DockPleaseOrderResultData obj) {
        goodsListHeadParams= new GoodsListHeadParams();
        goodsListHeadParams.setChainOrgId(loginInfo.getChainOrgId());/*授权企业的id*/
        goodsListHeadParams.setContactId(loginInfo.getContactId());
        goodsListHeadParams.setParentGoodsId("00001");/*大类最基本的配置*/
        goodsListHeadParams.setSupplierId(obj.getSupplierOrg());/*供应商编码*/
        goodsListHeadParams.setOrgId(loginInfo.getOrgId());
        goodsListHeadParams.setBId(obj.getBId());/*联动标识*/
        goodsListHeadParams.setBillFlag("1");
        goodsListHeadParams.setSeletedGoods("");
        goodsListHeadParams.setPageBeginIndex("1");
        goodsListHeadParams.setPageSize(String.valueOf(pageSize));
    }

    /*设置请求参数*/
    private void initRequsetParams(){
        // A new object on each call, so no value is carried over from the previous request.
        headParams = new DockPleaseOrderHeadParams();
        headParams.setChainOrgId( loginInfo.getChainOrgId());
        headParams.setOrgId(loginInfo.getOrgId());
        headParams.setContactId(loginInfo.getContactId());
        headParams.setBillType("206");// 要货单单类型写死
        // Values written by the date picker take effect on the next request, not immediately.
        headParams.setBeiginTime(String.valueOf((startDate.getText())));
        headParams.setEndTime(String.valueOf(endDate.getText()));
        headParams.setPageSize(String.valueOf(pageSize));
        headParams.setPageBeginIndex(String.valueOf(pageBeginIndex));
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);/*初始化ToolBar*/
        /*去掉ToolBar的标题*/
        setTitle("");
        /*显示返回按钮*/
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        /* 设置抽屉页面的状态改变监听 */
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Swiping is locked while the drawer is closed and unlocked once it is open, so it can be
        // swiped shut but not swiped open.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }
            @Override
            public void onDrawerOpened(View drawerView) {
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
        // 延迟触发列表刷新
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after each resume, including a return from the import screen; the
                // refreshing state goes through the listener set in pullToRefreshListView and
                // reloads from page 1.
                mPullToRefreshListView.setRefreshing();
            }
        }, 500);
    }
    /*列表刷新listview*/
    private void pullToRefreshListView() {
        //设置刷新的显示格式
        pullToRefreshShow();
        // Pull-down restarts at page 1 and replaces the list; pull-up moves to the next page and
        // appends.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                pageBeginIndex = 1;
                pageNumber = 1;
                getWebBack(0);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                pageNumber++;
                // Converts the page number to a 1-based row index: with pageSize 15, page 2 gives
                // 30 - 14 = 16 and page 3 gives 31.
                pageBeginIndex = pageSize * pageNumber - (pageSize - 1);
                getWebBack (1);
            }
        });

    }
    /*listview状态切换*/
    private void pullToRefreshShow() {
        //设置上拉下拉
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        //设置下拉文本
        ILoadingLayout startLabels = mPullToRefreshListView.getLoadingLayoutProxy(true, false);
        // The start proxy labels the pull-down header and the end proxy the pull-up footer; both
        // exist because the mode allows both directions.
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在载入...");
        startLabels.setReleaseLabel("订单正在路上...");
        //设置上拉文本
        ILoadingLayout endLabels = mPullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("订单正在路上...");
    }
    /*时间选择器*/
    private void showPopwindow(final int timeType) { /*timeType决定设置哪个日期控件*/
        // 利用layoutInflater获得View
        View view = LayoutInflater.from(this).inflate(R.layout.datapick, null);
        // The callback writes the picked text to the start or end date view by timeType, and its
        // dismiss closes this popup.
        WheelViewUtils.CreatePopView(view, new WheelViewUtils.MyCallInterface() {
            @Override
            public void dismiss() {
                menuWindow.dismiss();
            }
            @Override
            public void textdetails(StringBuffer sb) {
                if (timeType ==0) {
                    startDate.setText(sb);
                } else {
                    endDate.setText(sb);
                }
            }
        });
        menuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focusable together with a background drawable lets a touch outside the popup or the back
        // key dismiss it.
        menuWindow.setFocusable(true);
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dims the activity window while the picker is shown; the dismiss listener restores full
        // opacity.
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
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, from 0 transparent to 1 opaque, by
        // writing its layout params back.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow enabled in initViews closes this activity.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
