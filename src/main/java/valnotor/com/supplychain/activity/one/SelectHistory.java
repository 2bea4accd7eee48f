/*
 * Lists the logged-in user's history orders between two dates, page by page from the server, and
 * lets one order be copied into a new order. initData fills the date fields and starts the first
 * pull-down refresh. Pull-down, pull-up and the make_sure button all go through getWebBack, which
 * builds a request from the login info, the date texts and the paging fields. The response then
 * either replaces or extends mData in upDateListView. Tapping a row's import control fetches that
 * order's goods, saves them to the local database under a fresh order key, and opens
 * MakePleaseOrder with the order's header fields.
 */
package valnotor.com.supplychain.activity.one;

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
import valnotor.com.supplychain.http.task.one.HistoryFoodDetailsTask;
import valnotor.com.supplychain.http.task.one.HistoryListTask;
import valnotor.com.supplychain.http.task.one.entity.HistoryEntity;
import valnotor.com.supplychain.http.task.one.entity.HistoryFoodDetailsParam;
import valnotor.com.supplychain.http.task.one.entity.HistoryListParam;
import valnotor.com.supplychain.http.task.one.entity.ReHistory;
import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;
import valnotor.com.supplychain.http.task.one.entity.SelectFoodEntity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/*
* 历史单据
*/


