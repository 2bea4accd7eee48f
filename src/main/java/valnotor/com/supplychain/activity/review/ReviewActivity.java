/*
 * Shows the logged-in user's orders for review in a paged pull-to-refresh list and lets them
 * filter, open details and approve an order. A right-side drawer sets the filters: a status, a
 * bill category and a start and end date. Those choices are kept in fields that initRequestParam
 * reads before each list request, so filter taps change nothing until the confirm button or a pull
 * starts a fetch. Approval takes one of two paths. If payment is on and the bill type is "201",
 * PayProcess handles it and reports back through sendStatus; otherwise ReviewOrderTask runs
 * directly. Both paths reload the list on success.
 */
package valnotor.com.supplychain.activity.review;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import valnotor.com.supplychain.R;
import valnotor.com.supplychain.activity.BaseActivity;
import valnotor.com.supplychain.activity.adapter.MyAdapter;
import valnotor.com.supplychain.activity.entity.LoginInfo;
import valnotor.com.supplychain.activity.frame.ConfirmAdapter;
import valnotor.com.supplychain.activity.frame.PayProcess;
import valnotor.com.supplychain.activity.review.view.ReviewRightMenu;
import valnotor.com.supplychain.common.Arith;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.PreferencesUtils;
import valnotor.com.supplychain.common.StringUtils;
import valnotor.com.supplychain.common.apppay.AliPayUtils;
import valnotor.com.supplychain.common.widget.WheelView;
import valnotor.com.supplychain.common.widget.WheelViewUtils;
import valnotor.com.supplychain.http.task.five.ReviewOrderDetailsTask;
import valnotor.com.supplychain.http.task.five.ReviewOrderListTask;
import valnotor.com.supplychain.http.task.five.ReviewOrderTask;
import valnotor.com.supplychain.http.task.five.entity.ReviewOrderDetailsEntity;
import valnotor.com.supplychain.http.task.five.entity.ReviewOrderDetailsParam;
import valnotor.com.supplychain.http.task.five.entity.ReviewOrderEntity;
import valnotor.com.supplychain.http.task.five.entity.ReviewOrderList;
import valnotor.com.supplychain.http.task.five.entity.ReviewOrderListEntity;
import valnotor.com.supplychain.http.task.five.entity.ReviewOrderListParam;
import valnotor.com.supplychain.http.task.five.entity.ReviewOrderParam;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 订单审核类
 */
@ContentView(R.layout.activity_review)
public class ReviewActivity extends BaseActivity implements PayProcess.BackPayStatus{

    private static final int SDK_PAY_FLAG = 1;

    /**
     * Default bill category, the same value that review_cate_one selects; it is sent to the server
     * as a string billType.
     */
    private int mCategoryId = 201;

    @ViewInject(R.id.review_cate_one)
    private LinearLayout mOneLl;
    @ViewInject(R.id.review_cate_two)
    private LinearLayout mTwoLl;
    @ViewInject(R.id.review_cate_three)
    private LinearLayout mThreeLl;
    @ViewInject(R.id.review_cate_four)
    private LinearLayout mFourLl;
    @ViewInject(R.id.review_cate_five)
    private LinearLayout mFiveLl;

    @ViewInject(R.id.pull_to_refresh_listview)
    private PullToRefreshListView mPullToRefreshListView;

    private LayoutInflater inflater = null;
    private BaseAdapter mAdapter = null;
    /**
     * Rows currently listed. A refresh (requestType 0) replaces it with a new list and a new
     * adapter; a load-more (requestType 1) appends to the same list.
     */
    private ArrayList<ReviewOrderList> mData = null;
    /**
     * Server status filter: "0" for all, and "4", "1" and "2" set by the no, wait and ok buttons
     * in onClick.
     */
    private String status = "0";
    /**
     * 1-based index of the first row on the requested page, derived from pageNumber and pageSize
     * in onPullUpToRefresh.
     */
    private int pageBeginIndex = 1;
    private int pageSize = 15;
    private int pageNumber = 1;

