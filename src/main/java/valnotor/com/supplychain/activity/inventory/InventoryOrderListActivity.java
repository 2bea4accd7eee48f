/*
 * Lists inventory-check orders page by page and opens a chosen order's detail. initData loads the
 * login info, sets both date fields to today and requests the categories, which fill the spinner
 * and a static per-category color map. The drawer's confirm button and a pull-down both reload
 * page one through getWebBack(0), while a pull-up advances pageNumber and appends through
 * getWebBack(1). initRequestParams reads the shared paging fields, the chosen category id and the
 * date texts, so these must be set before a request. Tapping a row fetches its detail and starts
 * InventoryOrderDetailActivity with it.
 */
package valnotor.com.supplychain.activity.inventory;

import android.content.Intent;
import android.graphics.Color;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import valnotor.com.supplychain.R;
import valnotor.com.supplychain.activity.BaseActivity;
import valnotor.com.supplychain.activity.adapter.InventoryCategorySpinnerAdapter;
import valnotor.com.supplychain.activity.adapter.MyAdapter;
import valnotor.com.supplychain.activity.entity.LoginInfo;
import valnotor.com.supplychain.activity.inventory.view.InventoryListRightMenu;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.PreferencesUtils;
import valnotor.com.supplychain.common.StringUtils;
import valnotor.com.supplychain.common.widget.WheelViewUtils;
import valnotor.com.supplychain.http.task.inventorytask.InventoryCategoryTask;
import valnotor.com.supplychain.http.task.inventorytask.InventoryDetailTask;
import valnotor.com.supplychain.http.task.inventorytask.InventoryListTask;
import valnotor.com.supplychain.http.task.inventorytask.entity.InventoryCategoryBean;
import valnotor.com.supplychain.http.task.inventorytask.entity.InventoryCategoryParams;
import valnotor.com.supplychain.http.task.inventorytask.entity.InventoryDetailBean;
import valnotor.com.supplychain.http.task.inventorytask.entity.InventoryDetailParams;
import valnotor.com.supplychain.http.task.inventorytask.entity.InventoryListBean;
import valnotor.com.supplychain.http.task.inventorytask.entity.InventoryListParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 列表+详情
 */
