/*
 * Shows a paged, pull-to-refresh list of purchase request orders, filtered by status and date
 * range, and opens a tapped order either read-only or for further editing. The filters (four
 * status buttons and start and end date pickers) sit in a right-hand drawer. The drawer's confirm
 * button, the pull gestures and every onResume all go through getWebBack, which builds an
 * OrderListParam from the current filter fields and page index and then either replaces or appends
 * to mData in upDateListView. Tapping a row fetches that order's goods. Orders whose status is
 * "已审核" are handed to PleaseOrderReviewDetailsActivity as a serializable extra. Any other order
 * has its goods saved to the local database, tagged with the order id, before MakePleaseOrder
 * opens. Both request builders read loginInfo, which initData loads from preferences.
 */
package valnotor.com.supplychain.activity.one;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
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
import valnotor.com.supplychain.activity.one.view.RightMenu;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.PreferencesUtils;
import valnotor.com.supplychain.common.StringUtils;
import valnotor.com.supplychain.common.widget.WheelViewUtils;
import valnotor.com.supplychain.http.task.five.ReviewOrderDetailsTask;
import valnotor.com.supplychain.http.task.five.entity.ReviewOrderDetails;
import valnotor.com.supplychain.http.task.five.entity.ReviewOrderDetailsEntity;
import valnotor.com.supplychain.http.task.five.entity.ReviewOrderDetailsParam;
import valnotor.com.supplychain.http.task.one.OrderListTask;
import valnotor.com.supplychain.http.task.one.entity.BusinessOrders;
import valnotor.com.supplychain.http.task.one.entity.OrderListParam;
import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;
import valnotor.com.supplychain.http.task.one.entity.ResultData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 采购申请单
 */
