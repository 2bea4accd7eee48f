/*
 * Lists delivery request orders for the logged-in user within a date range, one page of rows at a
 * time, and lets the user import one order's goods into a new delivery screen. Pull-down, the
 * confirm button and the refresh posted from onResume each reset paging and call getWebBack(0),
 * which replaces the list; pull-up advances the page and calls getWebBack(1), which appends. The
 * paging fields are shared by the refresh listeners, the confirm button and the failure branch of
 * the request callback. Tapping a row's import icon fetches that order's goods, tags them with a
 * fresh UUID, saves them to the local database, stores the UUID in preferences and then opens
 * MakeDeliveryFreedom with the order's fields.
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
import valnotor.com.supplychain.http.task.deliverytask.DeliveryPleaseOrderTask;
import valnotor.com.supplychain.http.task.deliverytask.FoodListTask;
import valnotor.com.supplychain.http.task.deliverytask.entity.BusinessDeliveryPleaseOrder;
import valnotor.com.supplychain.http.task.deliverytask.entity.BusinessFoodList;
import valnotor.com.supplychain.http.task.deliverytask.entity.DeliveryPleaseOrderHeaderParams;
import valnotor.com.supplychain.http.task.deliverytask.entity.DeliveryPleaseOrderResultData;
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
 * 请货单列表
 */
