/*
 * Android screen that lists cross-docking delivery history bills in a pull-to-refresh list,
 * filtered by a start and end date chosen from a right-side drawer, and can import one bill's
 * goods into the local database before opening MakeDeliveryCrossDockFree. initData loads the login
 * info and default dates, and initViews wires the drawer and refresh listener. Every history
 * request, whether from the confirm button, a pull-down, a pull-up or onResume, goes through
 * getWebBack. getWebBack rebuilds headParams from the shared paging fields and passes the reply to
 * upDataListVIew. A row's import button runs getBillDetailBack, which tags every returned goods
 * row with one fresh id, saves the rows, stores that id, and starts the next screen.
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
import valnotor.com.supplychain.http.task.crossdocking.delivery.DeliveryHistoryListTask;
import valnotor.com.supplychain.http.task.crossdocking.delivery.GoodsListTask;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.BusinessDeliveryHistoryList;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.BusinessGoodsList;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.DeliveryHistoryListHeadParams;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.DeliveryHistoryListResultData;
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

/** 交叉配货历史订单**/
@ContentView(R.layout.layout_dock_history_order)
public class DockDeliveryHistoryOrder extends BaseActivity {
    @ViewInject(R.id.toolbar) private Toolbar toolbar;
    @ViewInject(R.id.pull_to_refresh_listview) private PullToRefreshListView mPullToRefreshListView;
    @ViewInject(R.id.drawer_layout) private DrawerLayout drawerLayout;
    @ViewInject(R.id.right_menu) private RightMenu_NoState rightMenu;//带过滤菜单页面
    @ViewInject(R.id.btnRight) private Button toolbarRightBtn;//工具栏右边选项按钮
    @ViewInject(R.id.all) private LinearLayout llAll;//所有
    @ViewInject(R.id.wait) private LinearLayout llWait;//等待
    @ViewInject(R.id.ok) private LinearLayout llOk;//成功
    @ViewInject(R.id.no) private LinearLayout llNo;//失败
    @ViewInject(R.id.start_date) private TextView startDate;//开始日期
    @ViewInject(R.id.end_date) private TextView endDate;//结束日期
    @ViewInject(R.id.make_sure) private Button makeSure;//确定
    /**
     * 1-based row index where the requested page starts: 1 for the first page, then derived from
     * pageNumber on each pull-up.
     */
    private int pageBeginIndex = 1;
    /**
     * Rows per request, used for both the history list and the goods request; a reply shorter than
     * this triggers the no-more notice.
     */
    private int pageSize = 15;
    private int pageNumber = 1;//当前是第几页
    private PopupWindow menuWindow;
    private LoginInfo loginInfo = null;
    /**
     * Rebuilt on every history request so it always carries the current dates and page index.
     */
    private DeliveryHistoryListHeadParams headParams;
    private LayoutInflater inflater = null;
    private BaseAdapter mAdapter = null;
    /**
     * Null until the first successful reply; replaced on a fresh load and appended to on a
     * load-more.
     */
    private ArrayList<DeliveryHistoryListResultData> mData = null;
    //本地数据库实例
    private DbManager dbManager;
    /**
     * Rebuilt for each import from the clicked row, so requests never share values.
     */
    private GoodsListHeadParams goodsListHeadParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        // Database handle used only when saving imported goods.
        dbManager = x.getDb(MyApplication.instance.getDaoConfig());
    }

    /**
     * The drawer is locked closed in initViews, so btnRight is the only way to open it; start_date
     * and end_date pass 0 and 1 to pick which field the date picker fills.
     */
    @Event(value = {R.id.btnRight,R.id.start_date,R.id.end_date,R.id.make_sure})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRight:
                if(!drawerLayout.isDrawerOpen(rightMenu)){
                    drawerLayout.openDrawer(rightMenu);
                }
                break;
            case R.id.start_date:
                showPopwindow(0);
                break;
            case R.id.end_date:
                showPopwindow(1);
                break;
            case R.id.make_sure://确定
                if(drawerLayout.isDrawerOpen(rightMenu)){
                    drawerLayout.closeDrawer(rightMenu);
                }
                pageBeginIndex = 1;//记得置为第一页
                pageNumber = 1;
                // The confirm path shows its own dialog because, unlike a pull gesture, it has no
                // refresh header indicator.
                showDialog();
                getWebBack(0);
                break;
        }
    }

    //请求查询历史订单数据
    private void getWebBack(final int type){
        // Reads loginInfo, so initData must have run before any request.
        initRequsetParams();
        DeliveryHistoryListTask task = new DeliveryHistoryListTask();
        task.startDeliveryHistoryListTask(new DeliveryHistoryListTask.DeliveryHistoryListTaskBackListener() {
            @Override
            public void getWebDataBack(BusinessDeliveryHistoryList obj) {
                cancelDialog();
                mPullToRefreshListView.onRefreshComplete();
                // A return code of "0" is the only success case; a null reply or any other code
                // falls to the failure branch.
                if(obj != null && "0".equals(obj.getCodeReturn())){
                    upDataListVIew(obj,type);
                }else{
                    // A failed load-more steps pageNumber back, so the next pull-up recomputes the
                    // same page instead of skipping it, e.g. page 3 fails → back to 2 → next
                    // pull-up asks for page 3 again.
                    if(type == 1){
                        pageNumber--;
                    }
                    MyToast.show("请求失败");
                }
            }
        },headParams);
    }

    /**
     * type 0 is a fresh first page, from the confirm button or a pull-down; type 1 is the next
     * page from a pull-up.
     */
    private void upDataListVIew(BusinessDeliveryHistoryList obj,int type){
        List<DeliveryHistoryListResultData> resultDatas = obj.getResultData();
        // A full page holds pageSize rows. The notice appears whenever the server returns fewer
        // than that, and the rows that did come back are still shown.
        if(resultDatas.size() < pageSize){
            MyToast.show("没有更多了");
        }
        // A fresh load drops the old rows and builds a new adapter around the new list rather than
        // notifying the old one.
        if(type == 0){
            mData = new ArrayList<>();
            for (DeliveryHistoryListResultData bean:resultDatas) {
                mData.add(bean);
            }
            createAdapter();
        }else{
            // A load-more can arrive before any fresh load succeeded, so the list and the adapter
            // are created on demand.
            if(mData == null){
                mData = new ArrayList<>();
            }
            for (DeliveryHistoryListResultData bean:resultDatas) {
                mData.add(bean);
            }
            if(mAdapter == null){
                createAdapter();
            }else{
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Binds date, order number, supplier and department per row; the import button captures that
     * row's object for getBillDetailBack.
     */
    private void createAdapter(){
        mAdapter = new MyAdapter<DeliveryHistoryListResultData>(mData,R.layout.layout_dock_delivery_history_list_item) {
            @Override
            public void bindView(ViewHolder viewHolder, final DeliveryHistoryListResultData obj, int position) {
                viewHolder.setText(R.id.tv_contract_date,obj.getOccurDate());
                viewHolder.setText(R.id.tv_contract_number,obj.getOrderNo());
                viewHolder.setText(R.id.tv_supply_org, obj.getSupplierName());
                viewHolder.setText(R.id.tv_dep, obj.getDepName());
                viewHolder.setOnClickListener(R.id.iv_import, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog();
                        getBillDetailBack(obj);
                    }
                });
            }
        };
        mPullToRefreshListView.setAdapter(mAdapter);
    }

    private void getBillDetailBack(final DeliveryHistoryListResultData obj){
        // One id per import shared by all goods rows of this bill, so each click makes a separate
        // set in the database.
        final String orderId = StringUtils.getOneUUID();
        initBillDetailRequest(obj);
        GoodsListTask task = new GoodsListTask();
        task.startAllGoodsListTask(new GoodsListTask.GoodsListTaskBackListener() {
            @Override
            public void getWebDataBack(BusinessGoodsList goodsList) {
                cancelDialog();
                if(goodsList != null && "0".equals(goodsList.getCodeReturn())){
                    List<ReSelectFood> reSelectFoods = goodsList.getResultData();
                    // An empty goods list only shows a notice; nothing is saved or opened.
                    if(reSelectFoods.size() > 0 ){
                        for (ReSelectFood bean: reSelectFoods) {
                            // Tag every row before saving so the saved set can be found again by
                            // this id.
                            bean.setPleaseMatchId(orderId);
                        }
                        try {
                            // If the save throws, the preference write and the screen change are
                            // skipped and only the failure toast shows.
                            dbManager.save(reSelectFoods);
                            // Stores the same id under "order_primary" after the rows are saved.
                            PreferencesUtils.saveObject("order_primary",orderId);
                            //跳转到新页面，展示每个商品的信息
                            Intent intent = new Intent(DockDeliveryHistoryOrder.this,MakeDeliveryCrossDockFree.class);
                            intent.putExtra("activity_flag", "dock_delivery_history");
                            intent.putExtra("supplyername", obj.getSupplierName());
                            intent.putExtra("purchase_storages", obj.getStoreName());
                            intent.putExtra("department", obj.getDepName());
                            intent.putExtra("link_id", obj.getDepDirectDispatchBId());
                            intent.putExtra("remark", obj.getNote());
                            startActivity(intent);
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
     * Builds the goods request from the login info and the clicked bill; it always asks for the
     * first page with pageSize rows, and "00001" and "3" are fixed values sent as they stand.
     */
    private void initBillDetailRequest(DeliveryHistoryListResultData obj){
        goodsListHeadParams = new GoodsListHeadParams();
        goodsListHeadParams.setChainOrgId(loginInfo.getChainOrgId());
        goodsListHeadParams.setContactId(loginInfo.getContactId());
        goodsListHeadParams.setParentGoodsId("00001");
        goodsListHeadParams.setSupplierId(obj.getSupplierOrg());
        goodsListHeadParams.setOrgId(loginInfo.getOrgId());
        goodsListHeadParams.setBId(obj.getDepDirectDispatchBId());
        goodsListHeadParams.setBillFlag("3");
        goodsListHeadParams.setSeletedGoods("");
        goodsListHeadParams.setPageBeginIndex("1");
        goodsListHeadParams.setPageSize(String.valueOf(pageSize));
    }

    /**
     * Dates are sent as the text currently shown in the two date fields, in yyyy-MM-dd by default
     * or whatever the picker wrote.
     */
    private void initRequsetParams(){
        headParams = new DeliveryHistoryListHeadParams();
        headParams.setChainOrgId(loginInfo.getChainOrgId());
        headParams.setOrgId(loginInfo.getOrgId());
        headParams.setContactId(loginInfo.getContactId());
        headParams.setBillType("206");//获取分部直送历史单据列表
        headParams.setBeiginTime(String.valueOf(startDate.getText()));
        headParams.setEndTime(String.valueOf(endDate.getText()));
        headParams.setPageSize(String.valueOf(pageSize));
        headParams.setPageBeginIndex(String.valueOf(pageBeginIndex));
    }

    @Override
    protected void initData() {
        // Default range runs from StringUtils' query begin time to today, both as yyyy-MM-dd.
        loginInfo = (LoginInfo) PreferencesUtils.getObject("login_info");
        startDate.setText(StringUtils.getQueryBeginTime("yyyy-MM-dd"));
        endDate.setText(StringUtils.getDataTime("yyyy-MM-dd"));
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Locked closed so an edge swipe can't open the filter drawer; the listener below unlocks
        // it while open so it can be swiped shut, then locks it again.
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
        pullToRefreshListView();
    }

    private void pullToRefreshListView(){
        pullToRefreshShow();
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // A pull-down always restarts at the first page and replaces the list.
                pageBeginIndex = 1;
                pageNumber = 1;
                getWebBack(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                pageNumber++;
                // Gives 1-based start rows 1, 16, 31 for pages 1, 2, 3, e.g. page 2 → 15 × 2 − 14
                // = 16; the literal 14 ties this to pageSize being 15.
                pageBeginIndex = pageSize * pageNumber - 14;
                getWebBack(1);
            }
        });
    }

    private void pullToRefreshShow(){
        // BOTH enables the top header for pull-down refresh and the bottom footer for pull-up
        // paging; the two label sets below configure each end.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = mPullToRefreshListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("订单正在路上...");// 下来达到一定距离时，显示的提示
        ILoadingLayout endLabels = mPullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("订单正在路上...");
    }

    /**
     * 日期选择器
     */
    private void showPopwindow(final int timeType) {
        View v = LayoutInflater.from(this).inflate(R.layout.datapick, null);
        WheelViewUtils.CreatePopView(v,new WheelViewUtils.MyCallInterface() {
            @Override
            public void dismiss() {
                menuWindow.dismiss();
            }
            @Override
            public void textdetails(StringBuffer stringBuffer) {
                // timeType 0 writes the picked date to the start field, any other value to the end
                // field; the picker's dismiss callback closes this same popup.
                if(timeType == 0){
                    startDate.setText(stringBuffer);
                }else{
                    endDate.setText(stringBuffer);
                }
            }
        });
        // 创建弹出窗口
        menuWindow = new PopupWindow(v, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // 在显示窗口的时候，需要用到软键盘，这里设置让界面适配键盘，不然键盘会遮着部分区域不可见
        menuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        menuWindow.setFocusable(true);
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dims the whole activity window while the picker is shown; the dismiss listener restores
        // full opacity.
        backgroundAlpha(0.7f);
        // 设置popuWindow动画
        menuWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        menuWindow.showAtLocation(v, Gravity.CENTER_HORIZONTAL, 0, 0);
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the field after dismissal means menuWindow is non-null only while a
                // picker is showing.
                menuWindow = null;
                backgroundAlpha(1f);
            }
        });
    }

    // 设置屏幕透明度
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of this activity's entire window, not a single view.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;// 0.0全透明---1.0完全不透明
        getWindow().setAttributes(lp);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Triggers a refresh half a second after every resume, including returning from the import
        // screen, so the first page is reloaded each time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                /**
                 * 调用下拉刷新，并且将下拉刷新中方法回调
                 */
                mPullToRefreshListView.setRefreshing();
            }
        },500);
    }
}