@ContentView(R.layout.activity_inventory_order_list)
public class InventoryOrderListActivity extends BaseActivity {
    /**
     * Passed to getDataTime for the initial text of both date fields, and used again in checkTime
     * to parse that text back. The two uses must therefore share one format.
     */
    public static final String DEFAULT_TIME_FORMAT = "yyyy-MM-dd";

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_start_time)
    private TextView startDate;
    @ViewInject(R.id.tv_end_time)
    private TextView endDate;
    @ViewInject(R.id.right_menu)
    private InventoryListRightMenu rightMenu;
    @ViewInject(R.id.btnRight)
    private Button toolbarRightBtn;
    @ViewInject(R.id.drawer_layout)
    private DrawerLayout drawerLayout;
    @ViewInject(R.id.make_sure)
    private Button makeSure;
    @ViewInject(R.id.pull_to_refresh_listview)
    private PullToRefreshListView mPullToRefreshListView;
    @ViewInject(R.id.fab)
    private FloatingActionButton fab;
    @ViewInject(R.id.inventory_cate_spinner)
    private Spinner mSpinner;
    
    private LayoutInflater inflater = null;
    private BaseAdapter mAdapter = null;
    /**
     * Rows shown by the adapter. A first-page load replaces this with a fresh list and a further
     * page appends to it. The adapter built in createAdapter holds this list, so a fresh list
     * needs a new adapter.
     */
    private ArrayList<InventoryListBean.ResultDataBean> mData = null;
    /**
     * 1-based index of the first row to request. pageNumber counts loaded pages, and the two are
     * kept in step as start = pageSize * pageNumber - (pageSize - 1); for example, page 3 of 15
     * starts at row 31.
     */
    private int pageBeginIndex = 1;
    private int pageSize = 15;
    private int pageNumber = 1;
    private PopupWindow menuWindow;
    /**
     * Read from preferences under "login_info". While it is null, no list request is built and no
     * categories are loaded.
     */
    private LoginInfo loginInfo = null;
    private InventoryCategoryBean mInventoryCategoryBean;
    private InventoryListParams mListParams;
    /**
     * Category filter sent with each list request. -1 is the id given to the "全部" entry added to
     * the spinner, so it covers all categories until the user picks another.
     */
    private int mInventoryId = -1;
    /**
     * Static, so a color chosen for a category id is kept across instances of this screen for as
     * long as the process lives.
     */
    private static Map<Integer, Integer> mInventoryColors = new HashMap<>();
    /**
     * Backing list of the spinner: the "全部" entry at index 0, followed by the categories from the
     * server.
     */
    private List<InventoryCategoryBean.ResultDataBean> mCategoryList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The drawer cannot be swiped open; only the toolbar button opens it. It is unlocked while
        // open so it can be swiped shut, then locked closed again.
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

    @Override
    protected void initData() {
        loginInfo = (LoginInfo) PreferencesUtils.getObject("login_info");
        startDate.setText(StringUtils.getDataTime(DEFAULT_TIME_FORMAT));
        endDate.setText(StringUtils.getDataTime(DEFAULT_TIME_FORMAT));
        initInventoryCategory();
    }

    /**
     * 返回所有盘点类型
     */
    private void initInventoryCategory() {
        if (loginInfo == null) {
            loginInfo = (LoginInfo) PreferencesUtils.getObject("login_info");
        }
        if (loginInfo == null) {
            return;
        }
        InventoryCategoryParams mParams = new InventoryCategoryParams();
        mParams.setChainOrgId(loginInfo.getChainOrgId());

        // A result is used only if it is non-null with return code 0. Otherwise the spinner gets
        // no adapter and the filter stays at -1.
        new InventoryCategoryTask().startInventoryCategoryTask(new InventoryCategoryTask.InventoryCategoryBackListener() {
            @Override
            public void onDataBack(InventoryCategoryBean inventoryCategoryBean) {
                if (inventoryCategoryBean == null) {
                    return;
                }
                int returnCode = inventoryCategoryBean.getCodeReturn();
                if (returnCode != 0) {
                    return;
                }
                mInventoryCategoryBean = inventoryCategoryBean;
                initSpinner(mInventoryCategoryBean);

                List<InventoryCategoryBean.ResultDataBean> resultDataBeanList = inventoryCategoryBean.getResultData();
                for (int i = 0; i < resultDataBeanList.size(); i++) {
                    InventoryCategoryBean.ResultDataBean dataBean = resultDataBeanList.get(i);
                    // A color is assigned only the first time an id is seen, so a random pick for
                    // ids above 2 is not redrawn on later loads.
                    if(!mInventoryColors.containsKey(dataBean.getId())){
                        mInventoryColors.put(dataBean.getId(), getConnerViewBgColor(dataBean.getId()));
                    }

                }
            }
        }, mParams);

    }


    /**
     * 初始化Spinner
     *
     * @param inventoryCategoryBean 传值
     */
    private void initSpinner(final InventoryCategoryBean inventoryCategoryBean) {
        List<InventoryCategoryBean.ResultDataBean> mCategoryBeanList = null;
        mCategoryBeanList = inventoryCategoryBean.getResultData();
        // The "全部" entry and adapter are added only when the server list is non-null; the
        // selection listener below is set either way.
        if (mCategoryBeanList != null) {
            InventoryCategoryBean.ResultDataBean bean = new InventoryCategoryBean.ResultDataBean();
            bean.setId(-1);
            bean.setName("全部");
            mCategoryList.add(0, bean);

            mCategoryList.addAll(mCategoryBeanList);
            InventoryCategorySpinnerAdapter mInventoryCategorySpinnerAdapter = new InventoryCategorySpinnerAdapter(this, mCategoryList);
            mSpinner.setAdapter(mInventoryCategorySpinnerAdapter);
        }

        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                InventoryCategorySpinnerAdapter adapter = (InventoryCategorySpinnerAdapter) parent.getAdapter();
                InventoryCategoryBean.ResultDataBean categoryDataBean = (InventoryCategoryBean.ResultDataBean) adapter.getItem(position);
                // Only records the id; the list is not reloaded until the drawer's confirm button
                // or a refresh runs.
                mInventoryId = categoryDataBean.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Click handler bound through the annotation. The toolbar button opens the filter drawer if it
     * is closed, and the fab starts InventoryOrderCategoryActivity with the loaded category bean.
     * The drawer's confirm button closes the drawer and reloads page one, and the two date fields
     * open the picker for start or end. Any other id does nothing.
     */
    @Event({2131230815, 2131230889, 2131230761, 2131231081, 2131231050, 2131230749, 2131230906, 2131231107, 2131230915})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRight:
                if (!drawerLayout.isDrawerOpen(rightMenu)) {
                    drawerLayout.openDrawer(rightMenu);
                }
                break;
            case R.id.fab:
                Intent intent = new Intent(this, InventoryOrderCategoryActivity.class);
                Bundle bundle = new Bundle();
                // mInventoryCategoryBean stays null until the category request succeeds, so the
                // started activity can receive a null bean.
                bundle.putSerializable("inventory_category_transfor", mInventoryCategoryBean);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.make_sure:
                if (drawerLayout.isDrawerOpen(rightMenu)) {
                    drawerLayout.closeDrawer(rightMenu);
                }
                // Confirming the filter reloads from the first page.
                pageBeginIndex = 1;
                pageNumber = 1;
                getWebBack(0);
                break;
            case R.id.tv_start_time:
                showPopwindow(0);
                break;
            case R.id.tv_end_time:
                showPopwindow(1);
                break;
            default:
                break;
        }
    }

    /**
     * 联网RequestBack
     */
    private void getWebBack(final int type) {
        // A null result stops here, before any network call.
        InventoryListParams params = initRequestParams();
        if (params == null) {
            return;
        }
        new InventoryListTask().startInventoryListTask(new InventoryListTask.InventoryListBackListener() {
            @Override
            public void onDataBack(InventoryListBean inventoryListBean) {
                cancelDialog();
                mPullToRefreshListView.onRefreshComplete();
                // A failed load-more undoes the pageNumber increment, so the next pull-up asks for
                // the same page again. pageBeginIndex is recomputed from pageNumber on that next
                // pull.
                if (inventoryListBean == null || inventoryListBean.getCodeReturn() != 0) {
                    if (type == 1) {
                        pageNumber--;
                    }
                    MyToast.show("请求失败");
                    return;
                }
                cancelDialog();
                mPullToRefreshListView.onRefreshComplete();
                updateListView(inventoryListBean, type);
            }
        }, params);
    }

    /**
     * 更新列表
     *
     * @param mInventoryBean 传入盘点Bean
     * @param Type           刷新或者更多
     */
    private void updateListView(InventoryListBean mInventoryBean, int Type) {

        List<InventoryListBean.ResultDataBean> mDataList = mInventoryBean.getResultData();

        // Shows the hint for 0 to 14 rows when pageSize is 15; a full page of 15 rows does not
        // show it.
        if (mDataList.size() < pageSize) {
            MyToast.show("没有更多了");
        }
        // Type 0 replaces the rows and builds a new adapter. Any other type appends to the current
        // rows, creating the list or adapter only if none exists yet.
        if (Type == 0) {
            mData = new ArrayList<>();
            for (InventoryListBean.ResultDataBean item : mDataList) {
                mData.add(item);
            }
            createAdapter();
        } else {
            if (mData == null) {
                mData = new ArrayList<>();
            }
            for (InventoryListBean.ResultDataBean item : mDataList) {
                mData.add(item);
            }
            if (mAdapter == null) {
                createAdapter();
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void createAdapter() {

        // Each row shows the fields of one list entry, plus a corner tag labeled with its category
        // name and colored from the category color map.
        mAdapter = new MyAdapter<InventoryListBean.ResultDataBean>(mData, R.layout.layout_inventory_list_item) {
            @Override
            public void bindView(ViewHolder holder, final InventoryListBean.ResultDataBean obj, int position) {

                holder.setText(R.id.tv_row_number, obj.getRowNum() + "");
                holder.setText(R.id.tv_pl_write_number, obj.getOrderNo());
                holder.setText(R.id.tv_pl_write, obj.getOccurDate());
                holder.setText(R.id.tv_sy_write, obj.getDepName());

                String inventroyName = obj.getInventoryName();
                int bgColor = getCategoryViewBgColor(obj.getInventoryId());

                holder.setTriangleValue(R.id.clv_tag, inventroyName, 12, getResources().getColor(android.R.color.white), bgColor);

                // A row tap requests that order's detail using the chain org and contact ids from
                // loginInfo and the row's bill id.
                holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        InventoryDetailParams params = new InventoryDetailParams();
                        params.ChainOrgId = loginInfo.getChainOrgId();
                        params.BId = obj.getDepCheckBId();
                        params.BillType = "803"; //写死的
                        params.ContactId = loginInfo.getContactId();
                        getDetailWebData(params);
                    }
                });
            }
        };
        mPullToRefreshListView.setAdapter(mAdapter);
    }


    /**
     * Builds a fresh params object from the current paging fields, the category id and the trimmed
     * date texts, and stores it in mListParams. Without login info it shows a re-login toast and
     * returns whatever mListParams already held, which is null if no request was built before.
     */
    public InventoryListParams initRequestParams() {
        if (loginInfo != null) {
            mListParams = new InventoryListParams();
            mListParams.ChainOrgId = loginInfo.getChainOrgId();
            mListParams.OrgId = loginInfo.getOrgId();
            mListParams.BillType = "803";
            mListParams.InventoryId = String.valueOf(mInventoryId);
            mListParams.BeginDate = startDate.getText().toString().trim();
            mListParams.EndDate = endDate.getText().toString().trim();
            mListParams.PageBeginIndex = String.valueOf(pageBeginIndex);
            mListParams.PageSize = String.valueOf(pageSize);
        } else {
            MyToast.show("登录失效请重新登录");
        }
        return mListParams;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Half a second after each resume, the list is put into its refreshing state from code, so
        // returning to this screen reloads it.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshListView.setRefreshing();
            }
        }, 500);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 弹出pop窗口
     *
     * @param timeType 哪个时间
     */
    private void showPopwindow(final int timeType) {
        // The date picker is shown in a full-screen focusable popup. The picker's dismiss callback
        // closes it, and its result goes to checkTime with 0 for the start field or 1 for the end
        // field.
        View view = LayoutInflater.from(this).inflate(R.layout.datapick, null);
        WheelViewUtils.CreatePopView(view, new WheelViewUtils.MyCallInterface() {
            @Override
            public void dismiss() {
                menuWindow.dismiss();
            }

            @Override
            public void textdetails(StringBuffer stringBuffer) {
                checkTime(timeType, stringBuffer.toString());
            }
        });
        menuWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        menuWindow.setFocusable(true);
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        menuWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Cleared on dismiss, so menuWindow is non-null only while a picker is showing.
                menuWindow = null;
            }
        });
    }

    /**
     * Accepts a picked date only if start stays no later than end, comparing parsed millisecond
     * times. Equal dates pass, since only a strict comparison is rejected. A picked date that
     * fails to parse shows an error toast and changes nothing; the other field's text must parse
     * with the same pattern.
     */
    private void checkTime(int chooseTimeType, String selectedTime) {
        long startTimer, endTimer;
        SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_TIME_FORMAT);
        Date mSelected = StringUtils.toDate(selectedTime, sdf);
        if (mSelected != null) {
            long temp = mSelected.getTime();
            if (chooseTimeType == 0) {
                //开始
                endTimer = StringUtils.toDate(endDate.getText().toString().trim(), sdf).getTime();
                if (temp > endTimer) {
                    MyToast.show("开始时间不能大于结束时间");
                } else {
                    startDate.setText(selectedTime);
                }
            } else if (chooseTimeType == 1) {
                //结束
                startTimer = StringUtils.toDate(startDate.getText().toString().trim(), sdf).getTime();
                if (temp < startTimer) {
                    MyToast.show("开始时间不能大于结束时间");
                } else {
                    endDate.setText(selectedTime);
                }
            }
        } else {
            MyToast.show("出错了");
        }
    }


    /**
     * 处理listView刷新
     */
    private void pullToRefreshListView() {
        pullToRefreshShow();
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase refreshView) {
                pageBeginIndex = 1;
                pageNumber = 1;
                getWebBack(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                pageNumber++;
                // Row index of the new page's first entry; with pageSize 15, page 2 starts at 15 *
                // 2 - 14 = 16.
                pageBeginIndex = pageSize * pageNumber - (pageSize - 1);
                getWebBack(1);
            }
        });
    }

    // 刷新的动画
    private void pullToRefreshShow() {
        // BOTH enables the pull-down and pull-up gestures handled by the refresh listener. The two
        // proxies set the labels for the header and the footer separately.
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

    private void getDetailWebData(InventoryDetailParams inventoryDetailParams) {
        if (inventoryDetailParams == null) {
            MyToast.show("参数缺失");
            return;
        }
        showDialog();
        // The detail screen is opened for any non-null bean, whatever its return code, under the
        // extra key that InventoryOrderDetailActivity reads. That screen fills its fields only
        // when the code is 0.
        new InventoryDetailTask().startInventoryDetailTask(new InventoryDetailTask.InventoryDetailBackListener() {
            @Override
            public void onDataBack(InventoryDetailBean inventoryDetailBean) {
                cancelDialog();
                if (inventoryDetailBean == null) {
                    MyToast.show("数据缺失");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(InventoryOrderListActivity.this, InventoryOrderDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("inventory_order_detail", inventoryDetailBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }, inventoryDetailParams);
    }

    /**
     * 随机取色
     */
    private static int getConnerViewBgColor(int chooseNumber) {
        // Ids 0, 1 and 2 get fixed colors from the five below. Any other id, negative ones
        // included, gets one of the five at random, since Math.random() * 5 truncates to an index
        // from 0 to 4.
        int colorOne, colorTwo, colorThr, colorFour, colorFive;
        colorOne = Color.parseColor("#F7A013");
        colorTwo = Color.parseColor("#48AC4C");
        colorThr = Color.parseColor("#F57170");
        colorFour = Color.parseColor("#06c391");
        colorFive = Color.parseColor("#39baff");

        int[] colors = {
                colorOne, colorTwo, colorThr, colorFour, colorFive
        };


        int color = 0;
        if (chooseNumber == 0) {
            color = colorThr;
        } else if (chooseNumber == 1) {
            color = colorOne;
        } else if (chooseNumber == 2) {
            color = colorTwo;
        } else {
            //产生随机的颜色
            int random = (int) (Math.random() * 5);
            color = colors[random];
        }
        return color;
    }

    /**
     * 返回取到的默认颜色
     *
     * @param typeId 类型ID
     * @return 颜色
     */
    private static int getCategoryViewBgColor(int typeId) {
        // Falls back to the third palette color when the category id has no entry yet, for example
        // when rows arrive before the category request has filled the map.
        int color = Color.parseColor("#F57170");
        if (mInventoryColors != null && mInventoryColors.containsKey(typeId)) {
            color = mInventoryColors.get(typeId);
        }
        return color;
    }
}