@ContentView(R.layout.layout_delivery_please_order)
public class DeliveryPleaseOrder extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.btnRight)
    private Button toolbarRightBtn;
    @ViewInject(R.id.wait)
    private LinearLayout llWait;
    @ViewInject(R.id.ok)
    private LinearLayout llOk;
    @ViewInject(R.id.no)
    private LinearLayout llNo;
    @ViewInject(R.id.all)
    private LinearLayout llAll;
    @ViewInject(R.id.right_menu)
    private RightMenu_NoState rightMenu;
    @ViewInject(R.id.drawer_layout)
    private DrawerLayout drawerLayout;
    @ViewInject(R.id.start_date)
    private TextView startDate;
    @ViewInject(R.id.end_date)
    private TextView endDate;
    @ViewInject(R.id.make_sure)
    private Button makeSure;
    /**
     * The date picker popup while it is showing; its dismiss listener sets this back to null.
     */
    private PopupWindow menuWindow;
    @ViewInject(R.id.pull_to_refresh_listview)
    private PullToRefreshListView mPullToRefreshListView;

    /**
     * One-based index of the first row to request, derived from pageNumber and pageSize on pull-up
     * and reset to 1 on every refresh.
     */
    private int pageBeginIndex = 1;
    /**
     * Rows per page; also the threshold for the "no more" hint, since a page returning fewer rows
     * than this is taken as the last one.
     */
    private int pageSize = 15;
    /**
     * One-based number of the page last requested; the failure callback decrements it after a
     * failed pull-up.
     */
    private int pageNumber = 1;
    /**
     * Stays null until initData reads it from preferences; both parameter builders dereference it.
     */
    private LoginInfo loginInfo = null;
    private LayoutInflater inflater = null;
    private BaseAdapter mAdapter = null;
    /**
     * Rows currently shown. A refresh replaces it with a new list, and a pull-up appends to it in
     * place so the existing adapter sees the new rows.
     */
    private ArrayList<DeliveryPleaseOrderResultData> mData = null;
    private DeliveryPleaseOrderHeaderParams orderHeaderParams;
    private FoodListTaskHeaderParams foodListTaskHeaderParams;

    /**
     * Local database used only to store the goods of an imported order.
     */
    private DbManager dbManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.inflater = LayoutInflater.from(this);
        // The database is opened from the application's DaoConfig once, when the activity is
        // created.
        dbManager = x.getDb(MyApplication.instance.getDaoConfig());
    }

    /**
     * 设置对应的事件
     *
     * @param v
     */
    @Event(value = {
            2131230815,
            2131230889,
            2131230761,
            2131230997,
            2131230804,
    }, type = View.OnClickListener.class)
    private void onClick(View v) {
        // Handles the buttons and date fields registered by the @Event annotation above.
        switch (v.getId()) {
            /** 确定 */
            case R.id.make_sure:
                if (drawerLayout.isDrawerOpen(rightMenu)) {
                    drawerLayout.closeDrawer(rightMenu);
                }
                // Going back to the first page makes a new date range start from row 1 rather than
                // from the page last loaded.
                pageBeginIndex = 1;
                pageNumber = 1;
                showDialog();
                // Type 0 makes the result replace the list instead of being appended to it.
                getWebBack(0);
                break;
            /** 选择起始日期 */
            case R.id.start_date:
                // 0 makes the picker write into the start date field; any other value writes into
                // the end date field.
                showPopwindow(0);
                break;
            /** 选择结束日期 */
            case R.id.end_date:
                showPopwindow(1);
                break;
            /** 打开右侧菜单 */
            case R.id.btnRight:
                // Gestures cannot open the drawer while it is locked closed (see initViews), so
                // this button is the only way to open it.
                if (!drawerLayout.isDrawerOpen(rightMenu)) {
                    drawerLayout.openDrawer(rightMenu);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 请求单据数据并刷新列表
     */
    private void getWebBack(final int type) {
        // Parameters are rebuilt on every call so the request carries the current date text and
        // pageBeginIndex. Type 0 means refresh and type 1 means load more.
        initRequestParams();
        DeliveryPleaseOrderTask mDeliveryPleaseOrderTask = new DeliveryPleaseOrderTask();
        mDeliveryPleaseOrderTask.startDeliveryPleaseOrderTask(new DeliveryPleaseOrderTask.DeliveryPleaseOrderTaskBackListener() {
            @Override
            public void getWebDataBack(BusinessDeliveryPleaseOrder data) {
                // The dialog and the refresh indicator are stopped before the result is checked,
                // so both end on success and on failure alike.
                cancelDialog();
                mPullToRefreshListView.onRefreshComplete();
                // A return code of "0" is the only success case; null data or any other code shows
                // the failure toast.
                if (data != null && "0".equals(data.getCodeReturn())) {
                    //更新列表
                    upDateListView(data, type);
                } else {
                    // A failed pull-up returns to the previous page so the next pull-up asks again.
                    if (type == 1 && pageNumber > 1) {
                        pageNumber--;
                    }
                    MyToast.show("请求失败");
                }
            }
        }, orderHeaderParams);
    }

    /**
     * 更新列表
     *
     * @param data
     */
    private void upDateListView(BusinessDeliveryPleaseOrder data, int type) {
        // Example: with pageSize 15, a page of 15 rows shows no hint, while a page of 14 rows or 0
        // rows shows "没有更多了".
        List<DeliveryPleaseOrderResultData> tempList = data.getResultData();
        // The "no more" hint appears only when a page returns fewer than pageSize rows. It does
        // not stop the next pull-up from sending a request.
        if (tempList.size() < pageSize) {
            MyToast.show("没有更多了");
        }
        // A refresh builds a new list and a new adapter, because the old adapter still holds the
        // previous list.
        if (type == 0) {/**下拉刷新*/
            mData = new ArrayList<>();
            for (DeliveryPleaseOrderResultData deliveryPleaseOrderResultData : tempList) {
                mData.add(deliveryPleaseOrderResultData);
            }
            createAdapter();

        } else {/**上拉加载*/
            // mData is still null if a pull-up succeeds before any refresh has.
            if (mData == null) {
                mData = new ArrayList<>();
            }
            for (DeliveryPleaseOrderResultData deliveryPleaseOrderResultData : tempList) {
                mData.add(deliveryPleaseOrderResultData);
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
        // Each row shows the order's date, order number and supplier. The row's import icon shows
        // the dialog and requests the goods of that row's order, whose object is captured by the
        // listener.
        mAdapter = new MyAdapter<DeliveryPleaseOrderResultData>(mData, R.layout.layout_delivery_please_order_list_item) {

            @Override
            public void bindView(ViewHolder holder, final DeliveryPleaseOrderResultData obj, int pos) {
                holder.setText(R.id.tv_contract_date, obj.getOccurDate());
                holder.setText(R.id.tv_contract_number, obj.getOrderNo());
                holder.setText(R.id.tv_supply_org, obj.getSupplierName());
                holder.setOnClickListener(R.id.iv_import, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeliveryPleaseOrder.this.showDialog();
                        getFoodDetailBack(obj);
                    }
                });
            }
        };
        // Setting a new adapter also drops the old one and the rows it was showing.
        mPullToRefreshListView.setAdapter(mAdapter);
    }

    /**
     * 请求单品数据
     */
    private void getFoodDetailBack(final DeliveryPleaseOrderResultData obj) {
        // A new UUID per import ties the saved goods rows to this import through pleaseMatchId,
        // and it is kept under "order_primary" once the save succeeds.
        final String orderId = StringUtils.getOneUUID();
        //请求服务器参数
        initFoodsDetailParams(obj);

        FoodListTask foodsTask = new FoodListTask();
        foodsTask.startFoodListTask(new FoodListTask.FoodListTaskBackListener() {
            @Override
            public void getWebDataBack(BusinessFoodList data) {
                cancelDialog();
                if (data != null && "0".equals(data.getCodeReturn())) {
                    List<ReSelectFood> reSelectFoodList = data.getResultData();
                    // A null or empty goods list shows "单据没有商品" and nothing is saved or opened.
                    if (reSelectFoodList != null && reSelectFoodList.size() > 0) {
                        /**用orderId作为外键关联*/
                        for (ReSelectFood bean : reSelectFoodList) {
                            bean.setPleaseMatchId(orderId);
                        }
                        try {
                            // The save comes first: if it throws DbException, the id is not stored
                            // and the next screen is not opened.
                            dbManager.save(reSelectFoodList);
                            //保存Id
                            PreferencesUtils.saveObject("order_primary", orderId);

                            // The extras carry the source flag, the order's supplier, its BId as
                            // link_id, its store name and its note.
                            Intent pleaseorderIntent = new Intent(DeliveryPleaseOrder.this, MakeDeliveryFreedom.class);
                            pleaseorderIntent.putExtra("activity_flag", "delivery_please_order");
                            pleaseorderIntent.putExtra("purchase_supplier", obj.getSupplierName());
                            pleaseorderIntent.putExtra("link_id", obj.getBId());
                            pleaseorderIntent.putExtra("purchase_storages", obj.getStoreName());
                            pleaseorderIntent.putExtra("remark", obj.getNote());
                            startActivity(pleaseorderIntent);
                        } catch (DbException e) {
                            e.printStackTrace();
                            MyToast.show("导入失败");
                        }
                    } else {
                        MyToast.show("单据没有商品");
                    }
                } else {
                    MyToast.show("导入失败");
                }
            }
        }, foodListTaskHeaderParams);
    }

    /**
     * 参数初始化
     */
    private void initFoodsDetailParams(DeliveryPleaseOrderResultData obj) {
        // Built fresh for each import from the login info and the tapped row: the supplier comes
        // from the row's supplier org and the bill from its BId, and the other values are sent as
        // fixed strings.
        foodListTaskHeaderParams = new FoodListTaskHeaderParams();
        foodListTaskHeaderParams.setChainOrgId(loginInfo.getChainOrgId());
        foodListTaskHeaderParams.setContactId(loginInfo.getContactId());
        foodListTaskHeaderParams.setParentGoodsId("00001");
        foodListTaskHeaderParams.setSupplierId(obj.getSupplierOrg());
        foodListTaskHeaderParams.setOrgId(loginInfo.getOrgId());
        foodListTaskHeaderParams.setBId(obj.getBId());
        foodListTaskHeaderParams.setBillFlag("1");
        foodListTaskHeaderParams.setSeletedGoods("");
    }

    /**
     * 请求参数初始化
     */
    private void initRequestParams() {
        // The dates are sent exactly as shown in the two date fields, in yyyy-MM-dd unless the
        // picker wrote something else, and the paging numbers are sent as strings.
        orderHeaderParams = new DeliveryPleaseOrderHeaderParams();
        orderHeaderParams.setChainOrgId(loginInfo.getChainOrgId());
        orderHeaderParams.setOrgId(loginInfo.getOrgId());
        orderHeaderParams.setContactId(loginInfo.getContactId());
        orderHeaderParams.setBillType("201");
        orderHeaderParams.setBeginTime(String.valueOf(startDate.getText()));
        orderHeaderParams.setEndTime(String.valueOf(endDate.getText()));
        orderHeaderParams.setPageBeginIndex(String.valueOf(pageBeginIndex));
        orderHeaderParams.setPageSize(String.valueOf(pageSize));
    }

    @Override
    protected void initData() {
        // Requests fail with a NullPointerException if the preference holds no login info, because
        // both parameter builders read loginInfo without a check.
        this.loginInfo = (LoginInfo) PreferencesUtils.getObject("login_info");
        // Both fields start with dates from StringUtils helpers in yyyy-MM-dd, which form the
        // default query range.
        this.startDate.setText(StringUtils.getQueryBeginTime("yyyy-MM-dd"));
        this.endDate.setText(StringUtils.getDataTime("yyyy-MM-dd"));
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //禁止手势打开抽屉
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // While the drawer is open it is unlocked so the user can swipe it shut, and it is locked
        // again once closed so a swipe cannot open it.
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
        // Every resume, including a return from the import screen, posts a refresh on a Handler to
        // run 500 ms later. In this library setRefreshing starts the pull-down refresh, so page 1
        // is reloaded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshListView.setRefreshing();
            }
        }, 500);
    }

    /**
     * 设置上下拉刷新
     */
    private void pullToRefreshListView() {
        pullToRefreshShow();
        mPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Pull-down starts again from the first page, and type 0 replaces the
                        // list.
                        pageBeginIndex = 1;
                        pageNumber = 1;
                        getWebBack(0);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // pageBeginIndex = pageSize * pageNumber - (pageSize - 1). With pageSize
                        // 15, page 2 gives 30 - 14 = 16 and page 3 gives 45 - 14 = 31, the first
                        // row of each page.
                        pageNumber++;
                        pageBeginIndex = pageSize * pageNumber - (pageSize - 1);
                        getWebBack(1);
                    }
                });
    }

    /**
     * 设置上下拉刷新提示内容
     */
    private void pullToRefreshShow() {
        // BOTH turns on pull-down in the header and pull-up in the footer; the first proxy sets
        // the header labels and the second the footer labels.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = mPullToRefreshListView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("订单正在路上...");// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLabels = mPullToRefreshListView.getLoadingLayoutProxy(
                false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("订单正在路上...");// 上拉达到一定距离时，显示的提示

    }

    /**
     * 选择日期
     */
    private void showPopwindow(final int timeType) {
        // A new popup is built each time it is opened. The picker's textdetails callback writes
        // the chosen text into the field chosen by timeType, and its dismiss callback closes the
        // popup.
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.datapick, null);
        WheelViewUtils.CreatePopView(contentView, new WheelViewUtils.MyCallInterface() {
            @Override
            public void dismiss() {
                menuWindow.dismiss();
            }

            @Override
            public void textdetails(StringBuffer sb) {
                if (timeType == 0) {
                    startDate.setText(sb);
                } else {
                    endDate.setText(sb);
                }
            }
        });
        // 创建PopupWindow实例,宽度铺满,高度自适应
        menuWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        menuWindow.setFocusable(true);
        menuWindow.setBackgroundDrawable(new BitmapDrawable());//默认背景
        // The activity window is dimmed to 0.7 while the popup is up; the dismiss listener
        // restores it to 1 and clears menuWindow.
        backgroundAlpha(0.7f);
        menuWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 水平居中显示
        menuWindow.showAtLocation(contentView,
                Gravity.CENTER_HORIZONTAL, 0, 0);

        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {// popWindow消失监听方法
            @Override
            public void onDismiss() {
                menuWindow = null;
                backgroundAlpha(1f);// 重置透明度
            }
        });
    }

    /**
     * 设置透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // The alpha applies to the whole activity window, which is how the popup backdrop is
        // dimmed and restored.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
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
}
