/*
 * Lists the logged-in user's purchase orders of bill type 106 within a chosen date range, and lets
 * the user import any order into a cross-dock purchase screen. A query from the right-hand drawer
 * or a pull-down loads page one and replaces the list. A pull-up asks for the next page and
 * appends it. The paging counters are shared fields, and initRequsetParams reads them on every
 * request. Tapping a row's import icon fetches that order's lines, tags them all with one new UUID
 * and saves them to the local database. It then stores the UUID in preferences and opens
 * MakePurchaseCrossDuckFree with the order's supplier, ID, store and note.
 */
package valnotor.com.supplychain.activity.crossdocking.purchase;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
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
import com.orhanobut.logger.Logger;

import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.R;
import valnotor.com.supplychain.activity.BaseActivity;
import valnotor.com.supplychain.activity.adapter.MyAdapter;
import valnotor.com.supplychain.activity.entity.LoginInfo;
import valnotor.com.supplychain.activity.one.view.RightMenu_NoState;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.PreferencesUtils;
import valnotor.com.supplychain.common.StringUtils;
import valnotor.com.supplychain.common.widget.WheelViewUtils;
import valnotor.com.supplychain.http.task.crossdocking.purchase.OrderDetailTask;
import valnotor.com.supplychain.http.task.crossdocking.purchase.PurchaseOrderListTask;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.BusinessOrderDetail;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.BusinessPurchaseOrderList;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.DockPurchaseOrderListHeadParams;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.OrderDetailHeadParams;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.PurchaseOrderResultData;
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
 * 采购订单导入
 */
@ContentView(R.layout.layout_dock_purchase_order)
public class DockPurchaseOrder extends BaseActivity {