@ContentView(R.layout.activity_select_history_main)
public class SelectHistory extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.drawer_layout)
    private DrawerLayout drawerLayout;

    @ViewInject(R.id.right_menu)
    private RightMenu_NoState rightMenu;
    @ViewInject(R.id.make_sure)
    private Button makeSure;
    @ViewInject(R.id.start_date)
    private TextView startDate;
    @ViewInject(R.id.end_date)
    private TextView endDate;
    @ViewInject(R.id.wait)
    private LinearLayout llWait;
    @ViewInject(R.id.ok)
    private LinearLayout llOk;
    @ViewInject(R.id.all)
    private LinearLayout llAll;
    @ViewInject(R.id.no)
    private LinearLayout llNo;

    @ViewInject(R.id.pull_to_refresh_listview)
    private PullToRefreshListView mPullToRefreshListView;

    /**
     * The open date-picker popup, or null once dismissed; both the wheel's dismiss callback and
     * the popup's own dismiss listener reach it through this field.
     */
    private PopupWindow menuWindow;

    /**
     * 1-based row index of the first row requested, kept in step with pageNumber: page 1 starts at
     * row 1, and page 3 starts at 15*3-14 = 31.
     */
    private int pageBeginIndex = 1;
    private int pageSize = 15;
    /**
     * 1-based number of the last page requested; a pull-up raises it before the request, and a
     * failed pull-up lowers it again.
     */
    private int pageNumber = 1;

    private HistoryListParam historyListParam;
    private BaseAdapter mAdapter = null;

    /**
     * Rows currently shown, and the list the adapter is built over; a refresh builds a new list
     * and a new adapter, while a load-more appends here and notifies the adapter.
     */
    private ArrayList<ReHistory> mData = null;
    /**
     * Read once in initData; when null, both param builders show a re-login notice instead of
     * building a new request object.
     */
    private LoginInfo loginInfo = null;

    private DbManager dbManager;

    /**
     * Rebuilt by initFoodDetailsParam just before each import request.
     */
    private HistoryFoodDetailsParam historyFoodDetailsParam;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        // Opened here, before any import can run, because getFoodDetailsBack saves the imported
        // goods through this handle.
        dbManager = x.getDb(MyApplication.instance.getDaoConfig());
        loginInfo = (LoginInfo) PreferencesUtils.getObject("login_info");

        //设置日期默认时间
        startDate.setText(StringUtils.getQueryBeginTime("yyyy-MM-dd"));
        // These texts are read back verbatim as the request's time range in initRequestParam, so
        // the yyyy-MM-dd form is what gets sent; the date picker overwrites them.
        endDate.setText(StringUtils.getDataTime("yyyy-MM-dd"));

        //刷新列表
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs half a second after initData; starting the refresh from code goes through
                // the listener set in pullToRefreshListView, which loads page 1 the same way a
                // pull-down does.
                mPullToRefreshListView.setRefreshing();
            }
        }, 500);
    }

    @Override
    protected void initViews() {
        //设置toolbar
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Locked closed, the drawer cannot be swiped open, so it opens only through btnRight.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        //监听侧拉事件
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Unlocked while open so the drawer can be swiped closed; onDrawerClosed locks it
                // again.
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

        //pulltorefreshlistview的设置
        pullToRefreshListView();
    }

    @Event({R.id.btnRight, R.id.make_sure, R.id.start_date, R.id.end_date, R.id.no})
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
            case R.id.make_sure:
                if (drawerLayout.isDrawerOpen(rightMenu)) {
                    drawerLayout.closeDrawer(rightMenu);
                }
                // Confirming the filters restarts from page 1, and type 0 replaces the list
                // instead of appending; the dialog shown here is closed in the response callback.
                pageBeginIndex = 1;
                pageNumber = 1;
                showDialog();
                getWebBack(0);
                break;

            default:
                break;
        }
    }

    //主菜单上的关闭功能
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    //pulltorefreshlistview的设置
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
                // With pageSize 15, the first pull-up gives pageNumber 2 and pageBeginIndex 30-14
                // = 16, the row after the 15 already loaded.
                pageBeginIndex = pageSize * pageNumber - (pageSize - 1);
                getWebBack(1);
            }
        });
    }

    /*
    * 获取历史列表
    * type = 0 下拉刷新类型
    * type = 1 上拉加载类型
    * */
    private void getWebBack(final int type) {
        // The dates and paging values are turned into strings in a new param object now, so edits
        // made while this request is in flight do not change it.
        initRequestParam();
        new HistoryListTask().startHistoryListTask(new HistoryListTask.HistoryListBackListener() {
            @Override
            public void getWebDataBack(HistoryEntity historyEntity) {
                // The refresh indicator and the progress dialog are stopped on every response,
                // success or failure.
                mPullToRefreshListView.onRefreshComplete();
                cancelDialog();
                if (historyEntity != null && "0".equals(historyEntity.getCodeReturn())) {
                    upDateListView(historyEntity, type);
                } else {
                    // Undoing the increment makes the next pull-up ask for the same page again,
                    // since onPullUpToRefresh recomputes pageBeginIndex from pageNumber.
                    if (type == 1 && pageNumber > 1) {
                        pageNumber = pageNumber - 1;
                    }
                    //网络访问失败
                    MyToast.show("请求失败");
                }
            }
        }, historyListParam);
    }

    /*
    * 更新listview
    * */
    private void upDateListView(HistoryEntity historyEntity, int type) {
        List<ReHistory> resultDataList = historyEntity.getResultData();

        // With pageSize 15, this notice appears only when 14 or fewer rows come back. The rows are
        // still shown either way.
        if (resultDataList.size() < pageSize) {
            MyToast.show("没有更多了");
        }
        // Type 0 builds a fresh list and a fresh adapter, so rows from earlier filters or pages
        // are dropped.
        if (type == 0) {
            mData = new ArrayList<ReHistory>();
            for (ReHistory bean : resultDataList) {
                mData.add(bean);
            }

            createAdapter();
        } else {
            // A load-more can succeed before any refresh has, in which case neither list nor
            // adapter exists yet and both are created here.
            if (mData == null) {
                mData = new ArrayList<ReHistory>();
            }
            for (ReHistory bean : resultDataList) {
                mData.add(bean);
            }
            if (mAdapter == null) {
                createAdapter();
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /*
    * 创建adapter
    * */
    private void createAdapter() {
        // bindView runs for each shown row; each row's click listener captures that row's
        // ReHistory, so the import uses the row that was tapped.
        mAdapter = new MyAdapter<ReHistory>(mData, R.layout.select_history_item) {

            @Override
            public void bindView(ViewHolder holder, final ReHistory obj, int position) {
                holder.setText(R.id.tv_contract_date, obj.getOccurDate());
                holder.setText(R.id.tv_contract_number, obj.getOrderNo());
                holder.setText(R.id.tv_supply_org, obj.getSupplierName());
                holder.setText(R.id.tv_note, obj.getNote());

                holder.setOnClickListener(R.id.iv_import, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog();
                        getFoodDetailsBack(obj);
                    }
                });
            }
        };
        mPullToRefreshListView.setAdapter(mAdapter);
    }

    /*
    * 获取商品信息列表
    */
    private void getFoodDetailsBack(final ReHistory obj) {
        // A new key for each import keeps this order's saved goods apart from rows saved earlier
        // under other keys.
        final String orderId = StringUtils.getOneUUID();
        // Must run before the task starts, because historyFoodDetailsParam is handed to the task
        // below.
        initFoodDetailsParam(obj.getOrderBId());

        new HistoryFoodDetailsTask().startHistoryFoodDetailsTask(new HistoryFoodDetailsTask.HistoryFoodDetailsBackListener() {
            @Override
            public void getWebDataBack(SelectFoodEntity selectFoodEntity) {
                cancelDialog();
                if (selectFoodEntity != null && "0".equals(selectFoodEntity.getCodeReturn())) {

                    List<ReSelectFood> reSelectFoodList = selectFoodEntity.getResultData();

                    if (reSelectFoodList != null && reSelectFoodList.size() > 0) {
                        for (ReSelectFood bean : reSelectFoodList) {
                            // Every imported row is tagged with the key, so this batch can be
                            // looked up by the value stored under order_primary.
                            bean.setPleaseMatchId(orderId);
                        }

                        try {
                            //将数据导入数据库
                            dbManager.save(reSelectFoodList);
                            //将orderId保存起来，用来获取最新数据使用
                            PreferencesUtils.saveObject("order_primary", orderId);

                            //跳到订货单页面，并将所需信息保存起来
                            Intent historyIntent = new Intent(SelectHistory.this, MakePleaseOrder.class);
                            // This flag value differs from the "freedom_order" that
                            // SelectTypeActivity sends when it opens the same screen for an empty
                            // order.
                            historyIntent.putExtra("activity_flag", "history_order");

                            historyIntent.putExtra("send_org", obj.getSupplierName());
                            historyIntent.putExtra("department", obj.getDepName());

                            // link_id carries the same orderBId that the goods were requested
                            // with.
                            historyIntent.putExtra("link_id", obj.getOrderBId());
                            historyIntent.putExtra("remark", obj.getNote());

                            startActivity(historyIntent);

                        } catch (DbException e) {
                            // If the save throws, order_primary keeps its old value and no screen
                            // opens, because both steps follow the save inside the try block.
                            e.printStackTrace();
                            MyToast.show("导入失败");
                        }
                    } else {
                        // An order with no goods saves nothing and stays on this screen.
                        MyToast.show("该单据没有商品");
                    }
                } else {
                    MyToast.show("导入失败");
                }
            }
        }, historyFoodDetailsParam);
    }

    //初始化导入参数
    private void initFoodDetailsParam(String orderBId) {
        if (loginInfo != null) {
            historyFoodDetailsParam = new HistoryFoodDetailsParam();
            historyFoodDetailsParam.setChainOrgId(loginInfo.getChainOrgId());
            historyFoodDetailsParam.setBId(orderBId);
            historyFoodDetailsParam.setContactId(loginInfo.getContactId());
        } else {
            MyToast.show("登录失效请重新登录");
        }
    }

    /*
    * 初始化请求参数
    * */
    private void initRequestParam() {
        if (loginInfo != null) {
            historyListParam = new HistoryListParam();
            historyListParam.setChainOrgId(loginInfo.getChainOrgId());
            historyListParam.setOrgId(loginInfo.getOrgId());
            historyListParam.setContactId(loginInfo.getContactId());
            // The bill type is the one fixed value in the request; the other fields come from the
            // login info, the date texts and the paging fields.
            historyListParam.setBillType("201");
            historyListParam.setBeginTime(String.valueOf(startDate.getText()));
            historyListParam.setEndTime(String.valueOf(endDate.getText()));
            historyListParam.setPageSize(String.valueOf(pageSize));
            // Both paging values are sent as strings, and pageBeginIndex is a row index, not a
            // page number.
            historyListParam.setPageBeginIndex(String.valueOf(pageBeginIndex));
        } else {
            MyToast.show("登录失效请重新登录");
        }
    }

    //Pulltorefreshlistview的设置
    private void pullToRefreshShow() {

        // BOTH turns on the pull-down (refresh) and pull-up (load more) gestures that the listener
        // in pullToRefreshListView handles.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 1.下拉刷新头部的显示
        ILoadingLayout startLabels = mPullToRefreshListView.getLoadingLayoutProxy(
                true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("订单正在路上...");// 下来达到一定距离时，显示

        // 2.上拉刷新底部的显示视图;
        ILoadingLayout endLabels = mPullToRefreshListView.getLoadingLayoutProxy(
                false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("订单正在路上...");// 上拉达到一定距离时，显示
    }

    /**
     * 显示日期选择弹窗
     *
     * @param timeType 0代表开始日期，1代表结束日期
     */
    private void showPopwindow(final int timeType) {
        // 加载布局
        View view = LayoutInflater.from(this).inflate(R.layout.datapick, null);
        // WheelViewUtils sets up the inflated date layout; its callbacks close the popup and hand
        // back the chosen date, which timeType sends to the start or the end field.
        WheelViewUtils.CreatePopView(view, new WheelViewUtils.MyCallInterface() {
            @Override
            public void dismiss() {
                // menuWindow is assigned just below, before the user can reach this callback.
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
        // 创建PopupWindow实例
        menuWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        menuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        menuWindow.setFocusable(true); // 设置PopupWindow可获得焦点
        // A background drawable together with focusable lets an outside tap or the back key
        // dismiss the popup, which then runs the dismiss listener below.
        menuWindow.setBackgroundDrawable(new BitmapDrawable()); // 设置背景透明
        // Dims the activity to 70% while the popup shows; the dismiss listener restores full
        // opacity.
        backgroundAlpha(0.7f);
        menuWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        // 设置PopupWindow弹出窗体的位置，水平居中
        menuWindow
                .showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);

        // 弹窗关闭时恢复背景透明度
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                menuWindow = null;
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * 透明度设置
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // alpha applies to the whole activity window: 1f is fully opaque, and 0.7f is the dimmed
        // state used under the popup.
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
}
