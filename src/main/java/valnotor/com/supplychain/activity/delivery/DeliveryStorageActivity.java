/*
 * Lists delivery-to-storage bills from the server in a pull-to-refresh list, filtered by a date
 * range and a review status chosen in a right-side drawer. Every list request goes through
 * getWebBack. It builds its parameters in initRequestParams from the logged-in user, the two date
 * TextViews, the status code and the paging fields. Type 0 replaces the shown list and type 1
 * appends the next page. Drawer choices only change fields until the confirm button resets paging
 * and requests again. Tapping a row fetches its goods: reviewed bills open a detail screen, and
 * other bills are saved to the local database and opened in the edit screen.
 */
package valnotor.com.supplychain.activity.delivery;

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
import valnotor.com.supplychain.activity.one.view.RightMenu;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.PreferencesUtils;
import valnotor.com.supplychain.common.StringUtils;
import valnotor.com.supplychain.common.widget.WheelViewUtils;
import valnotor.com.supplychain.http.task.deliverytask.DeliveryBillDetailsTask;
import valnotor.com.supplychain.http.task.deliverytask.DeliveryListTask;
import valnotor.com.supplychain.http.task.deliverytask.entity.BusinessDeliveryBillDetail;
import valnotor.com.supplychain.http.task.deliverytask.entity.BusinessDeliveryList;
import valnotor.com.supplychain.http.task.deliverytask.entity.DeliveryBillDetailResult;
import valnotor.com.supplychain.http.task.deliverytask.entity.DeliveryBillDetailsHeaderParams;
import valnotor.com.supplychain.http.task.deliverytask.entity.DeliveryListHeaderParams;
import valnotor.com.supplychain.http.task.deliverytask.entity.DeliveryListResultData;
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
 * 送库单页面
 */
