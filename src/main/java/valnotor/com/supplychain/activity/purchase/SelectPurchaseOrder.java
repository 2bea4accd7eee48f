/*
 * Lists purchase orders for a date range in a pull-to-refresh list and imports a chosen order's
 * items into the local database before opening MakePurchaseFreedom. Loads go through getWebBack,
 * which builds request headers from the cached login, the two date fields and the paging values,
 * then hands the reply to upDateListVIew: type 0 replaces the list and any other type appends a
 * page. pageNumber and pageBeginIndex are shared paging state. Pull-down and the drawer's confirm
 * button reset them to 1, and pull-up advances them. Tapping a row's import icon fetches that
 * order's bill detail, tags every item with a fresh id, saves the items and passes the order's
 * supplier, link id, storage and note on to the next screen.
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
import valnotor.com.supplychain.http.task.purchasetask.OrderBillDetailTask;
import valnotor.com.supplychain.http.task.purchasetask.PurchaseOrderListTask;
import valnotor.com.supplychain.http.task.purchasetask.entity.BusiessPurchseOrder;
import valnotor.com.supplychain.http.task.purchasetask.entity.BusinessOrderBillDetail;
import valnotor.com.supplychain.http.task.purchasetask.entity.OrderBillDetailHeaderParams;
import valnotor.com.supplychain.http.task.purchasetask.entity.PurchaseOrderListHeaderParams;
import valnotor.com.supplychain.http.task.purchasetask.entity.PurchaseOrderRestult;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.layout_select_purchase_order)
public class SelectPurchaseOrder extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.drawer_layout)
    private DrawerLayout drawerLayout;

    @ViewInject(R.id.btnRight)
    private Button toolbarRightBtn;

    @ViewInject(R.id.right_menu)
    private RightMenu_NoState rightMenu;

    @ViewInject(R.id.start_date)
    private TextView startDate;

    @ViewInject(R.id.end_date)
    private TextView endDate;

    @ViewInject(R.id.make_sure)
    private Button makeSure;

    @ViewInject(R.id.ok)
    private LinearLayout llOk;

    @ViewInject(R.id.no)
    private LinearLayout llNo;

    @ViewInject(R.id.all)
    private LinearLayout llAll;

    @ViewInject(R.id.wait)
    private LinearLayout llWait;

    @ViewInject(R.id.pull_to_refresh_listview)
    private PullToRefreshListView mPullToRefreshListView;

    /**
     * 1-based index of the first row requested. Pull-up derives it from pageNumber, and a fresh
     * load resets it to 1.
     */
    private int pageBeginIndex = 1;

    /**
     * Rows per page; it is sent to the server and also used to judge that the last page has
     * arrived.
     */
    private int pageSize = 15;

    /**
     * 1-based number of the page last requested; a failed pull-up load steps it back by one.
     */
    private int pageNumber = 1;

    /**
     * Read from preferences in initData; while it is null, neither request builder fills in
     * headers.
     */
    private LoginInfo loginInfo = null;

    private LayoutInflater inflater = null;

    private BaseAdapter mAdapter = null;

    /**
     * Backing list of the adapter. A fresh load swaps in a new list object, so the adapter is
     * rebuilt then rather than notified.
     */
    private ArrayList<PurchaseOrderRestult> mData = null;

    /**
     * Date picker popup, set to null by its dismiss listener.
     */
    private PopupWindow menuWindow;

    private PurchaseOrderListHeaderParams headerParams;

    private OrderBillDetailHeaderParams billDetailHeaderParams;

    private DbManager dbManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        // xUtils database where imported order items are stored.
        dbManager = x.getDb(MyApplication.instance.getDaoConfig());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On each resume, after 500 ms, the list is put into its refreshing state. That runs the
        // refresh listener set in pullToRefreshListView, and it is how the list loads when the
        // screen opens or is returned to.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshListView.setRefreshing();
            }
        }, 500);
    }

    /**
     * type 0 requests a first page and replaces the list; any other value appends a page. The
     * callback closes both the progress dialog and the refresh indicator, whether the request
     * succeeds or fails.
     */
    private void getWebBack(int type) {
        initRequestParam();
        new PurchaseOrderListTask().startPurchseOrderListTask(new PurchaseOrderListTask.PuchaseOrderListBackListener() {
            @Override
            public void getWebDataBack(BusiessPurchseOrder busiessPurchseOrder) {
                cancelDialog();
                mPullToRefreshListView.onRefreshComplete();
                // A reply counts as success only when it is non-null and its return code is "0".
                if (busiessPurchseOrder != null && "0".equals(busiessPurchseOrder.getCodeReturn())) {
                    upDateListVIew(busiessPurchseOrder, type);
                } else {
                    // Only a failed append gives back the page it advanced. pageBeginIndex needs
                    // no rollback because the next pull-up recomputes it from pageNumber. Example:
                    // a pull-up from page 1 sets pageNumber to 2, fails and returns to 1, so the
                    // next pull-up asks for page 2 again.
                    if (type != 0 && pageNumber > 1) {
                        pageNumber = pageNumber - 1;
                    }
                    MyToast.show("请求失败");
                }
            }
        }, headerParams);

    }

    private void upDateListVIew(BusiessPurchseOrder busiessPurchseOrder, int type) {
        List<PurchaseOrderRestult> resultDataList = busiessPurchseOrder.getResultData();
        // Fewer than pageSize rows is treated as the last page. The toast is only a hint: pull-up
        // stays enabled.
        if (resultDataList.size() < pageSize) {
            MyToast.show("没有更多了");
        }
        // A fresh load copies the rows into a new list and builds a new adapter around it.
        if (type == 0) {
            mData = new ArrayList<>();
            for (PurchaseOrderRestult PurchaseOrderRestult : resultDataList) {
                mData.add(PurchaseOrderRestult);
            }
            createAdapter();
        } else {
            // An append that comes before any fresh load still works, because the list and the
            // adapter are created on demand.
            if (mData == null) {
                mData = new ArrayList<>();
            }
            for (PurchaseOrderRestult PurchaseOrderRestult : resultDataList) {
                mData.add(PurchaseOrderRestult);
            }
            if (mAdapter == null) {
                createAdapter();
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Each row shows its row number, order number, date and supplier name. Its import icon calls
     * getFoodDetailBack with that row's order.
     */
    private void createAdapter() {
        mAdapter = new MyAdapter<PurchaseOrderRestult>(mData, R.layout.layout_purchase_order_listview_item) {

            @Override
            public void bindView(MyAdapter.ViewHolder holder, final PurchaseOrderRestult obj, int position) {
                holder.setText(R.id.tv_row_number, String.valueOf(obj.getRowNum()));
                holder.setText(R.id.tv_contract_number, obj.getOrderNo());
                holder.setText(R.id.tv_contract_date, obj.getOccurDate());
                holder.setText(R.id.tv_supply_org, obj.getSupplierName());
                holder.setOnClickListener(R.id.iv_import, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog shown here is closed in getFoodDetailBack's callback.
                        showDialog();
                        getFoodDetailBack(obj);
                    }
                });
            }
        };
        mPullToRefreshListView.setAdapter(mAdapter);
    }

    private void getFoodDetailBack(final PurchaseOrderRestult obj) {
        // A new id links every imported item to the purchase session that opens next.
        final String orderId = StringUtils.getOneUUID();
        initFoodDetailParams(obj);
        new OrderBillDetailTask().startOrderBillDetailTask(new OrderBillDetailTask.OrderBillDetailTaskBackListener() {
            @Override
            public void getWebDataBack(BusinessOrderBillDetail businessOrderBillDetail) {
                cancelDialog();
                if (businessOrderBillDetail != null && "0".equals(businessOrderBillDetail.getCodeReturn())) {
                    List<ReSelectFood> reSelectFoods = businessOrderBillDetail.getResultData();
                    // A null or empty item list imports nothing and only shows a toast.
                    if (reSelectFoods != null && reSelectFoods.size() > 0) {
                        for (ReSelectFood bean : reSelectFoods) {
                            bean.setPleaseMatchId(orderId);
                        }
                        try {
                            // The items are saved first, then the id is stored under
                            // "order_primary", then the next screen starts. If the save throws,
                            // the preference is not updated and no screen is started.
                            dbManager.save(reSelectFoods);
                            PreferencesUtils.saveObject("order_primary", orderId);
                            Intent orderInetent = new Intent(SelectPurchaseOrder.this, MakePurchaseFreedom.class);
                            // "purchase_order" marks an import from an order; SelectPurchaseType
                            // uses "purchase_freedom" for a free-form purchase.
                            orderInetent.putExtra("activity_flag", "purchase_order");
                            orderInetent.putExtra("purchase_supplier", obj.getSupplierName());
                            orderInetent.putExtra("link_id", obj.getOrderBId());
                            orderInetent.putExtra("purchase_storages", obj.getStoreName());
                            orderInetent.putExtra("remark", obj.getNote());
                            startActivity(orderInetent);
                        } catch (DbException e) {
                            e.printStackTrace();
                            MyToast.show("导入失败");
                        }
                    } else {
                        MyToast.show("该单据没有商品");
                    }
                } else {
                    MyToast.show("导入失败");
                }

            }
        }, billDetailHeaderParams);

    }

    /**
     * Builds the detail-request headers from the login and the chosen order's supplier and bill
     * id. With no login, the earlier headers are left in place.
     */
    private void initFoodDetailParams(PurchaseOrderRestult obj) {
        if (loginInfo != null) {
            billDetailHeaderParams = new OrderBillDetailHeaderParams();
            billDetailHeaderParams.setChainOrgId(loginInfo.getChainOrgId());
            billDetailHeaderParams.setContactId(loginInfo.getContactId());
            billDetailHeaderParams.setSupplierId(obj.getSupplierOrg());
            billDetailHeaderParams.setBId(obj.getOrderBId());
            billDetailHeaderParams.setBillFlag("1");
        }
    }

    /**
     * Rebuilds the list-request headers from the login, the current text of both date fields and
     * the current paging values. With no login, only a toast is shown and headerParams keeps its
     * earlier value.
     */
    private void initRequestParam() {
        if (loginInfo != null) {

            headerParams = new PurchaseOrderListHeaderParams();

            headerParams.setChainOrgId(loginInfo.getChainOrgId());
            headerParams.setOrgId(loginInfo.getOrgId());
            headerParams.setContactId(loginInfo.getContactId());
            headerParams.setBillType("101");
            headerParams.setBeginTime(String.valueOf(startDate.getText()));
            headerParams.setEndTime(String.valueOf(endDate.getText()));
            headerParams.setPageSize(String.valueOf(pageSize));
            headerParams.setPageBeginIndex(String.valueOf(pageBeginIndex));
        } else {
            MyToast.show("登录失效请重新登录");
        }
    }

    /**
     * Handles the drawer button, the two date fields and the drawer's confirm button.
     */
    @Event(value = {2131230815, 2131230889, 2131230761, 2131230997, 2131230804})
    private void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnRight:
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
            // Confirm closes the drawer, restarts paging at page 1 and reloads the list with the
            // chosen dates.
            case R.id.make_sure:
                if (drawerLayout.isDrawerOpen(rightMenu)) {
                    drawerLayout.closeDrawer(rightMenu);
                }
                pageBeginIndex = 1;
                pageNumber = 1;
                showDialog();
                getWebBack(0);
                break;
        }
    }

    @Override
    protected void initData() {
        loginInfo = (LoginInfo) PreferencesUtils.getObject("login_info");
        // Both fields start out in the yyyy-MM-dd form, and the picker can later replace them.
        startDate.setText(StringUtils.getQueryBeginTime("yyyy-MM-dd"));
        endDate.setText(StringUtils.getDataTime("yyyy-MM-dd"));
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The drawer starts locked closed so a swipe cannot open it; only btnRight opens it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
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

    /**
     * Pull-down restarts at page 1 and replaces the list; pull-up advances one page and appends
     * it.
     */
    private void pullToRefreshListView() {
        pullToRefreshShow();

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                pageBeginIndex = 1;
                pageNumber = 1;
                getWebBack(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                pageNumber = pageNumber + 1;
                // Start row of the new page. With pageSize 15, page 2 gives 15*2-14 = 16 and page
                // 3 gives 31.
                pageBeginIndex = (pageSize * pageNumber) - 14;
                getWebBack(1);
            }
        });
    }


    private void pullToRefreshShow() {
        // BOTH turns on the pull-down header and the pull-up footer; the two proxies set the
        // labels for each.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = mPullToRefreshListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在载入...");
        startLabels.setReleaseLabel("订单正在路上...");

        ILoadingLayout endLabels = mPullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("订单正在路上...");
    }

    /**
     * timeType 0 writes the picked date into the start field; any other value writes it into the
     * end field.
     */
    private void showPopwindow(final int timeType) {
        View view = LayoutInflater.from(this).inflate(R.layout.datapick, null);

        WheelViewUtils.CreatePopView(view, new WheelViewUtils.MyCallInterface() {
            @Override
            public void dismiss() {
                // The picker's own dismiss closes the popup, and the popup's dismiss listener then
                // clears menuWindow.
                menuWindow.dismiss();
            }

            @Override
            public void textdetails(StringBuffer num) {
                if (timeType == 0) {
                    startDate.setText(num);
                } else {
                    endDate.setText(num);
                }
            }
        });
        menuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        menuWindow.setFocusable(true);
        // A non-null background together with focus lets a touch outside the popup, or the back
        // key, dismiss it.
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dims the screen while the popup is shown; onDismiss restores full opacity.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the alpha of the whole activity window, from 0 for fully transparent to 1 for fully
     * opaque.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

}
