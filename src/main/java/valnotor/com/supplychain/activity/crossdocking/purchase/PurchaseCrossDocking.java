/*
 * Lists purchase cross-dock bills of bill type "106" in a pull-to-refresh list, filtered by a date
 * range and a status chosen in a locked right-hand drawer. Each list request first rebuilds
 * headParams from the logged-in user, the two date labels, status and the paging fields.
 * CrossDockMainListTask's callback then either replaces mData (type 0, from pull-down or confirm)
 * or appends to it (type 1, from pull-up). Tapping a row fetches that bill's goods through
 * DockFoodsDetailTask. An approved bill opens a read-only detail screen, while any other bill has
 * its goods saved to the local database before a check screen opens. onResume triggers a fresh
 * load every time the screen comes back.
 */
package valnotor.com.supplychain.activity.crossdocking.purchase;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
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
import valnotor.com.supplychain.http.task.crossdocking.purchase.CrossDockMainListTask;
import valnotor.com.supplychain.http.task.crossdocking.purchase.DockFoodsDetailTask;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.BillDetailResultData;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.BusinessDockFoodsDetail;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.BusinessDockMainList;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.CrossDockMainListHeadParams;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.DockFoodsDetailHeadParams;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.DockMainListResultData;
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
 * 采购过账交叉理货
 *
 */

@ContentView(R.layout.layout_cross_dock_purchase)
public class PurchaseCrossDocking extends BaseActivity

{
    /**
     * Local database handle, opened in onCreate from the application's DAO config. It stores a
     * bill's goods lines before the check screen opens.
     */
    private DbManager dbManager;

    /**
     * The open date-picker popup, or null once it has been dismissed. The picker's dismiss
     * callback closes the popup through this field.
     */
    private PopupWindow menuWindow;

    /**
     * Which status tab is highlighted: 4 all, 3 approved, 1 not passed, 2 pending. These values
     * match the cases in setChecked.
     */
    private int checkType = 4;

    private LayoutInflater inflater = null;
    private BaseAdapter mAdapter = null;
    /**
     * Status code sent with each list request. The tab handlers pair all with "0", approved with
     * "2", not passed with "4" and pending with "1".
     */
    private String status = "0";                   //查询状态
    /**
     * The 1-based first row of the page to request. It is reset to 1 for a fresh load and
     * recomputed from pageNumber on pull-up.
     */
    private int pageBeginIndex = 1;           //起始行数
    /**
     * Rows per request. A response with fewer rows than this is treated as the last page.
     */
    private int pageSize = 15;                    //每页显示行数
    private int pageNumber = 1;               //页码

    /**
     * Read from preferences in initData. Both request builders take the org and contact IDs from
     * it, so it must be loaded before any request is sent.
     */
    private LoginInfo loginInfo = null;
    private CrossDockMainListHeadParams headParams;
    private DockFoodsDetailHeadParams detailHeadParams;