    @ViewInject(R.id.fab)
    private FloatingActionButton fab;
    @ViewInject(R.id.drawer_layout)
    private DrawerLayout drawerLayout;
    /**
     * Drawer panel opened by the toolbar's right button and closed again when the query button
     * runs.
     */
    @ViewInject(R.id.right_menu)
    private RightMenu_NoState rightMenu;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.btnRight)
    private Button toolbarRightBtn;
    @ViewInject(R.id.all)
    private LinearLayout llAll;
    @ViewInject(R.id.ok)
    private LinearLayout llOk;
    @ViewInject(R.id.pull_to_refresh_listview)
    private PullToRefreshListView mPullToRefreshListView;
    @ViewInject(R.id.start_date)
    private TextView startDate;
    @ViewInject(R.id.end_date)
    private TextView endDate;
    @ViewInject(R.id.make_sure)
    private Button makeSure;
    private LayoutInflater inflater = null;
    /**
     * Date picker popup that is currently open; the dismiss listener sets it back to null, so it
     * is non-null only while a picker is showing.
     */
    private PopupWindow menuWindow;
    /**
     * Null until the first successful load. Page-one loads replace it with a new adapter over the
     * new list, and appended pages reuse it.
     */
    private BaseAdapter mAdapter = null;
    private String status = "0";
    /**
     * 1-based row where the requested page starts, for example 1, 16, 31 for a page size of 15.
     */
    private int pageBeginIndex = 1;//分页起始条数
    private int pageSize = 15;//每页多少条数
    /**
     * 1-based number of the last page requested; pull-up derives pageBeginIndex from it.
     */
    private int pageNumber = 1;//初始第一页数据
    private DockPurchaseOrderListHeadParams headParams;//请求头参数
    private LoginInfo loginInfo = null;//登录信息
    /**
     * Rows shown in the list; the adapter is built over this same list object, so rows appended to
     * it appear after notifyDataSetChanged.
     */
    private ArrayList<PurchaseOrderResultData> mData = null;//采购订单列表集合
    private DbManager dbManager;
    private OrderDetailHeadParams detailHeadParams;//订单明细请求头参数


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        // Local database where the import step stores the fetched order lines.
        dbManager = x.getDb(MyApplication.instance.getDaoConfig());

    }

    @Override
    protected void initData() {
        // May be null; both request builders then only show a re-login toast instead of filling
        // their params.
        loginInfo = (LoginInfo) PreferencesUtils.getObject("login_info");//获取登录用户的信息
        // Default date range; these texts are sent unchanged as begin and end time in every list
        // request.
        startDate.setText(StringUtils.getQueryBeginTime("yyyy-MM-dd"));
        endDate.setText(StringUtils.getDataTime("yyyy-MM-dd"));
    }

    @Override
    protected void initViews() {
        //初始化右上角组件
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //初始化侧滑菜单
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Unlocking while open lets the user swipe the drawer shut; closing locks it
                // again.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        });
        pullToRefreshListView();
    }

    /**
     * Each time the screen comes back to the foreground, the list is put into its refreshing state
     * after 500 ms, which starts a refresh through the list's listener.
     */
    protected void onResume() {
        super.onResume();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Logger.d("采购订单导入-- " + "456");
                mPullToRefreshListView.setRefreshing();
            }
        }, 500);
    }


    /**
     * type 0 loads page one and replaces the list, and type 1 appends the page starting at
     * pageBeginIndex. The params are rebuilt from the current fields on every call, so callers
     * must set the counters first.
     */
    private void getWebBack(final int type) {
        Logger.d("采购订单导入-- " + "123");
        initRequsetParams();
        PurchaseOrderListTask helper = new PurchaseOrderListTask();
        helper.startPurchaseOrderListTask(new PurchaseOrderListTask.PurchaseOrderListTaskBackListener() {

            @Override
            public void getWebDataBack(BusinessPurchaseOrderList obj) {
                // Runs for both outcomes, ending the spinner shown by the query button and the
                // list's pull indicator.
                cancelDialog();
                mPullToRefreshListView.onRefreshComplete();
                Logger.d("采购订单导入-- " + GsonUtil.getGsonInstance().toJson(obj));
                if (obj != null && "0".equals(obj.getCodeReturn())) {
                    upDateListView(obj, type);
                } else {
                    // Undoes the pull-up's increment, so the next pull-up asks for the same page
                    // again. For example, if page 3 fails, pageNumber goes back to 2 and the next
                    // pull gives 3 and row 31 again. pageBeginIndex is left as it was, but it is
                    // recomputed before any later use.
                    if (type == 1) {
                        pageNumber--;
                    }
                    MyToast.show("请求失败");
                }
            }
        }, headParams);
    }

    /**
     * 更新listview 数据
     */
    private void upDateListView(BusinessPurchaseOrderList obj, int type) {
        List<PurchaseOrderResultData> resultDatas = obj.getResultData();
        // The hint appears whenever a page returns fewer rows than the page size. It does not turn off
        // pull-up, so later pulls keep sending requests.
        if (resultDatas.size() < pageSize) {
            MyToast.show("没有更多了");
        }
        // Page one: copy into a fresh list and build a new adapter, dropping all earlier rows.
        if (type == 0) {
            mData = new ArrayList<PurchaseOrderResultData>();
            for (PurchaseOrderResultData bean : resultDatas) {
                mData.add(bean);
            }
            createAdapter();
        } else {
            // Append path; creates the list when no page has loaded successfully yet.
            if (mData == null) {
                mData = new ArrayList<PurchaseOrderResultData>();
            }
            for (PurchaseOrderResultData bean : resultDatas) {
                mData.add(bean);
            }
            // Setting a new adapter already shows mData, so notifyDataSetChanged is skipped.
            if (mAdapter == null) {
                createAdapter();
                return;
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private void createAdapter() {
        // Each row shows the row number, order number, date and supplier. obj is final, so the
        // click listener imports the order that row was bound to.
        mAdapter = new MyAdapter<PurchaseOrderResultData>(mData, R.layout.layout_dock_purchase_order_list_item) {

            @Override
            public void bindView(ViewHolder holder, final PurchaseOrderResultData obj, int position) {
                holder.setText(R.id.tv_row_number, String.valueOf(obj.getRowNum()));
                holder.setText(R.id.tv_contract_number, obj.getOrderNo());
                holder.setText(R.id.tv_contract_date, obj.getOccurDate());
                holder.setText(R.id.tv_supply_org, obj.getSupplierName());
                holder.setOnClickListener(R.id.iv_import, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog();
                        getOrderDetail(obj);
                    }
                });
            }
        };
        mPullToRefreshListView.setAdapter(mAdapter);
    }

    private void getOrderDetail(final PurchaseOrderResultData obj) {
        // Fills detailHeadParams from this order before the request reads them.
        initOrderParams(obj);
        // One key per import, made before the request; every returned line gets it, so the saved
        // lines share the key stored under order_primary.
        final String orderId = StringUtils.getOneUUID();
        OrderDetailTask orderTask = new OrderDetailTask();
        orderTask.startAllOrderDetailTask(new OrderDetailTask.OrderDetailTaskBackListener() {
            @Override
            public void getWebDataBack(BusinessOrderDetail orderDetail) {
                cancelDialog();
                mPullToRefreshListView.onRefreshComplete();
                if (orderDetail != null && "0".equals(orderDetail.getCodeReturn())) {
                    List<ReSelectFood> reSelectFoods = orderDetail.getResultData();
                    if (reSelectFoods != null && reSelectFoods.size() > 0) {
                        for (ReSelectFood bean : reSelectFoods) {
                            bean.setPleaseMatchId(orderId);
                        }
                        try {
                            // The preference and the navigation happen only after the save
                            // returns. A DbException skips both and shows an import failure toast.
                            dbManager.save(reSelectFoods);
                            PreferencesUtils.saveObject("order_primary", orderId);//存入订货主键ID
                            Intent importIntent = new Intent(DockPurchaseOrder.this, MakePurchaseCrossDuckFree.class);
                            importIntent.putExtra("activity_flag", "dock_purchse_order");//采购单标记标识 跳转到采购下单页  合单的标识
                            importIntent.putExtra("purchase_supplier", obj.getSupplierName());//采购单供应商
                            importIntent.putExtra("link_id", obj.getOrderBId());//采购单逻辑ID
                            importIntent.putExtra("purchase_storages", obj.getStoreName());//采购订单仓库
                            importIntent.putExtra("remark", obj.getNote());//采购订单备注
                            startActivity(importIntent);
                        } catch (DbException e) {
                            e.printStackTrace();
                            MyToast.show("导入失败");
                        }
                    } else {
                        MyToast.show("该单据没有商品");
                    }
                } else {
                    MyToast.show("请求失败");
                }
            }
        }, detailHeadParams);
    }

    private void initOrderParams(PurchaseOrderResultData obj) {
        // Without login info, the earlier detailHeadParams is left in place and only a toast is
        // shown.
        if (loginInfo != null) {
            this.detailHeadParams = new OrderDetailHeadParams();
            detailHeadParams.setChainOrgId(loginInfo.getChainOrgId());
            detailHeadParams.setContactId(loginInfo.getContactId());
            detailHeadParams.setParentGoodsId("");
            detailHeadParams.setSupplierId(obj.getSupplierOrg());
            detailHeadParams.setOrgId(loginInfo.getOrgId());
            detailHeadParams.setBId(obj.getOrderBId());
            detailHeadParams.setBillFlag("1");
            detailHeadParams.setSelectedGoods("");
            // The order's lines always start at row 1, whatever page the order list is on.
            detailHeadParams.setPageBeginIndex("1");
            // Reuses the list's page size, so the detail request asks for at most 15 lines.
            detailHeadParams.setPageSize(String.valueOf(pageSize));
        } else {
            MyToast.show("登录失效请重新登录");
        }
    }


    /**
     * 初始化请求参数
     */
    private void initRequsetParams() {
        // Without login info, headParams keeps its earlier value and only a toast is shown.
        if (loginInfo != null) {
            this.headParams = new DockPurchaseOrderListHeadParams();
            headParams.setChainOrgId(loginInfo.getChainOrgId());
            headParams.setOrgId(loginInfo.getOrgId());
            headParams.setContactId(loginInfo.getContactId());
            headParams.setBillType("106");
            // Sends the date text as currently displayed, so whatever the picker wrote goes out
            // unchanged.
            headParams.setBeginTime(String.valueOf(startDate.getText()));
            headParams.setEndTime(String.valueOf(endDate.getText()));
            headParams.setPageSize(String.valueOf(pageSize));
            headParams.setPageBeginIndex(String.valueOf(pageBeginIndex));
            Logger.d("采购订单导入-- " + GsonUtil.getGsonInstance().toJson(headParams));
        } else {
            MyToast.show("登录失效请重新登录");
        }
    }


    private int checkType = 4;

    @Event({2131230815, 2131230889, 2131230761, 2131230997, 2131230804})
    private void onClick(View view) {
        // Routes clicks by view id. The right button opens the drawer, the date fields open a
        // picker for start (0) or end (1), and the query button resets paging and reloads.
        switch (view.getId()) {
            case R.id.btnRight:
                //弹出右边栏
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
            case R.id.make_sure://查询
                if (drawerLayout.isDrawerOpen(rightMenu)) {
                    drawerLayout.closeDrawer(rightMenu);
                }
                // Back to page one, so the new date range replaces the whole list.
                pageBeginIndex = 1;
                pageNumber = 1;
                showDialog();
                getWebBack(0);//查询类型
                break;
            default:
                break;

        }
    }

    /**
     * timeType 0 writes to the start date and any other value to the end date. A new popup is made
     * on each call and stored in menuWindow, which the picker's dismiss callback closes.
     */
    private void showPopwindow(final int timeType) {
        View view = LayoutInflater.from(this).inflate(R.layout.datapick, null);
        //弹出日历控件
        WheelViewUtils.CreatePopView(view, new WheelViewUtils.MyCallInterface() {
            @Override
            public void dismiss() {
                menuWindow.dismiss();
            }

            @Override
            public void textdetails(StringBuffer str) {
                if (timeType == 0) {
                    startDate.setText(str);
                } else {
                    endDate.setText(str);
                }
            }
        });
        menuWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        menuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        menuWindow.setFocusable(true);
        // With a background drawable and focus set, a touch outside the platform PopupWindow
        // dismisses it.
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dims the activity while the picker is open; onDismiss restores it to 1.
        backgroundAlpha(0.7f);
        // 设置popWindow弹出窗体动画效果
        menuWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 显示popWindow
        menuWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the field so it only refers to an open picker.
                menuWindow = null;
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * 弹窗显示时 背景灰色
     */
    public void backgroundAlpha(float f) {
        // Changes the window's alpha, so the whole activity dims rather than one view: 0.7 while a
        // picker shows, 1 otherwise.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = f;
        getWindow().setAttributes(lp);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in initViews, closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /*********************************************listview 实现上拉加载，下拉刷新*************************************************************/

    private void pullToRefreshListView() {
        pullToRefreshShow();
        mPullToRefreshListView.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-down restarts from row 1 and page 1, the same as the query button.
                        pageBeginIndex = 1;
                        pageNumber = 1;
                        getWebBack(0);//下拉刷新
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // The page counter moves forward before the request is sent, and moves
                        // back when the response fails.
                        pageNumber++;//下页数据
                        // Page 2 with size 15 gives 15*2-14 = 16 and page 3 gives 31, so each page
                        // starts right after the previous page's 15 rows.
                        pageBeginIndex = pageSize * pageNumber - (pageSize - 1);//下页起始条数
                        getWebBack(1);//上拉加载

                    }
                });
    }

    private void pullToRefreshShow() {
        // BOTH turns on pull-down at the top for refresh and pull-up at the bottom for the next
        // page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 显示的文字，用于显示刷新相关数据值
        ILoadingLayout startLabels = mPullToRefreshListView
                .getLoadingLayoutProxy(true, false);
        // Labels for the top header shown during pull-down.
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在载入...");
        startLabels.setReleaseLabel("订单正在路上...");


        ILoadingLayout endLabels = mPullToRefreshListView
                .getLoadingLayoutProxy(false, true);
        // Labels for the bottom footer shown during pull-up.
        endLabels.setPullLabel("上拉加载...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("订单正在路上...");

    }

}
