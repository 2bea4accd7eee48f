/*
 * Lists past direct-transfer orders for a chosen date range, with pull-to-refresh paging, and lets
 * the user import one into a new order. The pull handlers, the confirm button and
 * initRequsetParams share the paging state (pageNumber, pageBeginIndex, pageSize);
 * initRequsetParams copies it into headParams just before each request. Importing fetches the
 * order's goods and tags each one with a fresh UUID. It saves them in the local xUtils database
 * and stores that UUID under order_primary. It then opens MakePurchaseCrossDuckFree with the
 * order's header fields. Each return to the screen triggers a reload of the first page.
 */
package valnotor.com.supplychain.activity.crossdocking.purchase;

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
import valnotor.com.supplychain.http.task.crossdocking.purchase.OrderDetailTask;
import valnotor.com.supplychain.http.task.crossdocking.purchase.PurchaseHistoryListTask;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.BusinessOrderDetail;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.BusinessPurchaseHistoryList;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.OrderDetailHeadParams;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.PurchaseHistoryListHeadParams;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.PurchaseHistoryListResultData;
import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/** 历史直拨单：选一张以前的直拨单，把它的商品导入新的直拨单 **/
@ContentView(R.layout.layout_dock_history_order)
public class DockPurchaseHistoryOrder extends BaseActivity {
    @ViewInject(R.id.toolbar) private Toolbar toolbar;
    @ViewInject(R.id.pull_to_refresh_listview) private PullToRefreshListView mPullToRefreshListView;
    @ViewInject(R.id.drawer_layout) private DrawerLayout drawerLayout;
    @ViewInject(R.id.right_menu) private RightMenu_NoState rightMenu;//带过滤菜单页面
    @ViewInject(R.id.start_date) private TextView startDate;//开始日期
    @ViewInject(R.id.end_date) private TextView endDate;//结束日期
    /**
     * Before a next-page request it is set to pageSize * (pageNumber - 1) + 1; for example, page 3
     * with size 15 starts at row 31.
     */
    private int pageBeginIndex = 1;//起始行数
    private int pageSize = 15;
    /**
     * Pull-up increments it before the request, and a failed next-page request steps it back so
     * the same page is asked for again.
     */
    private int pageNumber = 1;//当前是第几页
    private PopupWindow menuWindow;
    private LoginInfo loginInfo = null;
    private PurchaseHistoryListHeadParams headParams;
    /**
     * Created by createAdapter; it stays null until the first successful response.
     */
    private BaseAdapter mAdapter = null;
    private ArrayList<PurchaseHistoryListResultData> mData = null;
    private DbManager dbManager;//本地数据库实例
    private OrderDetailHeadParams detailHeadParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already run initViews and initData through BaseActivity, so this
        // handle is set after them; it is first needed only when an import response arrives.
        dbManager = x.getDb(MyApplication.instance.getDaoConfig());
    }

    /**
     * xUtils binds these ids to this method from the annotation, so no listener is registered by
     * hand.
     */
    @Event(value = {R.id.btnRight, R.id.start_date, R.id.end_date, R.id.make_sure})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRight:
                // This button is the only way to open the drawer, because initViews locks it
                // closed.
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
            case R.id.make_sure://确定：从第一页重新查询
                if (drawerLayout.isDrawerOpen(rightMenu)) {
                    drawerLayout.closeDrawer(rightMenu);
                }
                // Resets both paging fields so the reload asks for row 1 with the new dates; the
                // list is then rebuilt rather than appended to.
                pageBeginIndex = 1;
                pageNumber = 1;
                showDialog();
                getWebBack(0);
                break;
        }
    }

    //请求历史直拨单列表 (0 重新加载, 1 加载下一页)
    private void getWebBack(final int type) {
        // Rebuilds headParams from the current dates and paging fields, so the values changed just
        // before this call are the ones sent.
        initRequsetParams();
        new PurchaseHistoryListTask().startPurchaseHistoryListTask(new PurchaseHistoryListTask.PurchaseHistoryListTaskBackListener() {
            @Override
            public void getWebDataBack(BusinessPurchaseHistoryList obj) {
                // The dialog and the pull indicator are both cleared first, on success or failure;
                // cancelDialog does nothing when no dialog is showing, which is the case for loads
                // started by a pull.
                cancelDialog();
                mPullToRefreshListView.onRefreshComplete();
                // Success needs a non-null body with code "0"; anything else shows a toast and
                // keeps the current list.
                if (obj != null && "0".equals(obj.getCodeReturn())) {
                    upDataListView(obj, type);
                } else {
                    if (type == 1) {
                        pageNumber--;//本页未加载成功，下次上拉重新请求本页
                    }
                    MyToast.show("请求失败");
                }
            }
        }, headParams);
    }

    private void upDataListView(BusinessPurchaseHistoryList obj, int type) {
        // A page shorter than pageSize is taken as the last one (for example 9 rows with size 15),
        // but its rows are still added.
        List<PurchaseHistoryListResultData> resultDatas = obj.getResultData();
        if (resultDatas.size() < pageSize) {
            MyToast.show("没有更多了");
        }
        // A reload (type 0) starts a new list and a new adapter; a next page appends to mData and
        // only notifies the existing adapter.
        if (type == 0 || mData == null) {
            mData = new ArrayList<>();
        }
        mData.addAll(resultDatas);
        if (type == 0 || mAdapter == null) {
            createAdapter();
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void createAdapter() {
        // The adapter wraps mData by reference, so later addAll calls on that list show up after
        // notifyDataSetChanged.
        mAdapter = new MyAdapter<PurchaseHistoryListResultData>(mData, R.layout.layout_dock_delivery_history_list_item) {
            @Override
            public void bindView(ViewHolder viewHolder, final PurchaseHistoryListResultData obj, int position) {
                viewHolder.setText(R.id.tv_contract_date, obj.getOccurDate());
                viewHolder.setText(R.id.tv_contract_number, obj.getOrderNo());
                viewHolder.setText(R.id.tv_supply_org, obj.getSupplierName());
                viewHolder.setText(R.id.tv_dep, obj.getDepName());
                // obj is final, so the button imports the row it was bound to; setOnClickListener
                // replaces the previous listener when the row is rebound.
                viewHolder.setOnClickListener(R.id.iv_import, new View.OnClickListener() {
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

    // 导入：商品存入本地库，打上新单据主键，再进入直拨单编辑页
    private void getOrderDetail(final PurchaseHistoryListResultData obj) {
        initOrderParams(obj);
        // A fresh UUID per tap becomes the new order's key, so the saved goods rows and the
        // order_primary preference carry the same value.
        final String orderId = StringUtils.getOneUUID();
        new OrderDetailTask().startAllOrderDetailTask(new OrderDetailTask.OrderDetailTaskBackListener() {
            @Override
            public void getWebDataBack(BusinessOrderDetail orderDetail) {
                cancelDialog();
                if (orderDetail != null && "0".equals(orderDetail.getCodeReturn())) {
                    List<ReSelectFood> reSelectFoods = orderDetail.getResultData();
                    // A null or empty goods list ends the import with a toast, and nothing is
                    // written.
                    if (reSelectFoods != null && reSelectFoods.size() > 0) {
                        // Each goods bean gets the new key before saving, which tells the rows of
                        // different imports apart in the local table.
                        for (ReSelectFood bean : reSelectFoods) {
                            bean.setPleaseMatchId(orderId);
                        }
                        try {
                            // Rows are saved before the key is stored and the next screen opens;
                            // if the save throws, neither step happens and a toast reports the
                            // failure.
                            dbManager.save(reSelectFoods);
                            PreferencesUtils.saveObject("order_primary", orderId);//存入直拨单主键ID
                            Intent intent = new Intent(DockPurchaseHistoryOrder.this, MakePurchaseCrossDuckFree.class);
                            // activity_flag marks the launch as a history import; the other extras
                            // carry the tapped row's supplier, store, department, source bill id
                            // and note.
                            intent.putExtra("activity_flag", "dock_purchase_history");//历史直拨单标识
                            intent.putExtra("purchase_supplier", obj.getSupplierName());
                            intent.putExtra("purchase_storages", obj.getStoreName());
                            intent.putExtra("department", obj.getDepName());
                            intent.putExtra("link_id", obj.getDepDirectBuyBId());
                            intent.putExtra("remark", obj.getNote());
                            startActivity(intent);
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

    private void initOrderParams(PurchaseHistoryListResultData obj) {
        detailHeadParams = new OrderDetailHeadParams();
        // Uses the loginInfo read in initData; the supplier and bill id come from the tapped row.
        detailHeadParams.setChainOrgId(loginInfo.getChainOrgId());
        detailHeadParams.setContactId(loginInfo.getContactId());
        detailHeadParams.setParentGoodsId("");
        detailHeadParams.setSupplierId(obj.getSupplierOrg());
        detailHeadParams.setOrgId(loginInfo.getOrgId());
        detailHeadParams.setBId(obj.getDepDirectBuyBId());
        detailHeadParams.setBillFlag("3");//3为历史直拨单
        detailHeadParams.setSelectedGoods("");
        // 单据的商品总从第一行取，与列表翻到第几页无关
        detailHeadParams.setPageBeginIndex("1");
        detailHeadParams.setPageSize(String.valueOf(pageSize));
    }

    /**
     * Dates are sent as the text shown in the two date views; initData fills them in yyyy-MM-dd
     * form.
     */
    private void initRequsetParams() {
        headParams = new PurchaseHistoryListHeadParams();
        headParams.setChainOrgId(loginInfo.getChainOrgId());
        headParams.setOrgId(loginInfo.getOrgId());
        headParams.setContactId(loginInfo.getContactId());
        headParams.setBillType("106");//直拨单
        headParams.setBeginTime(String.valueOf(startDate.getText()));
        headParams.setEndTime(String.valueOf(endDate.getText()));
        headParams.setPageSize(String.valueOf(pageSize));
        headParams.setPageBeginIndex(String.valueOf(pageBeginIndex));
    }

    @Override
    protected void initData() {
        // Login data saved by LoginActivity under login_info; both parameter builders read it.
        loginInfo = (LoginInfo) PreferencesUtils.getObject("login_info");
        // The default range ends today; its start comes from StringUtils.getQueryBeginTime.
        startDate.setText(StringUtils.getQueryBeginTime("yyyy-MM-dd"));
        endDate.setText(StringUtils.getDataTime("yyyy-MM-dd"));
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // 侧滑菜单只能由按钮打开，打开后可滑动关闭
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        });
        pullToRefreshListView();
    }

    private void pullToRefreshListView() {
        // BOTH enables pull-down to reload and pull-up to page; the two proxies label the header
        // and footer separately.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = mPullToRefreshListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在载入...");
        startLabels.setReleaseLabel("订单正在路上...");
        ILoadingLayout endLabels = mPullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("订单正在路上...");
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets to the first page and rebuilds the list.
                pageBeginIndex = 1;
                pageNumber = 1;
                getWebBack(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Increments before computing the start row: from page 1 with size 15, the page
                // becomes 2 and the request starts at row 16.
                pageNumber++;
                pageBeginIndex = pageSize * (pageNumber - 1) + 1;//下页起始行数
                getWebBack(1);
            }
        });
    }

    /**
     * 日期选择器
     */
    private void showPopwindow(final int timeType) {
        // A new picker view and popup are built on every tap; timeType 0 writes the start date and
        // any other value writes the end date.
        View v = LayoutInflater.from(this).inflate(R.layout.datapick, null);
        WheelViewUtils.CreatePopView(v, new WheelViewUtils.MyCallInterface() {
            @Override
            public void dismiss() {
                // menuWindow is assigned below before the picker can call back, and set to null
                // when the popup closes.
                menuWindow.dismiss();
            }

            @Override
            public void textdetails(StringBuffer stringBuffer) {
                if (timeType == 0) {
                    startDate.setText(stringBuffer);
                } else {
                    endDate.setText(stringBuffer);
                }
            }
        });
        menuWindow = new PopupWindow(v, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        menuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        menuWindow.setFocusable(true);
        // A non-null background lets a touch outside the focusable popup close it.
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dims the screen to 70% while the picker is open; onDismiss restores full opacity.
        backgroundAlpha(0.7f);
        menuWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        menuWindow.showAtLocation(v, Gravity.CENTER_HORIZONTAL, 0, 0);
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                menuWindow = null;
                backgroundAlpha(1f);
            }
        });
    }

    // 设置屏幕透明度
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole window, where 1 is fully opaque.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen; the event is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次回到本页都重新加载第一页
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after onResume. setRefreshing starts a pull-down refresh, which
                // reloads page 1; nothing else requests the list on entry, so the first load also
                // comes from here.
                mPullToRefreshListView.setRefreshing();
            }
        }, 500);
    }
}