    /**
     * Rows shown in the list, shared with the adapter. A fresh load replaces it and a pull-up
     * appends to it.
     */
    private ArrayList<DockMainListResultData> mData = null;

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.btnRight)
    private Button toolbarRightBtn;                // 侧滑框按钮

    @ViewInject(R.id.drawer_layout)
    private DrawerLayout drawerLayout;

    @ViewInject(R.id.right_menu)
    private RightMenu rightMenu;

    @ViewInject(R.id.start_date)
    private TextView    startDate;

    @ViewInject(R.id.end_date)
    private TextView endDate;

    @ViewInject(R.id.all)
    private LinearLayout   llAll;

    @ViewInject(R.id.ok)
    private LinearLayout  llOk;

    @ViewInject(R.id.no)
    private LinearLayout  llNo;

    @ViewInject(R.id.wait)
    private LinearLayout  llWait;

    @ViewInject(R.id.make_sure)
    private Button        makeSure;

    @ViewInject(R.id.pull_to_refresh_listview)
    private PullToRefreshListView mPullToRefreshListView;

    @ViewInject(R.id.fab)
    private FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflater = LayoutInflater.from(this);

        dbManager = x.getDb(MyApplication.instance.getDaoConfig());

    }

    @Override
    protected void initData()
    {
        loginInfo = (LoginInfo) PreferencesUtils.getObject("login_info");
        // Both dates default to today, so the first load asks only for today's bills.
        startDate.setText(StringUtils.getDataTime("yyyy-MM-dd"));
        endDate.setText(StringUtils.getDataTime("yyyy-MM-dd"));
    }

    @Override
    protected void initViews()
    {
        setSupportActionBar(toolbar);
        setTitle("");
        //获取到ActionBar
        ActionBar actionBar = getSupportActionBar();
        //给左上角图标的左边加上一个返回的图标
        actionBar.setDisplayHomeAsUpEnabled(true);


        // The drawer starts locked shut so it cannot be swiped open; only btnRight opens it. While
        // open it is unlocked so the user can swipe it closed, and closing it locks it again.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener()   // 为drawerLayout设置滑动事件监听器
                {
                    @Override
                    public void onDrawerSlide(View drawerView,float slideOffset)
                    {

                    }

                    @Override
                    public void onDrawerOpened(View drawerView)
                    {
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    }

                    @Override
                    public void onDrawerClosed(View drawerView)
                    {
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    }

                    @Override
                    public void onDrawerStateChanged(int newState)
                    {
                    }
                });


        // Installs the loading labels and the refresh listener. The first load itself comes from
        // onResume.
        pullToRefreshListView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Half a second after each resume, the list enters its refreshing state in pull-down mode.
        // That drives onPullDownToRefresh, which reloads page one with the current filters.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshListView.setRefreshing();
            }
        }, 500);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home://点击返回图标事件
                finish();
                break;
            default:break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * One click handler for the toolbar button, the drawer controls, the date labels and the fab.
     * A status tab only changes checkType, the highlighting and status. Nothing is fetched until
     * make_sure, or a later refresh, reads those values.
     */
    @Event({R.id.btnRight,R.id.make_sure,R.id.all,R.id.ok,R.id.no,R.id.wait,R.id.start_date,R.id.end_date,R.id.fab})
    private void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnRight :
                if (!drawerLayout.isDrawerOpen(rightMenu))
                {
                    drawerLayout.openDrawer(rightMenu);
                }
                break;
            case R.id.make_sure :
                if (drawerLayout.isDrawerOpen(rightMenu))
                {
                    drawerLayout.closeDrawer(rightMenu);
                }

                // Confirming the filters restarts paging at page one and reloads with a replacing
                // type 0 request.
                pageBeginIndex = 1;
                pageNumber = 1;
                showDialog();
                getWebBack(0);
                break;
            case R.id.all :
                checkType = 4;
                setChecked(checkType);
                status = "0";
                Log.d("lhn", "全部" + checkType);
                break;
            case R.id.ok :
                checkType = 3;
                setChecked(checkType);
                status = "2";
                Log.d("lhn", "已审核" + checkType);
                break;
            case R.id.no :
                checkType = 1;
                setChecked(checkType);
                status = "4";
                Log.d("lhn", "未通过" + checkType);
                break;
            case R.id.wait :
                checkType = 2;
                setChecked(checkType);
                status = "1";
                Log.d("lhn", "未审核" + checkType);
                break;
            case R.id.start_date :
                showPopwindow(0);
                break;
            case R.id.end_date :
                showPopwindow(1);
                break;
            case R.id.fab :
                // Opens SelectPurchaseCrossDockType without waiting for a result. The list reloads
                // through the onResume refresh when this screen returns.
                Intent intent = new Intent(this,SelectPurchaseCrossDockType.class);
                startActivity(intent);
                break;
            default: break;
        }
    }


    /**
     * type 0 replaces the list and type 1 appends the next page. The callback always closes the
     * busy dialog and stops the refresh animation first. A response counts as success only when it
     * is non-null and its return code is "0".
     */
    private void getWebBack(final int type)
    {
        initRequsetParams();
        new CrossDockMainListTask().startCrossDockMainListTask(new CrossDockMainListTask.CrossDockMainListTaskBackListener() {
            @Override
            public void getWebDataBack(BusinessDockMainList mainList)
            {
                cancelDialog();
                mPullToRefreshListView.onRefreshComplete();
                if (mainList != null && "0".equals(mainList.getCodeReturn()))
                {
                    updataListView(mainList,type);
                } else
                {
                    // A failed pull-up rolls pageNumber back so the next pull-up asks for the same
                    // page again. For example, if page 3 fails, pageNumber drops to 2, and the
                    // next pull-up computes pageBeginIndex 31 once more.
                    if (type == 1 && pageNumber > 1)
                    {
                        pageNumber --;
                    }
                    MyToast.show("请求失败");
                }

            }

        },headParams);
    }

    /**
     * Merges one successful page into the list. A type 0 response builds a new mData and a new
     * adapter, dropping earlier rows. A type 1 response appends to mData, creating the list or the
     * adapter only if none exists yet, and otherwise notifies the existing adapter.
     */
    public void updataListView(BusinessDockMainList mainList,int type)
    {
        List<DockMainListResultData> resultDataList = mainList.getResultData();

        // The "no more" toast appears when a page holds fewer than pageSize rows; a full page
        // does not show it.
        if (resultDataList.size() < pageSize)
        {
            MyToast.show("没有更多了");
        }

        if (type == 0)
        {
            mData = new ArrayList<>();
            for (DockMainListResultData resultData : resultDataList)
            {
                mData.add(resultData);
            }
            createAdapter();
        } else
        {
            if (mData == null)
            {
                mData = new ArrayList<>();
            }
            for (DockMainListResultData resultData : resultDataList)
            {
                mData.add(resultData);
            }
            if (mAdapter == null)
            {
                createAdapter();
            } else
            {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void createAdapter()
    {
        // Binds each bill row with its row number, order number, date and supplier as text, plus a
        // status badge. Only the pending status text gets the not-reviewed image; approved and
        // every other status use the reviewed image.
        mAdapter = new MyAdapter<DockMainListResultData>(mData,R.layout.layout_dock_purchase_list_item) {
            @Override
            public void bindView(MyAdapter.ViewHolder holder,final DockMainListResultData obj,int position)
            {
                holder.setText(R.id.tv_row_number,String.valueOf(obj.getRowNum()));
                holder.setText(R.id.tv_pl_write_number,String.valueOf(obj.getOrderNo()));
                holder.setText(R.id.tv_pl_write,String.valueOf(obj.getOccurDate()));
                holder.setText(R.id.tv_sy_write,String.valueOf(obj.getSupplierName()));
                if ("已审核".equals(obj.getStatus()))
                {
                    holder.setImageBackground(R.id.review,R.drawable.please_reviewed);
                } else if ("待审核".equals(obj.getStatus()))
                {
                    holder.setImageBackground(R.id.review,R.drawable.please_not_reviewed);
                } else
                {
                    holder.setImageBackground(R.id.review,R.drawable.please_reviewed);
                }
                // Tapping a row shows the busy dialog and fetches that bill's goods. The detail
                // callback closes the dialog.
                holder.setOnClickListener(R.id.ll_item,new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        showDialog();
                        getFoodsDetailBack(obj);
                    }
                });
            }
        };
        mPullToRefreshListView.setAdapter(mAdapter);

    }

    /**
     * Loads the goods for one bill, then branches on the status text of the list row rather than
     * anything in the detail response.
     */
    private void getFoodsDetailBack(final DockMainListResultData obj)
    {
        initFoodsDetailParams(obj);
        new DockFoodsDetailTask().startDockFoodsDetailTask(new DockFoodsDetailTask.DockFoodsDetailTaskBackListener() {
            @Override
            public void getWebDataBack(BusinessDockFoodsDetail billDetail)
            {
                cancelDialog();
                if (billDetail != null && "0".equals(billDetail.getCodeReturn()))
                {
                    BillDetailResultData resultData = billDetail.getResultData();
                    List<ReSelectFood> reSelectFoods = resultData.getGoodsList();
                    // A null or empty goods list opens nothing and only shows a toast.
                    if(reSelectFoods != null && reSelectFoods.size() > 0)
                    {
                        // An approved bill goes to the read-only detail screen, carrying the whole
                        // result object under "foodsDetails".
                        if("已审核".equals(obj.getStatus()))
                        {

                            Intent detailIntent = new Intent(PurchaseCrossDocking.this,PurchaseCrossDockDetail.class);
                            detailIntent.putExtra("foodsDetails",resultData);
                            startActivity(detailIntent);
                        }
                        else
                        {
                            // For any other bill, each goods line is tagged with the bill's
                            // DepDirectBuyBId before saving, so the stored lines can be linked
                            // back to this bill.
                            for(ReSelectFood bean : reSelectFoods)
                            {
                                bean.setPleaseMatchId(obj.getDepDirectBuyBId());
                            }

                            try
                            {
                                // The saved lines, the bill id stored in preferences under
                                // "order_primary" and the header extras are all in place before
                                // the check screen starts. A database failure stops here with a
                                // toast and opens nothing.
                                dbManager.save(reSelectFoods);
                                PreferencesUtils.saveObject("order_primary",obj.getDepDirectBuyBId());
                                Intent checkIntent = new Intent(PurchaseCrossDocking.this,MakePurchaseCrossDuckFree.class);

                                checkIntent.putExtra("activity_flag","dock_purchase_check");

                                checkIntent.putExtra("purchase_date",resultData.getOccurDate());
                                checkIntent.putExtra("purchase_supplier",resultData.getSupplierName());
                                checkIntent.putExtra("purchase_storages",resultData.getStoreName());
                                checkIntent.putExtra("department",resultData.getDepName());
                                checkIntent.putExtra("remark",resultData.getNote());

                                startActivity(checkIntent);
                            } catch (DbException e)
                            {
                                e.printStackTrace();
                                MyToast.show("导入失败");
                            }
                        }
                    }
                    else
                    {
                        MyToast.show("该单据没有商品");
                    }
                } else
                {
                    MyToast.show("请求失败");
                }
            }

        },detailHeadParams);
    }

    /**
     * Builds the detail request for one bill. It carries the user's chain org and contact, the
     * bill's DepDirectBuyBId as BId, bill type "106" and an empty parent goods id.
     */
    private void initFoodsDetailParams(DockMainListResultData resultData)
    {
        detailHeadParams = new DockFoodsDetailHeadParams();
        detailHeadParams.setChainOrgId(loginInfo.getChainOrgId());
        detailHeadParams.setBId(resultData.getDepDirectBuyBId());
        detailHeadParams.setBillType("106");
        detailHeadParams.setContactId(loginInfo.getContactId());
        detailHeadParams.setParentGoodsId("");
    }


    /**
     * Rebuilt before every list request, so it always carries the current date labels, status and
     * paging values. The dates are sent exactly as the labels display them, either today's
     * yyyy-MM-dd default or the text the picker wrote.
     */
    private void initRequsetParams()
    {
        headParams = new CrossDockMainListHeadParams();
        headParams.setChainOrgId(loginInfo.getChainOrgId());
        headParams.setOrgId(loginInfo.getOrgId());
        headParams.setContactId(loginInfo.getContactId());
        headParams.setBillType("106");
        headParams.setBeginTime(String.valueOf(startDate.getText())); //开始时间,为空则默认当前日期
        headParams.setEndTime(String.valueOf(endDate.getText()));   //结束时间 为空则默认当前日期
        headParams.setPageSize(String.valueOf(pageSize));    //每页显示行数
        headParams.setPageBeginIndex(String.valueOf(pageBeginIndex));  //起始行数
        headParams.setStatus(String.valueOf(status));  //查询状态
    }

    /**
     * Gives the tab for the given type the selected shape and resets the other three. Values
     * outside 1 to 4 change nothing.
     */
    private void setChecked(int type)
    {
        switch (type) {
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
            default:
                break;
        }
    }


    /**
     * 点击更改时间弹出菜单view
     */
    private void showPopwindow(final int timeType)
    {

        // WheelViewUtils builds the picker wheels on the inflated view and reports back through
        // the callback. A timeType of 0 writes the start label, and any other value writes the end
        // label.
        View view = LayoutInflater.from(this).inflate(R.layout.datapick,null);
        WheelViewUtils.CreatePopView(view, new
                WheelViewUtils.MyCallInterface() {
                    @Override
                    public void dismiss()
                    {
                        // menuWindow is assigned below, before the popup is shown, so it is set by
                        // the time this callback can run.
                        menuWindow.dismiss();
                    }

                    @Override
                    public void textdetails(StringBuffer stringBuffer)
                    {
                        if(timeType == 0)
                        {
                            startDate.setText(stringBuffer);
                        }
                        else
                        {
                            endDate.setText(stringBuffer);
                        }
                    }
                });

        menuWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        menuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        menuWindow.setFocusable(true); //单击popupwindow,window会自动调用自己的onDismiss()方法
        // Setting a background drawable together with focus lets a touch outside the popup, or the
        // back key, dismiss it.
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dims the activity window to 70% opacity while the picker is up. The dismiss listener
        // restores full opacity.
        backgroundAlpha(0.7f);

        // 设置popWindow弹出窗体动画效果
        menuWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        menuWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() { // 添加pop窗口关闭事件
            @Override
            public void onDismiss()
            {
                // Runs on every dismissal path, whether from the picker callback or a touch
                // outside, so the field is cleared and the window is restored each time.
                menuWindow = null;
                backgroundAlpha(1.0f);
            }
        });
    }

    /**
     * Changes the alpha of the whole activity window through its layout attributes. A value of 1.0
     * is fully opaque.
     */
    public void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 刷新功能
     */
    private void pullToRefreshListView() {

        // 下拉刷新及加载
        // 在这里有一个Adapter的初始化的问题，就是我们要在什么时候进行listView的Adapter的初始化，
        // 当我们新建一个ListAdapter后，不要轻易的调用它的notifyDataSetChanged()方法，
        // 而是先判断是否为空,然后再考虑是要调用 notifyDataSetChanged()方法还是重新new一个listAdapter
        pullToRefreshShow();

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {

                // A pull-down always reloads from the first page and replaces the list.
                pageBeginIndex = 1;
                pageNumber = 1;

                // 调用上面的封装好的获取网络数据的方法getWebBack()，做三件事：
                // 1.在网络上获取数据，2.吐丝显示响应消息，3.更新视图
                getWebBack(0);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Computes the first row of the new page. With pageSize 15, page 2 gives 15*2-14 =
                // 16 and page 3 gives 31, so each page starts right after the previous one's 15
                // rows.
                pageNumber ++;
                pageBeginIndex = pageSize * pageNumber - 14;

                getWebBack(1);

            }
        });

    }

    private void  pullToRefreshShow()
    {
        // ”上拉加载更多“ & ”下拉刷新“ 模式中就是有两个事件都可以触发
        // 也可以根据实际情况设置只有其中之一
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        // This proxy covers only the header loading layout, so these labels apply to pull-down.
        ILoadingLayout startLabels = mPullToRefreshListView.getLoadingLayoutProxy(true, false);
        // 　下拉刷新的文本
        // 设置下拉刷新的标签
        startLabels.setPullLabel("下拉刷新...");
        // 设置正在加载的时候的标签
        startLabels.setRefreshingLabel("正在载入...");
        // 设置释放刷新的事件的标签
        startLabels.setReleaseLabel("订单正在路上...");


        // This proxy covers only the footer loading layout, so these labels apply to pull-up
        // loading.
        ILoadingLayout endLabels = mPullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("订单正在路上...");
    }
}
