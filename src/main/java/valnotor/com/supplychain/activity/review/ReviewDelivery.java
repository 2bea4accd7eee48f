/*
 * Lists outbound bills for review, filtered by a date range and a review status chosen in a
 * right-hand drawer, and opens a bill's details when it is tapped. Every list load goes through
 * getWebBack. It builds headParams from the stored login info, the two date texts, the status code
 * and the paging fields. upDataListVIew then either replaces the list (refresh) or appends to it
 * (load more). The paging fields, status and mdata are shared state changed by the click handlers
 * and the pull-to-refresh listener, so each must be set before getWebBack runs. Tapping a row
 * fetches that bill's details and forwards them to ReviewDetailsActivity.
 */
package valnotor.com.supplychain.activity.review;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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
import valnotor.com.supplychain.activity.one.view.RightMenu;
import valnotor.com.supplychain.common.Arith;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.PreferencesUtils;
import valnotor.com.supplychain.common.StringUtils;
import valnotor.com.supplychain.common.widget.WheelViewUtils;
import valnotor.com.supplychain.http.task.Review.ReviewDeliveryDetailsTask;
import valnotor.com.supplychain.http.task.Review.ReviewDeliveryMainListTask;
import valnotor.com.supplychain.http.task.Review.entity.BusinessReviewDeliveryMainList;
import valnotor.com.supplychain.http.task.Review.entity.ReviewDeliveryDetailsEntity;
import valnotor.com.supplychain.http.task.Review.entity.ReviewDeliveryDetailsParam;
import valnotor.com.supplychain.http.task.Review.entity.ReviewDeliveryList;
import valnotor.com.supplychain.http.task.Review.entity.ReviewDeliveryMainListHeadParams;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.CrossBillDetailTaskHeadParams;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @Description 审核出库界面
 */