    private ReviewOrderListParam reviewOrderListParam;
    private ReviewOrderParam reviewOrderParam;
    private ReviewOrderDetailsParam reviewOrderDetailsParam;

    private LoginInfo loginInfo = null;
    /**
     * Mirrors the chosen status as 1 to 4, the same codes that setChecked switches on.
     */
    private int checkType = 4;

    @ViewInject(R.id.review_right_menu)
    private ReviewRightMenu reviewRightMenu;

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.btnRight)
    private Button toolbarRightBtn;

    @ViewInject(R.id.end_date)
    private TextView endDate;

    @ViewInject(R.id.start_date)
    private TextView startDate;

    @ViewInject(R.id.make_sure)
    private Button makeSure;

    @ViewInject(R.id.drawer_layout)
    private DrawerLayout drawerLayout;

    /**
     * The open date-picker popup; its dismiss listener sets it back to null.
     */
    private PopupWindow menuWindow;

    //弹出窗口的几个控件
    private WheelView year;
    private WheelView month;
    private WheelView day;

    private ReviewOrderList orderInfo = null;

    @ViewInject(R.id.ok)
    private LinearLayout llOk;

    @ViewInject(R.id.no)
    private LinearLayout llNo;

    @ViewInject(R.id.wait)
    private LinearLayout llWait;

    @ViewInject(R.id.all)
    private LinearLayout llAll;

    /**
     * Confirmation dialog, rebuilt by initDialog each time a pending status badge is tapped, so it
     * always refers to the tapped order.
     */
    private AlertDialog dialog = null;

    @ViewInject(R.id.fab)
    private FloatingActionButton fab;

    /**
     * Read from loginInfo in initData; initDialog uses it to choose the payment path over the
     * plain review call.
     */
    private boolean isNeedPay = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        // Sets up the drawer's controls before initViews and initData fill in the rest of the
        // screen.
        reviewRightMenu.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a 500 ms delay, starts the list's refresh state, which triggers the refresh
        // listener. Each return to this screen therefore reloads the list.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshListView.setRefreshing();
            }
        },500);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow is enabled in initViews; it closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Event(value = {2131230815, R.id.start_date, R.id.end_date,R.id.make_sure,R.id.btnRight ,R.id.ok ,R.id.no,R.id.wait,
            R.id.all,R.id.review_cate_one, R.id.review_cate_two, R.id.review_cate_three, R.id.review_cate_four, R.id.review_cate_five,})
    private void onClick(View view) {
        // The status and category cases only record the choice and highlight it in the drawer. A
        // fetch happens only on make_sure, a pull, or onResume.
        switch (view.getId()) {
            case R.id.start_date:
                showPopwindow(0);
                break;

            case R.id.end_date:
                showPopwindow(1);
                break;

            case R.id.make_sure:
                // Closes the drawer, resets paging to the first page and fetches with requestType
                // 0, so the filtered result replaces the list.
                if(drawerLayout.isDrawerOpen(reviewRightMenu)) {
                    drawerLayout.closeDrawer(reviewRightMenu);
                }
                pageBeginIndex = 1;
                pageNumber = 1;
                showDialog();
                getWebBack(0);
                break;

            case R.id.btnRight:
                // The drawer is locked closed, so a swipe cannot open it; this programmatic open
                // is how it is shown.
                if(!drawerLayout.isDrawerOpen(reviewRightMenu)) {
                    drawerLayout.openDrawer(reviewRightMenu);
                }
                break;

            // Status mapping: all gives checkType 4 and status "0"; no gives 1 and "4"; wait gives
            // 2 and "1"; ok gives 3 and "2".
            case R.id.all:
                checkType = 4;
                reviewRightMenu.setStatusSelect(R.id.all);
                status = "0";
                break;
            case R.id.no:
                checkType = 1;
                reviewRightMenu.setStatusSelect(R.id.no);
                status = "4";
                break;
            case R.id.wait:
                checkType = 2;
                reviewRightMenu.setStatusSelect(R.id.wait);
                status = "1";
                break;
            case R.id.ok:
                checkType = 3;
                reviewRightMenu.setStatusSelect(R.id.ok);
                status = "2";
                break;

            // Category mapping: one to five give the billType values 201, 102, 203, 106 and 206.
            case R.id.review_cate_one:
                reviewRightMenu.setCateSelect(R.id.review_cate_one);
                mCategoryId = 201;
                break;

            case R.id.review_cate_two:
                reviewRightMenu.setCateSelect(R.id.review_cate_two);
                mCategoryId = 102;
                break;

            case R.id.review_cate_three:
                reviewRightMenu.setCateSelect(R.id.review_cate_three);
                mCategoryId = 203;
                break;

            case R.id.review_cate_four:
                reviewRightMenu.setCateSelect(R.id.review_cate_four);
                mCategoryId = 106;
                break;

            case R.id.review_cate_five:
                reviewRightMenu.setCateSelect(R.id.review_cate_five);
                mCategoryId = 206;
                break;

            default:
                break;
        }
    }

    @Override
    protected void initData() {
        // loginInfo supplies the ids for every request parameter object built later.
        loginInfo = (LoginInfo)PreferencesUtils.getObject("login_info");
        isNeedPay = loginInfo.isPayOpenStatus();
        // Both dates start at today in yyyy-MM-dd form, so the first query covers only the current
        // day.
        startDate.setText(StringUtils.getDataTime("yyyy-MM-dd"));
        endDate.setText(StringUtils.getDataTime("yyyy-MM-dd"));

      }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Locked closed so an edge swipe cannot open the drawer; the listener unlocks it while it
        // is open so it can be swiped shut, then locks it again once closed.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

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
        // Sets the list to pull both ways and attaches the paging listener.
        pullToRefreshListView();
    }

    /**
     * Highlights exactly one of the four status tiles for codes 1 to 4 (no, wait, ok, all) and
     * resets the other three; any other code changes nothing.
     */
    private void setChecked(int code) {

        switch (code) {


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

    private void pullToRefreshListView() {
        pullToRefreshShow();
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {

                // A pull-down always restarts from page 1 and replaces the list.
                pageBeginIndex = 1;
                pageNumber = 1;
                getWebBack(0);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

                // The next page's first row is pageSize × pageNumber − (pageSize − 1). With
                // pageSize 15, page 2 starts at 16 and page 3 at 31.
                pageNumber++;
                pageBeginIndex = pageSize * pageNumber - (pageSize - 1);
                getWebBack(1);

            }
        });
    }

    /**
     * requestType 0 replaces the list and 1 appends to it; the same value decides the rollback on
     * failure.
     */
    private void getWebBack(final int requestType) {
        // The request is built from the current filter and paging fields at call time.
        initRequestParam();

        new ReviewOrderListTask().startReviewOrderListTask(new ReviewOrderListTask.ReviewOrderListBackListener() {
            @Override
            public void getWebDataBack(ReviewOrderListEntity reviewOrderListEntity) {
                // The progress dialog and the refresh indicator are cleared on success and on
                // failure alike.
                cancelDialog();
                mPullToRefreshListView.onRefreshComplete();
                if(reviewOrderListEntity != null && "0".equals(reviewOrderListEntity.getCodeReturn())) {
                    upDateListView(reviewOrderListEntity, requestType);
                }else {
                    // A failed load-more steps pageNumber back, so the next pull-up asks for the
                    // same page again. For example, a failed request for page 3 leaves pageNumber
                    // at 2, and the next pull recomputes pageBeginIndex as 31.
                    if(requestType == 1) {
                        pageNumber--;
                    }
                    MyToast.show("请求失败");
                }

            }
        },reviewOrderListParam);

    }

    private void upDateListView(final ReviewOrderListEntity reviewOrderListEntity,int requestType) {
        List<ReviewOrderList> tempData = reviewOrderListEntity.getResultData();

        // Shown when a page holds fewer than pageSize rows, so 14 or fewer with pageSize 15.
        // It does not stop later pull-ups.
        if(tempData.size() < pageSize) {
            MyToast.show("没有更多了");
        }

        // A refresh copies the page into a fresh list and builds a new adapter around it,
        // discarding earlier rows.
        if(requestType == 0) {
            mData = new ArrayList<>();
            for ( ReviewOrderList info : tempData ) {
                mData.add(info);
            }
            createAdapter();
        }else {
            // A load-more can arrive before any refresh has succeeded, so the list and adapter are
            // created on demand.
            if(mData == null) {
                mData = new ArrayList<>();
            }
            for ( ReviewOrderList info : tempData ) {
                mData.add(info);
            }
            if(mAdapter == null){
                createAdapter();
            }else {
                // Rows were appended to the same list the adapter was built with, so a notify is
                // enough to show them.
                mAdapter.notifyDataSetChanged();
            }

        }

    }

    private void createAdapter() {
        // bindView fills one row per order and attaches two click handlers per row.
        mAdapter = new MyAdapter<ReviewOrderList>(mData, R.layout.review_order_listview_item) {

            @Override
            public void bindView(ViewHolder holder, final ReviewOrderList obj, int position) {
                holder.setText(R.id.tv_order_type, obj.getOrderName());
                holder.setText(R.id.tv_order_time, obj.getOccurDate());
                holder.setText(R.id.tv_order_id, obj.getOrderNo());
                holder.setText(R.id.tv_order_org, obj.getSupplierName());
                holder.setText(R.id.tv_status, obj.getStatus());
                holder.setText(R.id.tv_order_number, "共计"+obj.getGoodsCount()+"项");
                // getAmount must be a numeric string, because Double.parseDouble throws otherwise;
                // the value is shown rounded to 2 decimals through Arith.round.
                holder.setText(R.id.tv_order_price, "金额:"+Arith.round(Double.parseDouble(obj.getAmount()), 2));

                // The status text is compared with the literal for "pending review". The result is
                // stored as the badge's tag, and the badge click handler reads that tag to decide
                // what to do.
                if("待审核".equals(obj.getStatus())) {
                    holder.setImageBackground(R.id.tv_status, R.drawable.wati_reviewed);
                    holder.setTag(R.id.tv_status,"待审核");
                }else {
                    holder.setImageBackground(R.id.tv_status, R.drawable.reviewed);
                    holder.setTag(R.id.tv_status,"已审核");
                }
                // A tap on the row fetches the order details and opens them on success.
                holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showDialog();
                        getFoodDetailsBack(obj);
                    }
                });

                // A tap on the badge opens the approval dialog only for pending orders; otherwise
                // it shows "already reviewed".
                holder.setOnClickListener(R.id.tv_status, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if("待审核".equals(String.valueOf(v.getTag()))) {
                            if(obj != null) {
                                initDialog(obj);
                                dialog.show();
                            }
                        }else {
                            MyToast.show("该单据已审核");
                        }
                    }
                });

            }
        };
        mPullToRefreshListView.setAdapter(mAdapter);
    }

    /**
     * Fills reviewOrderParam and reviewOrderDetailsParam from obj, then hands off to PayProcess.
     * Because this activity is passed as the callback, the outcome arrives in sendStatus.
     */
    private void pay(ReviewOrderList obj) {
        showDialog();
        PayProcess payProcess = new PayProcess(this,this);
        initReviewOrderParam(obj);
        initFoodDetailsParam(obj.getBId(), obj.getBillType());
        // The order's bId with its hyphens removed goes to ConfirmAdapter.createEntity; the
        // payment subject is built from the org name and the order number.
        payProcess.payWithDetails(obj.getBId(),reviewOrderDetailsParam,loginInfo.getLoginOrgId(), new ConfirmAdapter().createEntity(loginInfo,obj.getBId().replace("-", "")), AliPayUtils.orgOrderSubject(loginInfo.getOrgName(), obj.getOrderNo()), obj.getAmount());
    }

    @Override
    public void sendStatus(boolean copyStatus, int errorCode) {
        cancelDialog();
        if(copyStatus) {
            MyToast.show("审核成功");
            mPullToRefreshListView.setRefreshing();
        }else {
            String msg = "后台存单失败,请联系管理员";
            if(errorCode == 0) {
                msg = "后台存单失败,请联系管理员";
            }else if(errorCode == 1000001) {
                msg = "生成单据失败,请联系管理员";
            }else if(errorCode == 1000002) {
                msg = "订单加签失败,请联系管理员";
            }else if(errorCode == 1000003) {
                msg = "订单支付失败,请联系管理员";
            }else if(errorCode == 1000005) {
                msg = "账单金额为0,无法进行支付";
            }else {
                msg = "订单异常,请重试";
            }


            MyToast.show(msg);
        }
    }

    private void initDialog(final ReviewOrderList obj){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The question is built from the order name directly followed by the order number.
        builder.setMessage(
                "是否对" + obj.getOrderName()+obj.getOrderNo()+"进行审核?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The payment path runs only when payment is on and the bill type is exactly
                // "201"; every other order is reviewed directly.
                if(isNeedPay &&  obj.getBillType().equals("201")) {
                    pay(obj);
                }else {
                    showDialog();
                    getWebReviewOrderBack(obj);
                }
            }
        });
        // Cancel does nothing extra; the dialog closes itself.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog = builder.create();
    }



    private void getWebReviewOrderBack(ReviewOrderList obj) {

        // Rebuilds reviewOrderParam for this order before the request.
        initReviewOrderParam(obj);
        new ReviewOrderTask().startReviewOrderTask(new ReviewOrderTask.ReviewOrderBackListener() {
            @Override
            public void getWebDataBack(ReviewOrderEntity reviewOrderEntity) {

                cancelDialog();
                // A null result shows "review failed". Code "0" shows success and reloads the
                // list; "-4" shows nothing; any other code shows the server's message.
                if(reviewOrderEntity != null) {
                    if("0".equals(reviewOrderEntity.getCodeReturn())) {
                        MyToast.show("审核成功");
                        mPullToRefreshListView.setRefreshing();
                    }else if(!"-4".equals(reviewOrderEntity.getCodeReturn())) {
                        MyToast.show(reviewOrderEntity.getMessage());
                    }
                }else {
                    MyToast.show("审核失败");
                }
            }
        },reviewOrderParam);
    }

    private void initReviewOrderParam(ReviewOrderList obj) {

        // When loginInfo is null only a toast appears, and reviewOrderParam keeps whatever value
        // it held before.
        if(loginInfo != null) {
            reviewOrderParam = new ReviewOrderParam();
            reviewOrderParam.setChainOrgId(loginInfo.getChainOrgId());
            reviewOrderParam.setOrgId(loginInfo.getOrgId());
            reviewOrderParam.setBId(obj.getBId());
            reviewOrderParam.setOperatorId(loginInfo.getUserId());
            // billType is the order's own getBillType, not the category currently selected in
            // the menu.
            reviewOrderParam.setBillType(obj.getBillType());
        }else {
            MyToast.show("登录失效请重新登录");
        }
    }

    private void getFoodDetailsBack(final ReviewOrderList obj) {
        String orderId = obj.getBId();
        // Rebuilds reviewOrderDetailsParam for this order before the request.
        initFoodDetailsParam(orderId, obj.getBillType());
        new ReviewOrderDetailsTask().startReviewOrderTask(new ReviewOrderDetailsTask.ReviewOrderDetailsBackListener() {
            @Override
            public void getWebDataBack(ReviewOrderDetailsEntity reviewOrderDetailsEntity) {

                cancelDialog();
                // Ends any running pull indicator as well as the progress dialog.
                mPullToRefreshListView.onRefreshComplete();
                if(reviewOrderDetailsEntity != null && "0".equals(reviewOrderDetailsEntity.getCodeReturn())) {

                    // These extra keys must match what ReviewDetailsActivity reads.
                    Intent intent = new Intent(ReviewActivity.this,ReviewDetailsActivity.class);
                    intent.putExtra("order_status",obj.getStatus());
                    // order_category_id and type both carry the order's bill type.
                    intent.putExtra("order_category_id",obj.getBillType());
                    intent.putExtra("food_details",reviewOrderDetailsEntity.getResultData());
                    intent.putExtra("amount",obj.getAmount());
                    intent.putExtra("type",obj.getBillType());
                    startActivity(intent);
                }else {
                    MyToast.show("查看详情失败");
                }

            }
        },reviewOrderDetailsParam);
    }

    private void initFoodDetailsParam(String orderId, String billType) {
        // When loginInfo is null only a toast appears, and reviewOrderDetailsParam keeps its
        // earlier value.
        if(loginInfo != null) {
            reviewOrderDetailsParam = new ReviewOrderDetailsParam();
            reviewOrderDetailsParam.setChainOrgId(loginInfo.getChainOrgId());
            reviewOrderDetailsParam.setBid(orderId);
            reviewOrderDetailsParam.setContactId(loginInfo.getContactId());
            reviewOrderDetailsParam.setBillType(billType);
        }else {
            MyToast.show("登录失效请重新登录");
        }
    }



    /**
     * Every field is sent as a string. For example, mCategoryId 102 becomes "102", and
     * pageBeginIndex 16 becomes "16".
     */
    private void initRequestParam() {
        if(loginInfo != null) {
            reviewOrderListParam = new ReviewOrderListParam();
            reviewOrderListParam.setChainOrgId(loginInfo.getChainOrgId());
            reviewOrderListParam.setContactId(loginInfo.getContactId());
            reviewOrderListParam.setOrgId(loginInfo.getOrgId());
            reviewOrderListParam.setBillType(""+mCategoryId);
            reviewOrderListParam.setPageSize("" + pageSize);
            reviewOrderListParam.setStatus(status);
            // The dates are sent exactly as shown in the TextViews, either today's date from
            // initData or the date picked in the popup.
            reviewOrderListParam.setBeginDate(startDate.getText() + "");
            reviewOrderListParam.setEndDate(endDate.getText() + "");
            reviewOrderListParam.setPageBeginIndex("" + pageBeginIndex);
        }else {
            MyToast.show("登录失效请重新登录");
        }
    }

    private void pullToRefreshShow() {

        // BOTH enables pull-down to refresh and pull-up to load more; the two proxies below set
        // the labels for the header and the footer separately.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The arguments (true, false) select only the header loading layout; (false, true) below
        // selects only the footer.
        ILoadingLayout startLabels = mPullToRefreshListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("订单正在路上...");
        ILoadingLayout endLabels = mPullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("订单正在路上...");
    }

    /**
     * timeType 0 writes the picked date into startDate; any other value writes it into endDate.
     */
    private void showPopwindow(final int timeType) {

        // 利用layoutInflater获得View
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.datapick, null);

        // CreatePopView wires up the wheels in the inflated layout. Its callbacks close the popup
        // and pass the picked date text back here.
        WheelViewUtils.CreatePopView(view, new WheelViewUtils.MyCallInterface() {
            @Override
            public void dismiss() {

                // menuWindow is assigned below, before the popup is shown, so it is set by the
                // time this callback can run.
                menuWindow.dismiss();
            }

            @Override
            public void textdetails(StringBuffer time) {
                if(timeType == 0) {
                    startDate.setText(time);
                }else {
                    endDate.setText(time);
                }
            }
        });

        // 创建一个PopupWindow
        // 参数1：contentView 指定PopupWindow的内容
        // 参数2：width 指定PopupWindow的width
        // 参数3：height 指定PopupWindow的height
        menuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        // 使其聚集
        menuWindow.setFocusable(true);
        // 设置允许在外点击消失
        menuWindow.setBackgroundDrawable(new BitmapDrawable());

        // 显示的位置为:屏幕的宽度的中间位置
        menuWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);

        // 关闭时释放弹窗引用
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                // Clearing the field on dismiss keeps it from pointing to a closed popup; each
                // call to showPopwindow creates a new one.
                menuWindow = null;
            }
        });

    }
}