@ContentView(R.layout.layout_delivery_storage)
public class DeliveryStorageActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.right_menu)
    private RightMenu rightMenu;
    @ViewInject(R.id.drawer_layout)
    private DrawerLayout drawerLayout;
    @ViewInject(R.id.btnRight)
    private Button toolbarRightBtn;
    @ViewInject(R.id.start_date)
    private TextView startDate;
    @ViewInject(R.id.end_date)
    private TextView endDate;
    @ViewInject(R.id.make_sure)
    private Button makeSure;
    @ViewInject(R.id.all)
    private LinearLayout llAll;
    @ViewInject(R.id.ok)
    private LinearLayout llOk;
    @ViewInject(R.id.wait)
    private LinearLayout llWait;
    @ViewInject(R.id.no)
    private LinearLayout llNo;
    /**
     * Holds the date picker popup only while it is shown; its dismiss listener sets the field back
     * to null.
     */
    private PopupWindow menuWindow;
    /**
     * Drawer tab highlight kept in step with status: 4 is all, 3 reviewed, 2 waiting and 1 not
     * passed, the same numbers setChecked switches on.
     */
    private int checkType = 4;
    private LayoutInflater inflater = null;
    private BaseAdapter mAdapter = null;
    @ViewInject(R.id.pull_to_refresh_listview)
    private PullToRefreshListView mPullToRefreshListView;
    private ArrayList<DeliveryListResultData> mData = null;
    private DeliveryListHeaderParams listHeaderParams;
    /**
     * Status code sent with the list request; the filter clicks pair checkType 4 with "0", 3 with
     * "2", 2 with "1" and 1 with "4", so this default matches checkType 4.
     */
    private String status = "0";
    /**
     * 1-based index of the first row to request; reset to 1 on refresh or confirm and derived from
     * pageNumber on pull-up.
     */
    private int pageBeginIndex = 1;
    /**
     * Rows asked for per request, and also the count below which a returned page is treated as the
     * last one.
     */
    private int pageSize = 15;
    /**
     * Page the list has loaded up to; a failed load-more steps it back, so the next pull-up asks
     * for the same page again.
     */
    private int pageNumber = 1;
    /**
     * Read from preferences in initData; both request builders read it, and a row tap requires it
     * to be non-null.
     */
    private LoginInfo loginInfo = null;
    /**
     * Rebuilt for each tapped row just before its details request.
     */
    private DeliveryBillDetailsHeaderParams detailsHeaderParams;
    @ViewInject(R.id.fab)
    private FloatingActionButton fab;
    private DbManager dbManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        // Database handle built from the application-wide DaoConfig; getFoodDetailsBack saves a
        // bill's goods through it.
        dbManager = x.getDb(MyApplication.instance.getDaoConfig());
    }

    /**
     * The four filter cases only set checkType and status and repaint the tabs; nothing is
     * requested until make_sure is tapped.
     */
    @Event(value = {R.id.btnRight, R.id.start_date, R.id.end_date, R.id.make_sure, R.id.all, R.id.ok, R.id.wait, R.id.no, R.id.fab})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRight:
                // Swipe-open is locked in initViews, so this button is how the drawer opens.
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
                if (drawerLayout.isDrawerOpen(rightMenu)) {
                    drawerLayout.closeDrawer(rightMenu);
                }
                // Confirm starts over from row 1 with the current dates and status and replaces
                // the list (type 0) instead of appending.
                pageBeginIndex = 1;
                pageNumber = 1;
                showDialog();
                getWebBack(0);
                break;
            case R.id.all:
                checkType = 4;
                setChecked(checkType);
                status = "0";
                Log.d("lhn", "全部"+checkType);
                break;
            case R.id.ok:
                checkType = 3;
                setChecked(checkType);
                status = "2";
                Log.d("lhn", "已审核"+checkType);
                break;
            case R.id.wait:
                checkType = 2;
                setChecked(checkType);
                status = "1";
                Log.d("lhn", "未审核"+checkType);
                break;
            case R.id.no:
                checkType = 1;
                setChecked(checkType);
                status = "4";
                Log.d("lhn", "未通过"+checkType);
                break;
            case R.id.fab:
                Intent intent = new Intent(DeliveryStorageActivity.this, SelectDeliveryType.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * type 0 reloads from the first row and replaces mData; type 1 appends the page that starts at
     * pageBeginIndex. The callback first hides the progress dialog and ends the pull-to-refresh
     * animation, so neither stays on screen after a failure. Success needs a non-null reply whose
     * codeReturn is "0".
     */
    private void getWebBack(final int type) {
        initRequestParams();
        new DeliveryListTask().startDeliveryListTask(new DeliveryListTask.DeliveryListTaskBackListener() {
            @Override
            public void getWebDataBack(BusinessDeliveryList deliveryListTask) {
                cancelDialog();
                mPullToRefreshListView.onRefreshComplete();
                if (deliveryListTask != null && "0".equals(deliveryListTask.getCodeReturn())) {
                    updateListView(deliveryListTask, type);
                } else {
                    // Undoes the pageNumber++ from onPullUpToRefresh so a retry asks for the same
                    // page; a failed refresh needs no undo because it always restarts at page 1.
                    if (type == 1) {
                        pageNumber--;
                    }
                    MyToast.show("请求失败");
                }
            }
        }, listHeaderParams);
    }

    /**
     * 更新ListView
     *
     * @param deliveryListTask
     */
    private void updateListView(BusinessDeliveryList deliveryListTask, int type) {
        // The reply is expected to carry a result list; an empty one shows the toast and, on
        // refresh, leaves an empty list.
        List<DeliveryListResultData> resultDataList = deliveryListTask.getResultData();
        // A page with fewer than pageSize rows counts as the last one; only a full page shows no
        // toast. pageNumber still advances on the next pull-up.
        if (resultDataList.size() < pageSize) {
            MyToast.show("没有更多了");
        }
        // A refresh builds a new list and a new adapter, so rows loaded before are dropped.
        if (type == 0) { // 下拉刷新
            mData = new ArrayList<DeliveryListResultData>();
            for (DeliveryListResultData orderListBean : resultDataList) {
                mData.add(orderListBean);
            }
            createAdapter();
        } else { // 加载更多
            // A load-more answer can arrive before any refresh has built mData or the adapter, so
            // both are created on demand; otherwise the rows are appended and the existing adapter
            // is notified.
            if (mData == null) {
                mData = new ArrayList<DeliveryListResultData>();
            }
            for (DeliveryListResultData orderListBean : resultDataList) {
                mData.add(orderListBean);
            }
            if (mAdapter == null) {
                createAdapter();
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 创建适配器
     */
    private void createAdapter() {
        // Binds each bill row with its row number, order number, date and supplier, plus a status
        // badge, and makes the row tappable.
        mAdapter = new MyAdapter<DeliveryListResultData>(mData, R.layout.layout_delivery_storege_list_item) {
            @Override
            public void bindView(ViewHolder holder, final DeliveryListResultData obj, int position) {
                holder.setText(R.id.tv_row_number, String.valueOf(obj.getRowNum()));
                holder.setText(R.id.tv_pl_write_number, obj.getOrderNo());
                holder.setText(R.id.tv_pl_write, obj.getOccurDate());
                holder.setText(R.id.tv_sy_write, obj.getSupplierName());
                // Only "待审核" gets the not-reviewed badge; "已审核" and every other status text show
                // the reviewed badge.
                if ("已审核".equals(obj.getStatus())) {
                    holder.setImageBackground(R.id.review, R.drawable.please_reviewed);
                } else if ("待审核".equals(obj.getStatus())) {
                    holder.setImageBackground(R.id.review, R.drawable.please_not_reviewed);
                } else {
                    holder.setImageBackground(R.id.review, R.drawable.please_reviewed);
                }
                holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap shows the dialog and fetches that bill's goods;
                        // getFoodDetailsBack closes the dialog when the reply comes back.
                        showDialog();
                        getFoodDetailsBack(obj);
                    }
                });
            }
        };
        mPullToRefreshListView.setAdapter(mAdapter);
    }

    /**
     * 获取单据商品明细，已审核的打开详情页，其余保存到本地后打开编辑页
     *
     * @param obj
     */
    private void getFoodDetailsBack(final DeliveryListResultData obj) {
        // Parameters are rebuilt from this row first, so the request carries its dispatchingInBId.
        initFoodsDetailParams(obj);
        new DeliveryBillDetailsTask().startDeliveryBillDetailsTask(new DeliveryBillDetailsTask.DeliveryBillDetailsTaskBackListener() {
            @Override
            public void getWebDataBack(BusinessDeliveryBillDetail orderFoodsDetail) {
                cancelDialog();
                if (orderFoodsDetail != null && "0".equals(orderFoodsDetail.getCodeReturn())) {
                    // The result is read without a null check, so a reply with codeReturn "0" must
                    // carry resultData.
                    DeliveryBillDetailResult data = orderFoodsDetail.getResultData();
                    List<ReSelectFood> reSelectFoods = data.getGoodsList();
                    // A missing or empty goods list stops here with a toast, whatever the bill's
                    // status.
                    if (reSelectFoods != null && reSelectFoods.size() > 0) {
                        // Reviewed bills are only shown: the whole result goes to the detail
                        // screen as an extra, and nothing is stored locally.
                        if ("已审核".equals(obj.getStatus())) {
                            Intent billDetailIntent = new
                                    Intent(DeliveryStorageActivity.this, DeliveryBillDetail.class);
                            billDetailIntent.putExtra("foodList", data);
                            startActivity(billDetailIntent);
                        } else {
                            // Each goods row is tagged with the bill id before saving, tying the
                            // stored rows to this bill; the same id is also kept in preferences
                            // under "order_primary".
                            for (ReSelectFood bean : reSelectFoods) {
                                bean.setPleaseMatchId(obj.getDispatchingInBId());
                            }
                            // The edit screen opens only after the save succeeds; a DbException
                            // shows the same failure toast as a bad server reply and the user
                            // stays on this list.
                            try {
                                dbManager.save(reSelectFoods);
                                PreferencesUtils.saveObject("order_primary", obj.getDispatchingInBId());
                                Intent unCheckIntent = new Intent(DeliveryStorageActivity.this, MakeDeliveryFreedom.class);
                                unCheckIntent.putExtra("activity_flag", "delivery_be_check");
                                unCheckIntent.putExtra("purchase_date", data.getOccurDate());
                                unCheckIntent.putExtra("purchase_supplier", data.getSupplierName());
                                unCheckIntent.putExtra("purchase_storages", data.getStoreName());
                                unCheckIntent.putExtra("remark", data.getNote());  // orderRemark
                                unCheckIntent.putExtra("link_id", data.getBId());  // linkId
                                startActivity(unCheckIntent);
                            } catch (DbException e) {
                                e.printStackTrace();
                                MyToast.show("导入失败");
                            }
                        }
                    } else {
                        MyToast.show("该单据没有商品");
                    }
                } else {
                    MyToast.show("导入失败");
                }
            }
        }, detailsHeaderParams);
    }

    /**
     * Detail request for one bill, keyed by its dispatchingInBId, with an empty parent goods id
     * and the same bill type "203" as the list request; loginInfo must be non-null here.
     */
    private void initFoodsDetailParams(DeliveryListResultData obj) {
        detailsHeaderParams = new DeliveryBillDetailsHeaderParams();
        detailsHeaderParams.setChainOrgId(loginInfo.getChainOrgId());
        detailsHeaderParams.setBid(obj.getDispatchingInBId());
        detailsHeaderParams.setContactId(loginInfo.getContactId());
        detailsHeaderParams.setPraentGoodsId("");
        detailsHeaderParams.setBillType("203");
    }

    /**
     * Builds the list query from the current state and has to run right before each request,
     * because the dates, status and pageBeginIndex may have changed since the last one. When
     * loginInfo is null, only the toast is shown and listHeaderParams keeps whatever it held
     * before, which is null until a first build succeeds.
     */
    public void initRequestParams() {
        if (loginInfo != null) {
            listHeaderParams = new DeliveryListHeaderParams();
            listHeaderParams.setChainOrgId(loginInfo.getChainOrgId());
            listHeaderParams.setOrgId(loginInfo.getOrgId());
            listHeaderParams.setContactId(loginInfo.getContactId());
            listHeaderParams.setBillType("203");
            listHeaderParams.setBeginTime(String.valueOf(startDate.getText()));
            listHeaderParams.setEndTime(String.valueOf(endDate.getText()));
            listHeaderParams.setPageSize(String.valueOf(pageSize));
            listHeaderParams.setPageBeginIndex(String.valueOf(pageBeginIndex));
            listHeaderParams.setStatus(status);
        } else {
            MyToast.show("登录失效请重新登录");
        }
    }

    @Override
    protected void initData() {
        // Both dates start as today in yyyy-MM-dd form, so until the user picks other dates the
        // requests cover a single day.
        loginInfo = (LoginInfo) PreferencesUtils.getObject("login_info");
        startDate.setText(StringUtils.getDataTime("yyyy-MM-dd"));
        endDate.setText(StringUtils.getDataTime("yyyy-MM-dd"));
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // 设置手势滑动无效
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Swiping cannot open the drawer; once it is open it is unlocked so a swipe can close it,
        // and each close locks it again.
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
        // After the 500 ms delay the list is put into its refreshing state, which runs the refresh
        // listener, so the list reloads each time this screen comes back to the foreground, for
        // example after the detail or edit screen closes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshListView.setRefreshing();
            }
        }, 500);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 监听左上角的返回箭头
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Home closes the screen, and the item is still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * 返回具体日期弹框
     *
     * @param timeType
     */
    private void showPopwindow(final int timeType) {
        // The wheel picker reports the chosen text through textdetails; timeType 0 writes it to
        // the start date and any other value to the end date.
        View view = LayoutInflater.from(this).inflate(R.layout.datapick, null);
        WheelViewUtils.CreatePopView(view, new WheelViewUtils.MyCallInterface() {
            @Override
            public void dismiss() {
                menuWindow.dismiss();
            }

            @Override
            public void textdetails(StringBuffer text) {
                if (timeType == 0) {
                    startDate.setText(text);
                } else {
                    endDate.setText(text);
                }
            }
        });
        menuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        menuWindow.setFocusable(true);
        // A non-null background lets the focusable popup close on outside touches and the back
        // key, and each of these also runs the dismiss listener below.
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置背景半透明
        backgroundAlpha(0.7f);
        // 设置动画效果
        menuWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        menuWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the field and restoring full opacity here covers every way the popup
                // can close, not only the picker's own dismiss callback.
                menuWindow = null;
                backgroundAlpha(1f);//弹出窗体消失
            }
        });
    }

    /**
     * 设置屏幕亮度  背景半透明
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of this activity's whole window, so 0.7 dims everything behind the
        // popup and 1 restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 改变滑条选中状态
     *
     * @param selectType
     */
    private void setChecked(int selectType) {
        // selectType uses the checkType numbers: the chosen tab gets the selected shape and the
        // other three get the plain one. Values outside 1 to 4 change nothing.
        switch (selectType) {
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
     * Wires both gestures to getWebBack: pull-down restarts at row 1 and replaces the list, and
     * pull-up appends the next page.
     */
    private void pullToRefreshListView() {
        pullToRefreshShow();
        // 上下滑动监听
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageBeginIndex = 1;
                pageNumber = 1;
                // 刷新数据
                getWebBack(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNumber++;
                // 1-based start row of the new page: with pageSize 15, page 2 starts at 30 - 14 =
                // 16 and page 3 at 45 - 14 = 31. The constant 14 equals pageSize minus one only
                // for the current size of 15.
                pageBeginIndex = pageSize * pageNumber - 14;
                // 加载更多数据
                getWebBack(1);
            }
        });
    }

    // 刷新按钮标签
    private void pullToRefreshShow() {
        //设置下拉和上拉同时禁用还是使用
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 显示头部 下拉刷新 显示标签
        ILoadingLayout startLabels = mPullToRefreshListView.getLoadingLayoutProxy(true, false);
        // 下拉刷新
        startLabels.setPullLabel("下拉刷新...");
        // 刷新时
        startLabels.setRefreshingLabel("正在载入...");
        // 释放发送请求
        startLabels.setReleaseLabel("订单正在路上...");
        // 显示尾部 上拉刷新 显示标签
        ILoadingLayout endLabels = mPullToRefreshListView.getLoadingLayoutProxy(false, true);
        // 上拉刷新
        endLabels.setPullLabel("上拉加载...");
        // 刷新时
        endLabels.setRefreshingLabel("正在载入...");
        // 释放发送请求
        endLabels.setReleaseLabel("订单正在路上...");
    }
}