@ContentView(R.layout.layout_review_delivery)
public class ReviewDelivery extends BaseActivity {
    @ViewInject(R.id.right_menu)
    private RightMenu rightMenu;
    @ViewInject(R.id.drawer_layout)
    private DrawerLayout drawerLayout;
    @ViewInject(R.id.start_date)
    private TextView startDate;
    @ViewInject(R.id.end_date)
    private TextView endDate;
    @ViewInject(R.id.make_sure)
    private Button makeSure;
    @ViewInject(R.id.pull_to_refresh_listview)
    private PullToRefreshListView mPullToRefreshListView;
    @ViewInject(R.id.btnRight)
    private Button toolbarRightBtn;
    @ViewInject(R.id.all)
    private LinearLayout llAll;
    @ViewInject(R.id.ok)
    private LinearLayout llOk;
    @ViewInject(R.id.wait)
    private LinearLayout llWait;
    @ViewInject(R.id.no)
    private LinearLayout llNo;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    private PopupWindow menuWindow;
    /**
     * Which filter panel is highlighted: 1 no-pass, 2 waiting, 3 reviewed, 4 all (see setChecked).
     * It starts at 4 to match status "0".
     */
    private int checkType = 4;
    private LayoutInflater inflater = null;
    private BaseAdapter mAdapter = null;
    private String status = "0";    // 0-全部， 1-未审核，2-已审核，4-未通过
    /**
     * 1-based index of the first row requested; it is recomputed from pageNumber on each pull-up.
     */
    private int pageBeginIndex = 1; // 起始行号
    private int pageSize = 15;      // 每页大小
    /**
     * Pages loaded so far, counting from 1; it is incremented before a load-more and rolled back
     * if that load fails.
     */
    private int pageNumber = 1;     // 当前页号
    private LoginInfo loginInfo = null;
    private ReviewDeliveryMainListHeadParams headParams;
    private CrossBillDetailTaskHeadParams detailTaskHeadParams;
    private ReviewDeliveryDetailsParam reviewDeliveryDetailsParam;
    /**
     * Rows backing the adapter; a refresh replaces this list and a load-more appends to it.
     */
    private ArrayList<ReviewDeliveryList> mdata = null;
    private DbManager dbManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        // Database handle opened with the application's DAO config.
        dbManager = x.getDb(MyApplication.instance.getDaoConfig());
    }

    @Override
    protected void initData() {
        // May be null; both request builders then only show a re-login toast.
        loginInfo = (LoginInfo) PreferencesUtils.getObject("login_info");
        // Both ends of the range default to today's date, so the first load covers a single day.
        startDate.setText(StringUtils.getDataTime("yyyy-MM-dd"));
        endDate.setText(StringUtils.getDataTime("yyyy-MM-dd"));
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Locked closed so the drawer cannot be swiped open; it opens only through the toolbar
        // button.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Unlocked while open so it can be swiped shut, then locked again once it closes.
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
        // Puts the list into its refreshing state 500 ms after each resume, which runs the list's
        // refresh listener, so the list reloads on first start and after returning from the
        // details screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshListView.setRefreshing();
            }
        },500);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds each listed view id to this handler through xUtils event injection.
     */
    @Event(value = {R.id.btnRight, R.id.start_date, R.id.end_date, R.id.make_sure, R.id.all, R.id.ok, R.id.wait, R.id.no, 2131230815}, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRight://右上角按钮，打开右滑界面
                if (!drawerLayout.isDrawerOpen(rightMenu)) {
                    drawerLayout.openDrawer(rightMenu);
                }
                break;
            case R.id.start_date://右滑界面开始时间
                showPopwindow(0);
                break;
            case R.id.end_date://右滑界面结束时间
                showPopwindow(1);
                break;
            case R.id.make_sure://提交按钮
                // Confirm closes the drawer and reloads from the first page with the current dates
                // and status.
                if (drawerLayout.isDrawerOpen(rightMenu)) {
                    drawerLayout.closeDrawer(rightMenu);
                }
                pageBeginIndex = 1;
                pageNumber = 1;
                showDialog();
                getWebBack(0);
                break;
            // The four status buttons only record the filter and highlight its panel; nothing is
            // fetched until confirm or a refresh.
            case R.id.wait://等待审核按钮
                checkType = 2;
                setChecked(checkType);
                status = "1";
                Log.d("lhn","未审核" + checkType );
                break;
            case R.id.ok://已审核按钮
                checkType = 3;
                setChecked(checkType);
                status = "2";
                Log.d("lhn","已审核" + checkType );
                break;
            case R.id.no://未通过按钮
                checkType = 1;
                setChecked(checkType);
                status = "4";
                Log.d("lhn","未通过" + checkType );
                break;
            case R.id.all://全部按钮
                checkType = 4;
                setChecked(checkType);
                status = "0";
                Log.d("lhn","全部" + checkType );
                break;
        }
    }

    /**
     * @param type 0：刷新  1：加载更多
     */
    private void getWebBack(final int type) {
        // Rebuilt before every request so it picks up the latest dates, status and page index.
        initRequsetParams();
        new ReviewDeliveryMainListTask().startDeliveryMainListTask(new ReviewDeliveryMainListTask.ReviewDeliveryMainListTaskBackListener() {
            @Override
            public void getWebDataBack(BusinessReviewDeliveryMainList dockMainList) {
                // The dialog and the pull indicator are cleared on success and on failure alike.
                cancelDialog();
                mPullToRefreshListView.onRefreshComplete();

                // A return code of "0" means success; a null reply is treated as a failure.
                if (dockMainList != null && "0".equals(dockMainList.getCodeReturn())) {
                    upDataListVIew(dockMainList,type);
                } else {
                    // Undoes the page bump from onPullUpToRefresh, so the next pull-up asks for
                    // the same page again.
                    if (type == 1 && pageNumber > 1) {
                        pageNumber--;
                    }
                    MyToast.show("请求失败");
                }
            }
        },headParams);

    }

    /**
     * Type 0 replaces the rows and builds a fresh adapter; type 1 appends and only notifies the
     * existing adapter. For example, a reply of 15 rows followed by one of 7 rows leaves 22 items,
     * and only the second reply shows the end toast.
     */
    private void upDataListVIew(BusinessReviewDeliveryMainList obj,int type) {
        final List<ReviewDeliveryList> resultData = obj.getResultData();
        // A reply with fewer than pageSize rows shows the end-of-list toast. This happens for a
        // refresh as well as for load-more.
        if (resultData.size() < pageSize) {
            MyToast.show("没有更多了");
        }
        if (type == 0) {
            mdata = new ArrayList<>();
            for (ReviewDeliveryList bean : resultData) {
                mdata.add(bean);
            }
            createAdapter();
        } else {
            // A load-more that arrives before any refresh still starts a list and an adapter.
            if (mdata == null) {
                mdata = new ArrayList<>();
            }
            for (ReviewDeliveryList bean : resultData) {
                mdata.add(bean);
            }
            if (mAdapter == null) {
                createAdapter();
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void createAdapter() {
        // Each row shows the order fields. The amount string is parsed as a double and rounded to
        // two decimals, so it must be numeric.
        mAdapter = new MyAdapter<ReviewDeliveryList>(mdata,R.layout.review_delivery_listview_item) {
            @Override
            public void bindView(ViewHolder holder, final ReviewDeliveryList obj, int position) {
                holder.setText(R.id.tv_order_type,obj.getOrderName());
                holder.setText(R.id.tv_order_time,obj.getOccurDate());
                holder.setText(R.id.tv_order_id,obj.getOrderNo());
                holder.setText(R.id.tv_order_org,obj.getSupplierName());
                holder.setText(R.id.tv_status,obj.getStatus());
                holder.setText(R.id.tv_order_number,"共计" + obj.getGoodsCount() + "项");
                holder.setText(R.id.tv_order_price,"金额:" + Arith.round(Double.parseDouble(obj.getAmount()),2));

                // The tag records the status so the badge's click handler can pick out pending
                // bills. Any status other than "待审核" is treated as reviewed.
                if ("待审核".equals(obj.getStatus())){
                    holder.setImageBackground(R.id.tv_status,R.drawable.wati_reviewed);
                    holder.setTag(R.id.tv_status,"待审核");
                } else {
                    holder.setImageBackground(R.id.tv_status,R.drawable.reviewed);
                    holder.setTag(R.id.tv_status,"已审核");
                }

                // Tapping anywhere on the row opens the details whatever the status.
                holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog();
                        getFoodDetailsBack(obj);
                    }
                });

                holder.setOnClickListener(R.id.tv_status, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only pending bills open from the status badge; any other status gets an
                        // already-reviewed toast.
                        if ("待审核".equals(String.valueOf(v.getTag()))){
                            if (obj != null){
                                showDialog();
                                getFoodDetailsBack(obj);
                            }
                        } else {
                            MyToast.show("该单据已审核");
                        }
                    }
                });

            }
        };
        mPullToRefreshListView.setAdapter(mAdapter);
    }

    private void getFoodDetailsBack(final ReviewDeliveryList obj) {
        // The request is built from this row's bill id, while the row object itself supplies the
        // status, amount and bill type passed along.
        String orderId = obj.getBId();
        initFoodDetailsParam(orderId);
        new ReviewDeliveryDetailsTask().startReviewDeliveryTask(new ReviewDeliveryDetailsTask.ReviewDeliveryDetailsBackListener() {
            @Override
            public void getWebDataBack(ReviewDeliveryDetailsEntity reviewDeliveryDetailsEntity) {
                cancelDialog();
                mPullToRefreshListView.onRefreshComplete();
                // The detail data goes to ReviewDetailsActivity with the row's status, amount and
                // bill type. Category "201" matches the bill type sent in the details request.
                if (reviewDeliveryDetailsEntity != null && ("0").equals(reviewDeliveryDetailsEntity.getCodeReturn())) {
                    Intent detailsIntent = new Intent(ReviewDelivery.this,ReviewDetailsActivity.class);
                    detailsIntent.putExtra("order_status",obj.getStatus());
                    detailsIntent.putExtra("order_category_id","201");
                    detailsIntent.putExtra("food_details",reviewDeliveryDetailsEntity.getResultData());
                    detailsIntent.putExtra("amount",obj.getAmount());
                    detailsIntent.putExtra("type",obj.getBillType());
                    startActivity(detailsIntent);
                } else {
                    MyToast.show("查看详情失败");
                }
            }
        },reviewDeliveryDetailsParam);
    }

    private void initFoodDetailsParam(String orderBId) {
        // Without login info only a toast is shown, and reviewDeliveryDetailsParam keeps its
        // previous value.
        if (loginInfo != null) {
            reviewDeliveryDetailsParam = new ReviewDeliveryDetailsParam();
            reviewDeliveryDetailsParam.setChainOrgId(loginInfo.getChainOrgId());
            reviewDeliveryDetailsParam.setBid(orderBId);
            reviewDeliveryDetailsParam.setContactId(loginInfo.getContactId());
            reviewDeliveryDetailsParam.setBillType("201");
        } else {
            MyToast.show("登录失效请重新登录");
        }

    }

    private void initRequsetParams() {
        // Without login info only a toast is shown, and headParams keeps its previous value.
        if (loginInfo != null) {
            headParams = new ReviewDeliveryMainListHeadParams();
            headParams.setChainOrgId(loginInfo.getChainOrgId());
            headParams.setOrgId(loginInfo.getOrgId());
            headParams.setContactId(loginInfo.getContactId());
            // Bill type "0" and every numeric field are sent as strings.
            headParams.setBillType("0");
            headParams.setBeginTime(String.valueOf(startDate.getText()));
            headParams.setEndTime(String.valueOf(endDate.getText()));
            headParams.setPageSize(String.valueOf(pageSize));
            headParams.setPageBeginIndex(String.valueOf(pageBeginIndex));
            headParams.setStatus(String.valueOf(status));
        } else {
            MyToast.show("登录失效请重新登录");
        }
    }

    /**
     * Highlights exactly one of the four filter panels with the selected shape and resets the
     * other three; a type outside 1-4 changes nothing.
     */
    private void setChecked(int type) {
        switch(type) {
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

    /**
     * timeType 0 writes the picked date to the start field, and any other value writes it to the
     * end field.
     */
    private void showPopwindow(final int timeType) {
        View view = LayoutInflater.from(this).inflate(R.layout.datapick, null);
        WheelViewUtils.CreatePopView(view, new WheelViewUtils.MyCallInterface() {
            @Override
            public void textdetails(StringBuffer sb) {
                if (timeType == 0) {
                    startDate.setText(sb);
                } else {
                    endDate.setText(sb);
                }
            }

            @Override
            public void dismiss() {
                // The picker's own dismiss callback closes the popup, which runs the dismiss
                // listener set below.
                menuWindow.dismiss();
            }
        });
        menuWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        menuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        menuWindow.setFocusable(true);
        // A background drawable together with focusable lets a touch outside or the back key close
        // the popup.
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dims the window to 70% while the picker is shown; the dismiss listener restores it to
        // full and clears menuWindow.
        backgroundAlpha(0.7f);
        menuWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        menuWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                menuWindow = null;
                backgroundAlpha(1.0f);
            }
        });
    }

    /**
     * Sets the alpha of the activity's whole window, where 1.0 is fully opaque.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    private void pullToRefreshListView() {
        pullToRefreshShow();
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts at page 1, row 1.
                pageBeginIndex = 1;
                pageNumber = 1;
                getWebBack(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With pageSize 15 this gives the first row of the next page: page 2 starts at row
                // 16 and page 3 at row 31.
                pageNumber++;
                pageBeginIndex = pageSize * pageNumber - 14;
                getWebBack(1);
            }
        });
    }

    private void pullToRefreshShow() {
        // BOTH enables pull-down refresh at the top and pull-up loading at the bottom.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The (true, false) proxy sets the header labels, and the (false, true) proxy below sets
        // the footer labels.
        ILoadingLayout startLabels = mPullToRefreshListView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("订单正在路上...");// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLabels = mPullToRefreshListView
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("订单正在路上...");// 上拉达到一定距离时，显示的提示
    }

}
