/*
 * Lists outbound storage documents for the logged-in user's organization within a chosen date
 * range, page by page, and imports the goods of one chosen document for a follow-up delivery
 * screen. The two date text views feed initRequsetParams, and getWebBack sends those parameters
 * through DockOutStorageTask. Its callback hands the rows to upDataListVIew, which replaces or
 * extends mData and the adapter. Pull-down and the drawer's confirm button restart at page one,
 * while pull-up advances the pageNumber/pageBeginIndex pair. Tapping a row's import icon fetches
 * that document's goods with GoodsListTask, saves them to the local database under a fresh UUID
 * and opens MakeDeliveryCrossDockFree.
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
import valnotor.com.supplychain.http.task.crossdocking.delivery.DockOutStorageTask;
import valnotor.com.supplychain.http.task.crossdocking.delivery.GoodsListTask;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.BusinessDockOutStorage;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.BusinessGoodsList;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.DockOutStorageHeadParams;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.DockOutStorageResultData;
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
 * 配送中心  - 出库单录入单据
 */

@ContentView(R.layout.layout_dock_out_storage)
public class DockOutStorageOrder extends BaseActivity {

    @ViewInject(R.id.drawer_layout)
    private DrawerLayout drawerLayout;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.btnRight)
    private Button toolbarRightBtn;
    @ViewInject(R.id.right_menu)
    private RightMenu_NoState rightMenu;
    @ViewInject(R.id.start_date)
    private TextView startDate;
    @ViewInject(R.id.end_date)
    private TextView endDate;
    @ViewInject(R.id.pull_to_refresh_listview)
    private PullToRefreshListView mPullToRefreshListView;

    @ViewInject(R.id.all)
    private LinearLayout llAll;
    @ViewInject(R.id.wait)
    private LinearLayout llWait;
    @ViewInject(R.id.ok)
    private LinearLayout llOk;
    @ViewInject(R.id.no)
    private LinearLayout llNo;
    @ViewInject(R.id.make_sure) private Button makeSure;


    /**
     * Rebuilt by initRequsetParams before every list request, so it always reflects the current
     * date texts and paging fields.
     */
    private DockOutStorageHeadParams headParams;
    /**
     * Rebuilt by initBillDetailRequest for each import click; it is only read by the GoodsListTask
     * call that follows.
     */
    private GoodsListHeadParams goodsListHeadParams;
    /**
     * 1-based index of the first row of the requested page, sent as text; it is derived from
     * pageNumber on pull-up.
     */
    private int pageBeginIndex = 1;
    /**
     * Shared by the list request and the goods request; the pull-up arithmetic below assumes it is
     * 15.
     */
    private int pageSize = 15;
    private int pageNumber = 1;

    /**
     * Read in initData and dereferenced by both request builders, so a request made before
     * initData would fail.
     */
    private LoginInfo loginInfo = null;
    private PopupWindow menuWindow;

    private LayoutInflater inflater = null;
    private BaseAdapter mAdapter = null;
    /**
     * Backing list handed to the adapter; pull-down replaces it and pull-up appends to it.
     */
    private ArrayList<DockOutStorageResultData> mData = null;
    private DbManager dbManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        // Database handle used only to save imported goods before the delivery screen opens.
        dbManager = x.getDb(MyApplication.instance.getDaoConfig());
    }

    @Override
    protected void initData() {
        loginInfo = (LoginInfo) PreferencesUtils.getObject("login_info");
        // The end date is set to the current time, while the start date comes from
        // StringUtils.getQueryBeginTime, in the same pattern.
        startDate.setText(StringUtils.getQueryBeginTime("yyyy-MM-dd"));
        endDate.setText(StringUtils.getDataTime("yyyy-MM-dd"));

    }

    @Event({R.id.btnRight, R.id.start_date, R.id.end_date, R.id.make_sure,R.id.all})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRight:
                if (!drawerLayout.isDrawerOpen(rightMenu))
                    drawerLayout.openDrawer(rightMenu);
                break;
            case R.id.start_date:
                showPopwindow(0);
                break;
            case R.id.end_date:
                showPopwindow(1);
                break;
            case R.id.make_sure:
                if (drawerLayout.isDrawerOpen(rightMenu))
                    drawerLayout.closeDrawer(rightMenu);
                // Confirming the filter resets paging so the new date range starts again at row 1.
                pageBeginIndex = 1;
                pageNumber = 1;
                showDialog();

                // pullType 0 makes upDataListVIew discard the old rows instead of appending.
                getWebBack(0);
                break;
            default:
                break;
        }
    }

    /**
     * 网络请求数据 and 刷新 listview
     */
    private void getWebBack(final int pullType) {
        // Parameters are rebuilt here so the request uses the latest dates and paging values.
        initRequsetParams(); // 请求参数条件
        new DockOutStorageTask().startDockOutStorageTask(new DockOutStorageTask.DockOutStorageTaskBackListener() {
            @Override
            public void getWebBack(BusinessDockOutStorage dockOutStorage) {
                cancelDialog();
                // Called on both success and failure, so the pull header or footer never stays
                // spinning.
                mPullToRefreshListView.onRefreshComplete();

                // Only a codeReturn of "0" counts as success; a null response or any other code
                // takes the failure branch.
                if (dockOutStorage != null && "0".equals(dockOutStorage.getCodeReturn())) {
                    upDataListVIew(dockOutStorage ,pullType); // 刷新列表
                } else {
                    // A failed pull-up rolls pageNumber back, so the next pull-up computes the
                    // same pageBeginIndex and retries that page. A failed pull-down leaves the
                    // shown rows unchanged.
                    if (pullType == 1) pageNumber = pageNumber - 1;
                    MyToast.show("请求失败");
                }
            }
        }, headParams);
    }


    /**
     * 刷新
     */
    private void upDataListVIew(BusinessDockOutStorage obj ,final int pullType) {
        List<DockOutStorageResultData> resultDataList = obj.getResultData();

        // Any page with fewer than pageSize rows shows the end-of-data toast; a full page does
        // not.
        if (resultDataList.size() < pageSize) {
            MyToast.show("没有更多了");
        }

       // pullType 0 builds a new list and a new adapter, so old rows disappear even if the result
       // is empty.
       if(pullType == 0){
           mData = new ArrayList<DockOutStorageResultData>();
           for (DockOutStorageResultData bean : resultDataList) {
               mData.add(bean);
           }
           createAdapter();
       }else {
           // Guards the case where the first load ever made is a pull-up before any pull-down has
           // filled mData.
           if (mData == null) mData = new ArrayList<DockOutStorageResultData>();
           for (DockOutStorageResultData bean : resultDataList) {
               mData.add(bean);
           }

           // An adapter is created on the first append; after that only a change notification is
           // needed because it shares mData.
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
        // The anonymous adapter binds three text fields per row and gives each import icon a click
        // handler that captures that row's object.
        mAdapter = new MyAdapter<DockOutStorageResultData>(mData, R.layout.layout_dock_out_storage_list_item) {
            @Override
            public void bindView(ViewHolder holder, final DockOutStorageResultData obj, int position) {
                holder.setText(R.id.tv_contract_date, obj.getOccurDate());
                holder.setText(R.id.tv_contract_number, obj.getOrderNo());
                holder.setText(R.id.tv_supply_org, obj.getSupplierName());
                holder.setOnClickListener(R.id.iv_import, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog();
                        // The loading dialog shown here is cancelled inside getBillDetailBack's
                        // callback, whatever the outcome.
                        getBillDetailBack(obj);
                    }
                });

            }
        };

        mPullToRefreshListView.setAdapter(mAdapter);

    }

    /**
     * 获取 单据详情
     * @param obj
     */
    private void getBillDetailBack(final DockOutStorageResultData obj){
        // A new UUID is made per import, so each import gets its own key for the saved goods rows.
        final String orderId = StringUtils.getOneUUID(); // 订单id  订单主键
        initBillDetailRequest(obj);

        new GoodsListTask().startAllGoodsListTask(new GoodsListTask.GoodsListTaskBackListener() {
            @Override
            public void getWebDataBack(BusinessGoodsList goodsList) {
                cancelDialog(); // 取消加载框
                // As with the list request, only codeReturn "0" is treated as success.
                if(goodsList != null && "0".equals(goodsList.getCodeReturn())){
                    List<ReSelectFood> reSelectFoods = goodsList.getResultData();
                    if(reSelectFoods.size() > 0){
                        for(ReSelectFood bean : reSelectFoods){
                            // Every goods row is stamped with the same order key before saving,
                            // linking the batch to this import.
                            bean.setPleaseMatchId(orderId); // 订单主键
                        }

                        try {
                            dbManager.save(reSelectFoods);
                            // The key is stored in preferences only after the database save
                            // succeeds, so it is never written for a batch that failed to save.
                            PreferencesUtils.saveObject("order_primary",orderId);

                            // Intent到下一个页面
                            Intent importInent = new Intent(DockOutStorageOrder.this,MakeDeliveryCrossDockFree.class);
                            importInent.putExtra("activity_flag","dock_our_storage");
                            importInent.putExtra("supplyername",obj.getSupplierName());
                            importInent.putExtra("link_id",obj.getBId());
                            importInent.putExtra("purchase_storages",obj.getStoreName());
                            importInent.putExtra("remark",obj.getNote()); // 摘要
                            startActivity(importInent);
                        } catch (DbException e) {
                            e.printStackTrace();
                            MyToast.show("导入失败");
                        }


                    }else{
                        // A document with zero goods is reported and nothing is saved.
                        MyToast.show("单据没有任何商品 ");
                    }

                }else {
                    MyToast.show("导入失败");
                }
            }
        },goodsListHeadParams);
    }

    private void initBillDetailRequest(DockOutStorageResultData obj) {
        goodsListHeadParams = new GoodsListHeadParams();

        // Organization and contact come from the logged-in user, while supplier and bill id come
        // from the tapped row.
        goodsListHeadParams.setChainOrgId(loginInfo.getChainOrgId());
        goodsListHeadParams.setContactId(loginInfo.getContactId());
        goodsListHeadParams.setParentGoodsId("00001");
        goodsListHeadParams.setSupplierId(obj.getSupplierOrg());
        goodsListHeadParams.setOrgId(loginInfo.getOrgId());
        goodsListHeadParams.setBId(obj.getBId());
        goodsListHeadParams.setBillFlag("2");
        goodsListHeadParams.setSeletedGoods("");
        // Always asks for page 1 with pageSize rows; only one goods request is made per import.
        goodsListHeadParams.setPageBeginIndex("1");
        goodsListHeadParams.setPageSize(String.valueOf(pageSize));

    }


    private void initRequsetParams() {
        headParams = new DockOutStorageHeadParams();
        headParams.setChainOrgId(loginInfo.getChainOrgId());
        headParams.setOrgId(loginInfo.getOrgId());
        headParams.setContactId(loginInfo.getContactId());
        // Document type code sent as-is with every list request.
        headParams.setBillType("206"); // 单据类型
        // Dates are sent exactly as the text views show them, in the yyyy-MM-dd form set by
        // initData or the date picker.
        headParams.setBeiginTime(String.valueOf(startDate.getText()));
        headParams.setEndTime(String.valueOf(endDate.getText()));

        headParams.setPageSize(String.valueOf(pageSize));
        headParams.setPageBeginIndex(String.valueOf(pageBeginIndex));
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //设置显示返回图标,并响应关闭事件

        // Locked closed so a swipe cannot open the drawer; only the toolbar button opens it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Unlocked while open so the user can swipe it shut.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Relocked on close so that a swipe still cannot open it.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        // 上下拉刷新
        pullToRefreshListView();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a 500 ms delay, each resume (including a return from the import screen) puts the
        // list into its refreshing state, which is meant to run a load through the refresh
        // listener.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshListView.setRefreshing();
            }
        }, 500);

    }


    private void pullToRefreshListView() {
        pullToRefreshShow();
        // 设置下拉刷新..加载更多事件
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down always reloads from the first page and replaces the list.
                pageBeginIndex = 1;
                pageNumber = 1;
                getWebBack(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                pageNumber = pageNumber +1;
                // Start row for the new page: page 2 gives 2*15-14 = 16 and page 3 gives 31. This
                // equals (pageNumber-1)*pageSize+1 only while pageSize is 15.
                pageBeginIndex = (pageNumber*pageSize) - 14;
                getWebBack(1);
            }
        });
    }

    /**
     * 设置上下拉刷新文本
     */
    private void pullToRefreshShow() {
        // BOTH enables the pull-down header and the pull-up footer, which the listener above
        // handles.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = mPullToRefreshListView
                .getLoadingLayoutProxy(true, false); //得到头部的布局
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在载入...");
        startLabels.setReleaseLabel("订单正在路上...");

        // 设置上拉刷新文本
        ILoadingLayout endLabels = mPullToRefreshListView
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("订单正在路上...");
    }


    /**
     * 选择日期
     */
    private void showPopwindow(final int timeType) {
        View view = LayoutInflater.from(this).inflate(R.layout.datapick, null);
        // The picker callback writes the chosen date into the start field for timeType 0 and into
        // the end field otherwise. The dismiss callback uses menuWindow, which is assigned just
        // after this call and before any callback can run.
        WheelViewUtils.CreatePopView(view, new WheelViewUtils.MyCallInterface() {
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
        menuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focus and a non-null background let the popup close when the user touches outside it,
        // which then runs the dismiss listener.
        menuWindow.setFocusable(true);
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dims the whole activity window while the picker is shown; popupDismissListener restores
        // it.
        backgroundAlpha(0.7f);
        menuWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        menuWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);

        // 添加pop窗口关闭事件
        menuWindow.setOnDismissListener(new popupDismissListener());
    }

    /*
  设置添加屏幕的背景透明度（背景昏暗）
   */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Alpha ranges from 0.0 (transparent) to 1.0 (opaque); it applies to the whole activity
        // window.
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Inner class so it can clear menuWindow and reset this activity's window alpha when the
     * picker closes, by either path.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // 恢复背景透明度
            menuWindow = null;
            backgroundAlpha(1.0f);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home: // 关闭按钮
                // The toolbar's up arrow, enabled in initViews, closes this screen.
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