@ContentView(R.layout.select_drawer_layout)
public class PleaseOrderActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.btnRight)
    private Button toolbarRightBtn;
    @ViewInject(R.id.drawer_layout)
    private DrawerLayout drawerLayout;
    @ViewInject(R.id.right_menu)
    private RightMenu rightMenu;
    @ViewInject(R.id.fab)
    private FloatingActionButton fab;
    @ViewInject(R.id.pull_to_refresh_listview)
    private PullToRefreshListView mPullToRefreshListView;//下拉刷新

    @ViewInject(R.id.all)
    private LinearLayout llAll;//全部按钮
    @ViewInject(R.id.ok)
    private LinearLayout llOk;//已审核按钮
    @ViewInject(R.id.no)
    private LinearLayout llNo;//未通过按钮
    @ViewInject(R.id.wait)
    private LinearLayout llWait;//未审核按钮

    @ViewInject(R.id.make_sure)
    private Button makeSure;//右边菜单的确定按钮

    @ViewInject(R.id.start_date)
    private TextView startDate;//起始时间
    @ViewInject(R.id.end_date)
    private TextView endDate;//终止时间

    private OrderListParam orderListParam = null;
    private PopupWindow menuWindow;//选择时间dialog

    /**
     * Only drives which status button setChecked highlights; the server filter is the separate
     * status string, which onClick sets alongside it (4 → "0", 3 → "2", 1 → "4", 2 → "1").
     */
    private int checkType = 4;// 1 未通过 2 未审核 3 已通过 4全部
    private LayoutInflater inflater = null;//初始化布局文件
    private BaseAdapter mAdapter = null;
    private ArrayList<ResultData> mData = null;//网络获得的list

    /**
     * Status code sent in OrderListParam; the default "0" is the same code the all button sets.
     */
    private String status = "0";//状态
    /**
     * 1-based index of the first row requested, not a page number; pull-down and confirm reset it
     * to 1, and pull-up derives it from pageNumber.
     */
    private int pageBeginIndex = 1;//开始条数
    /**
     * The constant 14 in onPullUpToRefresh equals pageSize - 1, so consecutive pages only line up
     * while this stays 15.
     */
    private int pageSize = 15;//每页多少数据
    /**
     * Advanced before a load-more request and decremented again in getWebBack if that request
     * fails.
     */
    private int pageNumber = 1;//上拉加载页数
    private LoginInfo loginInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化布局文件
        inflater = LayoutInflater.from(this);
        // The database handle is used only in getFoodDetailsBack to store the goods of an order
        // that is not yet reviewed.
        dbManager = x.getDb(MyApplication.instance.getDaoConfig());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // setRefreshing shows the header and triggers onPullDownToRefresh, so every return to this
        // screen reloads page 1 with the current filters after a 500 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshListView.setRefreshing();
            }
        }, 500);

    }

    /**
     * 获取返回数据重新加载UI
     */
    private void getWebBack(final int type){
        // Parameters are rebuilt on every call, so any filter or page changes made since the last
        // request are picked up here.
        initRequestParam();
        new OrderListTask().startOrderListTask(new OrderListTask.OrderListBackListener() {
            @Override
            public void getWebDataBack(BusinessOrders businessOrders) {
                // Both success and failure close the progress dialog and stop the refresh
                // indicator.
                cancelDialog();
                mPullToRefreshListView.onRefreshComplete();
                // Only a non-null response with codeReturn "0" updates the list; anything else
                // shows a toast.
                if(businessOrders != null && "0".equals(businessOrders.getCodeReturn())){
                    //更新界面
                    upDateListView(businessOrders,type);
                }else{
                    MyToast.show("请求失败");
                    // A failed load-more rolls back pageNumber so the next pull-up asks for the
                    // same page again; pageBeginIndex needs no rollback because it is recomputed
                    // from pageNumber.
                    if(type == 1){
                        pageNumber--;
                    }
                }
            }
        },orderListParam);
    }

    /**
     * 更新数据界面  类型为0  下拉刷新 1上拉加载
     * @param businessOrders 实体
     */
    private void upDateListView(BusinessOrders businessOrders,int type) {
        List<ResultData> resultDataList = businessOrders.getResultData();
        // Fewer than pageSize rows counts as the end of the data. An empty first page also shows this
        // toast.
        if(resultDataList.size() < pageSize){
            MyToast.show("没有更多了");
        }
        // Type 0 (pull-down or confirm) discards the old rows and builds a new adapter. Type 1
        // appends, creating the list or adapter if nothing has loaded yet.
        if(type == 0){
            mData = new ArrayList<>();
            final Iterator<ResultData> it = resultDataList.iterator();
            while (it.hasNext()) {
                mData.add(it.next());
            }
            createAdapter();
        }else{
            if(mData == null){
                mData = new ArrayList<>();
            }
            final Iterator<ResultData> it = resultDataList.iterator();
            while (it.hasNext()) {
                mData.add(it.next());
            }
            if(mAdapter == null){
                createAdapter();
            }else{
                // mData is the same list object that createAdapter handed to the adapter, so a
                // notify is enough to show the appended rows.
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void createAdapter(){
        // Builds a row adapter over mData showing row number, order number, date, note and
        // supplier. The status icon shows the reviewed image for every status except "待审核", so
        // only pending orders get the not-reviewed image.
        mAdapter = new MyAdapter<ResultData>(mData,R.layout.please_order_listview_item) {
            @Override
            public void bindView(ViewHolder holder, final ResultData obj, int position) {
                holder.setText(R.id.tv_row_number,new StringBuilder().append(obj.getRowNum()).toString());
                holder.setText(R.id.tv_pl_write_number,obj.getOrderNo());
                holder.setText(R.id.tv_pl_write, obj.getOccurDate());
                holder.setText(R.id.tv_note,obj.getNote());
                holder.setText(R.id.tv_sy_write,obj.getSupplierName());
                if("已审核".equals(obj.getStatus())){
                    holder.setImageBackground(R.id.review,R.drawable.please_reviewed);
                }else if("待审核".equals(obj.getStatus())){
                    holder.setImageBackground(R.id.review, R.drawable.please_not_reviewed);
                }else{
                    holder.setImageBackground(R.id.review, R.drawable.please_reviewed);
                }
                holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog opened here is closed by the goods-request callback in
                        // getFoodDetailsBack.
                        showDialog();
                        getFoodDetailsBack(obj);
                    }
                });
            }
        };
        mPullToRefreshListView.setAdapter(mAdapter);
    }

    private ReviewOrderDetailsParam reviewOrderDetailsParam;
    private DbManager dbManager;
    /**
     * Requests the goods of one order by its BId and routes by the row's status: "已审核" opens the
     * read-only screen, any other status goes to the editing path.
     */
    private void getFoodDetailsBack(final ResultData obj) {
        // Captured as final so the callback can tag each goods row with it and store it in
        // preferences.
        final String orderId = obj.getOrderBId();//订单Bid
        initFoodDetailsParam(orderId);
        new ReviewOrderDetailsTask().startReviewOrderTask(new ReviewOrderDetailsTask.ReviewOrderDetailsBackListener() {
            @Override
            public void getWebDataBack(ReviewOrderDetailsEntity selectFoodEntity) {
                cancelDialog();
                // A failed request shows "导入失败". A successful one with no goods shows a separate
                // toast and opens nothing.
                if(selectFoodEntity != null && "0".equals(selectFoodEntity.getCodeReturn())){
                    ReviewOrderDetails resultData = selectFoodEntity.getResultData();
                    List<ReSelectFood> reSelectFoodList = resultData.getGoodsList();
                    if(reSelectFoodList != null && reSelectFoodList.size() > 0){
                        if("已审核".equals(obj.getStatus())){
                            //已审核的跳转到详情界面
                            Intent detailsIntent = new Intent(PleaseOrderActivity.this,PleaseOrderReviewDetailsActivity.class);
                            // The detail screen reads this object back with
                            // getSerializableExtra("food_details").
                            detailsIntent.putExtra("food_details",resultData);
                            startActivity(detailsIntent);
                        }else {
                            //先保存到本地数据库 搜索出所有的商品加上订单主要id
                            for(ReSelectFood bean:reSelectFoodList){
                                // Tagging every goods row with the order id before saving links
                                // the local rows to this order.
                                bean.setPleaseMatchId(orderId);
                            }
                            try {
                                dbManager.save(reSelectFoodList);
                                // The id is stored under "order_primary" only after the save
                                // succeeds. On DbException neither this nor the navigation
                                // happens, and only a toast is shown.
                                PreferencesUtils.saveObject("order_primary",orderId);
                                //将订单的各项信息带到主界面
                                Intent reviewIntent = new Intent(PleaseOrderActivity.this,MakePleaseOrder.class);
                                // The "review_order" flag and the header fields travel as string
                                // extras; the goods themselves travel through the database.
                                reviewIntent.putExtra("activity_flag","review_order");
                                reviewIntent.putExtra("order_date",resultData.getOccurDate());
                                reviewIntent.putExtra("send_org",resultData.getSupplierName());
                                reviewIntent.putExtra("send_date",resultData.getAcceptDate());
                                reviewIntent.putExtra("department",resultData.getDepName());
                                reviewIntent.putExtra("remark",resultData.getNote());
                                startActivity(reviewIntent);
                            } catch (DbException e) {
                                e.printStackTrace();
                                MyToast.show("导入失败");
                            }
                        }
                    }else{
                        MyToast.show("该单据没有商品");
                    }
                }else{
                    MyToast.show("导入失败");
                }
            }
        },reviewOrderDetailsParam);
    }

    /**
     * 初始化获取商品列表请求参数
     */
    private void initFoodDetailsParam(String ordersID) {
        // Without loginInfo only a toast is shown, and reviewOrderDetailsParam keeps whatever
        // value it had before.
        if(loginInfo != null){
            reviewOrderDetailsParam = new ReviewOrderDetailsParam();
            reviewOrderDetailsParam.setChainOrgId(loginInfo.getChainOrgId());
            reviewOrderDetailsParam.setBid(ordersID);
            reviewOrderDetailsParam.setContactId(loginInfo.getContactId());
            // Same code as the order type sent in initRequestParam.
            reviewOrderDetailsParam.setBillType("201");
        }else{
            MyToast.show("登录失效请重新登录");
        }
    }



    /**
     * 网络请求的订单数据
     */
    private void initRequestParam() {
        // Dates are sent as the displayed text, in the yyyy-MM-dd form set by initData unless the
        // picker has replaced them. Without loginInfo, orderListParam keeps its earlier value.
        if(loginInfo != null){
            orderListParam = new OrderListParam();
            orderListParam.setBeginTime(String.valueOf(startDate.getText()));
            orderListParam.setEndTime(String.valueOf(endDate.getText()));
            orderListParam.setChainOrgId(loginInfo.getChainOrgId());
            orderListParam.setContactId(loginInfo.getContactId());
            orderListParam.setOrderType("201");
            orderListParam.setOrgId(loginInfo.getOrgId());
            orderListParam.setPageSize(String.valueOf(pageSize));
            orderListParam.setStatus(status);
            orderListParam.setPageBeginIndex(String.valueOf(pageBeginIndex));
        }else{
            MyToast.show("登录失效请重新登录");
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * xUtils binds this method as the click listener of every listed view id.
     */
    @Event(value = {R.id.all,R.id.ok,R.id.no,R.id.wait,R.id.start_date,R.id.end_date,R.id.btnRight,R.id.make_sure,R.id.fab}, type = View.OnClickListener.class)
    private void onClick(View v){
        switch(v.getId()){
            case R.id.all:
                // The status buttons only change the highlight and the status code; no request is
                // sent until make_sure.
                checkType = 4;
                setChecked(checkType);
                status = "0";
                Log.d("lhn","全部"+checkType);
                break;
            case R.id.ok:
                checkType = 3;
                setChecked(checkType);
                status = "2";
                Log.d("lhn","已审核"+checkType);
                break;
            case R.id.no:
                checkType = 1;
                setChecked(checkType);
                status = "4";
                Log.d("lhn","未通过"+checkType);
                break;
            case R.id.wait:
                checkType = 2;
                setChecked(checkType);
                status = "1";
                Log.d("lhn","未审核"+checkType);
                break;
            case R.id.start_date:
                showPopwindow(0);//开始时间
                break;
            case R.id.end_date:
                showPopwindow(1);//结束时间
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
                // Confirming resets paging to the first page (row index 1, page 1) and reloads
                // with type 0, so the list is replaced.
                pageBeginIndex = 1;
                pageNumber = 1;
                showDialog();
                getWebBack(0);
                break;
            case R.id.fab:
                //点击进行添加订单操作
                Intent intent = new Intent(this,SelectTypeActivity.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * 选择的时间
     * @param timeType 0 开始时间  1  结束时间
     */
    private void showPopwindow(final int timeType) {
        // Opens the wheel date picker in a bottom popup. The picked text goes into the start or
        // end field and takes effect on the next request.
        View view = LayoutInflater.from(PleaseOrderActivity.this).inflate(R.layout.datapick, null);
        WheelViewUtils.CreatePopView(view, new WheelViewUtils.MyCallInterface() {
            @Override
            public void dismiss() {
                // menuWindow is assigned further down, before the user can interact with the
                // popup, and cleared again in onDismiss.
                menuWindow.dismiss();
            }

            @Override
            public void textdetails(StringBuffer str) {
                if(timeType == 0){
                    startDate.setText(str);
                }else{
                    endDate.setText(str);
                }
            }
        });
        menuWindow = new PopupWindow(view, AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        menuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        menuWindow.setFocusable(true);// 获取焦点

        // 设置popupwindow 背景
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置popupwindow弹出窗体的背景
        PleaseOrderActivity.this.backgroundAlpha(0.7f);
        // Animation
        menuWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        // 设置窗体水平居中显示
        menuWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);

        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                menuWindow = null;
                PleaseOrderActivity.this.backgroundAlpha(1f);
            }
        });
    }

    /**
     * Changes the alpha attribute of the activity's own window, so all of its content fades
     * together.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Gives the button matching type (1 no, 2 wait, 3 ok, 4 all) the selected shape and resets the
     * other three; any other value changes nothing.
     */
    private void setChecked(int type){
        switch(type){
            case 1:
                llNo.setBackground(getResources().getDrawable(R.drawable.shape_cart_select));
                llWait.setBackground(getResources().getDrawable(R.drawable.shape_cart));
                llOk.setBackground(getResources().getDrawable(R.drawable.shape_cart));
                llAll.setBackground(getResources().getDrawable(R.drawable.shape_cart));
                break;
            case 2:
                llWait.setBackground(getResources().getDrawable(R.drawable.shape_cart_select));
                llNo.setBackground(getResources().getDrawable(R.drawable.shape_cart));
                llOk.setBackground(getResources().getDrawable(R.drawable.shape_cart));
                llAll.setBackground(getResources().getDrawable(R.drawable.shape_cart));
                break;
            case 3:
                llOk.setBackground(getResources().getDrawable(R.drawable.shape_cart_select));
                llNo.setBackground(getResources().getDrawable(R.drawable.shape_cart));
                llWait.setBackground(getResources().getDrawable(R.drawable.shape_cart));
                llAll.setBackground(getResources().getDrawable(R.drawable.shape_cart));
                break;
            case 4:
                llAll.setBackground(getResources().getDrawable(R.drawable.shape_cart_select));
                llOk.setBackground(getResources().getDrawable(R.drawable.shape_cart));
                llNo.setBackground(getResources().getDrawable(R.drawable.shape_cart));
                llWait.setBackground(getResources().getDrawable(R.drawable.shape_cart));
                break;

        }
    }

    @Override
    protected void initData() {
        // loginInfo may be null here, in which case both request builders fall back to a toast.
        // The default date range is today to tomorrow.
        loginInfo = (LoginInfo) PreferencesUtils.getObject("login_info");
        startDate.setText(StringUtils.getDataTime("yyyy-MM-dd"));
        endDate.setText(StringUtils.getTomorwTime("yyyy-MM-dd"));
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //侧滑菜单默认锁定关闭，打开后解锁
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Unlocked only while open, so the drawer can be swiped shut but not swiped open;
                // btnRight is the only way to open it.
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
        //下拉刷新
        pullToRefreshListView();


    }

    private void pullToRefreshListView() {
        pullToRefreshShow();
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                pageBeginIndex = 1;
                pageNumber = 1;
                getWebBack(0);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Example: after the first page, pageNumber becomes 2 and the begin index is 15 *
                // 2 - 14 = 16; the next pull gives 31.
                pageNumber++;
                pageBeginIndex = pageSize * pageNumber - 14;
                getWebBack(1);
            }
        });
    }

    private void pullToRefreshShow() {
        // BOTH enables the pull-down header and the pull-up footer, matching the two listener
        // callbacks.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = mPullToRefreshListView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("订单正在路上...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = mPullToRefreshListView.getLoadingLayoutProxy(
                false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("订单正在路上...");// 上拉达到一定距离时，显示的提示
    }


}
