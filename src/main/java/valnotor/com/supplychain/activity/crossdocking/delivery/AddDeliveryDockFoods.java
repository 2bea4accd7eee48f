/*
 * A goods-picking screen for a cross-docking delivery. It loads goods categories into a side
 * drawer and pages the goods list from the server through a pull-to-refresh list, filtered by
 * category, search text, supplier and goods already saved. The user toggles rows and edits their
 * price or quantity on an in-screen keypad. Selections are carried in mSearchGoods across searches
 * and reloads, and doMerge re-applies them to the rows in mData whenever a new page replaces the
 * list. On confirm, the selected rows are tagged with an order key kept in preferences, saved to
 * the local xUtils database, and the screen closes.
 */
package valnotor.com.supplychain.activity.crossdocking.delivery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.R;
import valnotor.com.supplychain.activity.BaseActivity;
import valnotor.com.supplychain.activity.adapter.MyAdapter;
import valnotor.com.supplychain.activity.entity.LoginInfo;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.PreferencesUtils;
import valnotor.com.supplychain.common.StringUtils;
import valnotor.com.supplychain.common.keyboard.KeyboardUtil;
import valnotor.com.supplychain.common.keyboard.XEditText;
import valnotor.com.supplychain.http.task.crossdocking.GoodsCateTask;
import valnotor.com.supplychain.http.task.crossdocking.delivery.GoodsListTask;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.BusinessGoodsList;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.GoodsListHeadParams;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.BusinessGoodsCate;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.GoodsCateHeadParams;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.GoodsCateResultData;
import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.layout_add_dock_delivery_foods)
public class AddDeliveryDockFoods extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.btnRight)
    private Button btnRight;
    @ViewInject(R.id.drawer_layout)
    private DrawerLayout drawerLayout;
    @ViewInject(R.id.right_menu)
    private LinearLayout rightMenu;
    @ViewInject(R.id.lv_food_type)
    private ListView lvFoodType;
    @ViewInject(R.id.fab)
    private FloatingActionButton fab;
    @ViewInject(R.id.make_sure)
    private Button makeSure;
    @ViewInject(R.id.et_amount)
    private XEditText etShow;
    @ViewInject(R.id.rl_keyboard)
    private RelativeLayout rlKeyboard;
    @ViewInject(R.id.rt_content)
    private RelativeLayout rtContent;
    @ViewInject(R.id.pull_to_refresh_listview)
    private PullToRefreshListView mPullToRefreshListView;
    @ViewInject(R.id.tv_make_sure)
    private TextView mTvMakeSure;
    @ViewInject(R.id.ed_search)
    private EditText mEditSearch;
    @ViewInject(R.id.ll_search)
    private LinearLayout mLinearLayout;
    @ViewInject(R.id.rl_search)
    private RelativeLayout mLayout;
    /**
     * Selects what the keypad edits: 1 means price, 2 means quantity, and -1 (set after each OK)
     * means nothing.
     */
    private int change_type;

    private KeyboardUtil keyboardUtil;
    private BaseAdapter mAdapter = null;
    private ArrayList<ReSelectFood> mData = null;
    /**
     * One-based index of the first row requested. It is derived from pageNumber and pageSize in
     * onPullUpToRefresh and reset to 1 for every full reload.
     */
    private int pageBeginIndex = 1;
    private int pageSize = 15;
    private int pageNumber = 1;
    /**
     * Row of the category list that is highlighted. It starts at 0, so the first category is taken
     * as the filter once the list is bound.
     */
    private int positionClick;
    /**
     * Row of mData that the keypad writes into when OK is pressed.
     */
    private int addPositionClick;
    private BaseAdapter mFoodTypeAdapter = null;
    private ArrayList<GoodsCateResultData> mFoodTypeData = null;
    /**
     * Parent goods id sent as the category filter. It keeps "all" until the category list is first
     * bound.
     */
    private String foodType = "all";
    private LoginInfo loginInfo = null;
    private GoodsListHeadParams listHeadParams;
    private GoodsCateHeadParams goodsCateHeadParams;
    private List<ReSelectFood> resultDataList;
    private TextView tvShowPrice;
    private TextView tvShowNumber;
    private Intent intent;
    private List<ReSelectFood> foodDetailsList = null;
    private List<ReSelectFood> foodDetailsListDb = null;
    /**
     * Ids of goods already stored in the local table. They are sent as JSON in the request, and
     * the list stays null when the table is empty.
     */
    List<String> stringList = null;
    private DbManager dbManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // dbManager is assigned only in initData, so the query below depends on initData having
        // run by this point.
        super.onCreate(savedInstanceState);
        initKeyboard();
        try {
            foodDetailsListDb = dbManager.selector(ReSelectFood.class).findAll();
            if (foodDetailsListDb != null && foodDetailsListDb.size() > 0) {
                stringList = new ArrayList<>();
                for (ReSelectFood selectedFose : foodDetailsListDb) {
                    stringList.add(selectedFose.getGoodsId());// 商品Id集合
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // After a 500 ms delay, starting the refresh spinner runs the refresh listener, which
        // loads the first page because mSearchTag is still false.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // 下拉刷新
                mPullToRefreshListView.setRefreshing();
            }
        }, 500);
    }

    @Override
    protected void initData() {
        loginInfo = (LoginInfo) PreferencesUtils
                .getObject("login_info");
        dbManager = x.getDb(MyApplication.instance.getDaoConfig());
        intent = getIntent();
        // Category loading starts here, independently of the goods list request.
        getFoodsTypeWebBack();
    }

    private void getFoodsTypeWebBack() {
        initGoodsGateParams();
        GoodsCateTask goodsCateTask = new GoodsCateTask();
        goodsCateTask.startGoodsCateTask(new GoodsCateTask.GoodsCateTaskBackListener() {
            @Override
            public void getWebDataBack(BusinessGoodsCate obj) {
                // Any reply other than return code "0" counts as a failure, and the drawer list
                // stays empty.
                if (obj == null || !"0".equals(obj.getCodeReturn())) {
                    MyToast.show("请求失败");
                    return;
                }
                upDataGoodsCate(obj);

            }
        }, goodsCateHeadParams);
    }

    private void upDataGoodsCate(BusinessGoodsCate obj) {
        List<GoodsCateResultData> objList = obj.getResultData();
        mFoodTypeData = new ArrayList<GoodsCateResultData>();
        for (GoodsCateResultData bean : objList) {
            mFoodTypeData.add(bean);
        }
        // bindView only highlights rows. It also writes the highlighted row's goods id into
        // foodType, so the filter changes whenever the list is redrawn.
        mFoodTypeAdapter = new MyAdapter<GoodsCateResultData>(mFoodTypeData,
                R.layout.simple_list_item) {
            @Override
            public void bindView(ViewHolder holder, GoodsCateResultData obj,
                                 int position) {
                holder.setText(R.id.tv_show, obj.getFullName());
                if (positionClick == position) {
                    foodType = obj.getGoodsId();
                    holder.setTextColor(R.id.tv_show,
                            getResources().getColor(R.color.review_no));
                } else {
                    holder.setTextColor(R.id.tv_show,
                            getResources().getColor(R.color.back));
                }
            }
        };
        lvFoodType.setAdapter(mFoodTypeAdapter);
        lvFoodType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Only the highlight and foodType change here. Goods are reloaded with the new
                // category when make_sure is pressed.
                positionClick = position;
                mFoodTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initGoodsGateParams() {
        // Without a stored login, goodsCateHeadParams keeps its previous value (null on first use)
        // and only a toast is shown.
        if (loginInfo != null) {
            goodsCateHeadParams = new GoodsCateHeadParams();
            goodsCateHeadParams.setChainOrgId(loginInfo.getChainOrgId());
            goodsCateHeadParams.setContactId(loginInfo.getContactId());
        } else {
            MyToast.show("登录失效请重新登录");
        }
    }

    /**
     * type 0 replaces the list with the first page, and type 1 appends the next page. Both paths
     * go through initRequestParams, so paging and filter fields must be set before the call.
     */
    private void getWebBack(final int type) {
        initRequestParams();
        GoodsListTask goodsListTask = new GoodsListTask();
        goodsListTask.startGoodsListTask(new GoodsListTask.GoodsListTaskBackListener() {
            @Override
            public void getWebDataBack(BusinessGoodsList obj) {
                // The dialog and spinner are stopped before the result is checked, so they end on
                // failure as well as on success.
                cancelDialog();
                mPullToRefreshListView.onRefreshComplete();
                if (obj == null || !"0".equals(obj.getCodeReturn())) {
                    mSearchTag = false;
                    // Rolling back a failed load-more means the next pull-up recomputes the same
                    // pageBeginIndex and retries that page.
                    if (type == 1)
                        pageNumber--;
                    MyToast.show("请求失败");
                    return;
                }
                upDataListView(obj, type);
            }
        }, listHeadParams);
    }

    /**
     * True while a search reload is pending. It stops the pull-down listener from starting a
     * second load and tells upDataListView to keep the carried selections.
     */
    private boolean mSearchTag = false;
    /**
     * Selected goods kept apart from the current page so they survive list replacement. doMerge
     * moves them back onto matching rows.
     */
    private ArrayList<ReSelectFood> mSearchGoods = new ArrayList<ReSelectFood>();

    /**
     * Applies a goods page to mData. type 0 builds a new list and a new adapter (which merges
     * carried selections), and type 1 appends to the existing list and redraws.
     */
    private void upDataListView(BusinessGoodsList obj, int type) {
        resultDataList = obj.getResultData();
        if (resultDataList == null) {
            mSearchTag = false;
            MyToast.show("没有更多了");
            return;
        }
        // A short page means the server has no further rows.
        if (resultDataList.size() < pageSize)
            MyToast.show("没有更多了");
        // 下拉刷新
        if (type == 0) {
            // 执行的是搜索操作，刷新为搜索后的数据，将搜索前的数据清除
            if (!mSearchTag) {
                mSearchGoods = new ArrayList<>();
            } else {
                mSearchTag = false;
            }
            mData = new ArrayList<ReSelectFood>();
            for (ReSelectFood bean : resultDataList) {
                mData.add(bean);
            }
            createAdapter();
            // 上拉加载
        } else {
            // A load-more can arrive before any reload has built the list, so the list and adapter
            // are created on demand.
            if (mData == null)
                mData = new ArrayList<ReSelectFood>();
            for (ReSelectFood bean : resultDataList) {
                mData.add(bean);
            }

            if (mAdapter == null)
                createAdapter();
            else
                mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Search text sent as goodsLike. It is empty until a search with text is made.
     */
    private String mSearchMes = "";


    /**
     * doMerge runs first so that rows of a freshly loaded page already show carried selections,
     * prices and quantities when the adapter binds them.
     */
    private void createAdapter() {
        LogUtil.d("TAG" + "----------------");
        doMerge();
        mAdapter = new MyAdapter<ReSelectFood>(mData, R.layout.layout_dock_delivery_add_foods_item) {
            @Override
            public void bindView(ViewHolder holder, ReSelectFood obj,
                                 final int position) {
                holder.setOnClickListener(R.id.item,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addPositionClick = position;
                                // Deselecting removes the row from the carried list if it is
                                // there, and selecting adds it. This keeps mSearchGoods in step
                                // with the visible checkmarks.
                                if (mData.get(position).isSelect()) {

                                    mData.get(position).setSelect(false);

                                    boolean tempBl = false;
                                    for (int i = 0; i < mSearchGoods.size(); i++) {
                                        if (mData.get(position)
                                                .equals(mSearchGoods.get(i))) {
                                            tempBl = true;
                                            break;
                                        }
                                    }

                                    if (tempBl)
                                        mSearchGoods.remove(mData.get(position));

                                } else {

                                    mData.get(position).setSelect(true);
                                    mSearchGoods.add(mData.get(position));

                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                // The price and quantity editor area (rt_content) is shown only for selected rows.
                if (!mData.isEmpty()) {
                    if (mData.get(position).isSelect()) {
                        holder.setImageResource(R.id.iv_selected,
                                R.mipmap.selected);
                        holder.setVisibility(R.id.rt_content, View.VISIBLE);
                    } else {
                        holder.setImageResource(R.id.iv_selected,
                                R.mipmap.unselected);
                        holder.setVisibility(R.id.rt_content, View.GONE);
                    }
                }
                holder.setText(R.id.tv_food_name, obj.getFullName());
                holder.setText(R.id.tv_food_index, obj.getGoodsNo());
                holder.setText(R.id.tv_food_price, obj.getPrice());
                holder.setText(R.id.tv_food_unit, "元/" + obj.getUnit());
                holder.setText(R.id.tv_food_number, obj.getQty());
                holder.setOnClickListener(R.id.ll_food_number,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The lookup searches inside the tapped container, so the keypad
                                // result goes back to that row's quantity TextView.
                                tvShowNumber = (TextView) v.findViewById(R.id.tv_food_number);
                                // Quantity mode: the keypad's OK handler writes into qty of row
                                // addPositionClick.
                                change_type = 2;
                                addPositionClick = position;
                                showKeyBoard();
                            }
                        });
                holder.setOnClickListener(R.id.ll_foodsprice,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tvShowPrice = (TextView) v.findViewById(R.id.tv_food_price);
                                // Price mode: the keypad's OK handler writes into price of row
                                // addPositionClick.
                                change_type = 1;
                                addPositionClick = position;
                                showKeyBoard();
                            }
                        });
            }
        };
        mPullToRefreshListView.setAdapter(mAdapter);
    }

    /**
     * For each row in mData, the first carried selection with the same goods id gives the row its
     * selected flag, quantity and price. Matched carried entries are then removed so they are not
     * added twice. For example, if the carried list holds A with qty 3 and B, and the page holds
     * A, row A becomes selected with qty 3 and only B stays carried.
     */
    private void doMerge() {
        List<ReSelectFood> tempfoodList = new ArrayList<>();

        if (!mSearchGoods.isEmpty()) {
            for (int i = 0; i < mData.size(); i++) {
                for (int j = 0; j < mSearchGoods.size(); j++) {
                    if (mSearchGoods.get(j).isSelect()
                            && mData.get(i).getGoodsId().equals(mSearchGoods.get(j).getGoodsId())) {
                        mData.get(i).setSelect(true);
                        mData.get(i).setQty(mSearchGoods.get(j).getQty());
                        mData.get(i).setPrice(mSearchGoods.get(j).getPrice());
                        tempfoodList.add(mSearchGoods.get(j));
                        break;
                    }
                }
            }

            if (!tempfoodList.isEmpty()) {
                for (int i = 0; i < tempfoodList.size(); i++) {
                    mSearchGoods.remove(tempfoodList.get(i));
                }
            }
        }
    }

    /**
     * Builds the goods-list request from login data, the supplyId intent extra, the category,
     * search text, page bounds and saved goods ids. billFlag is fixed at "0" and bId is empty.
     */
    private void initRequestParams() {
        if (loginInfo != null) {
            listHeadParams = new GoodsListHeadParams();
            listHeadParams.setGoodsLike(mSearchMes);
            listHeadParams.setChainOrgId(loginInfo.getChainOrgId());
            listHeadParams.setContactId(loginInfo.getContactId());
            listHeadParams.setParentGoodsId(foodType);
            listHeadParams.setBillFlag("0");
            listHeadParams.setSupplierId(intent
                    .getStringExtra("supplyId"));
            listHeadParams.setOrgId(loginInfo.getOrgId());
            listHeadParams.setPageSize(String.valueOf(pageSize));
            listHeadParams.setSeletedGoods(GsonUtil.getGsonInstance()
                    .toJson(stringList));
            listHeadParams
                    .setPageBeginIndex(String.valueOf(pageBeginIndex));
            listHeadParams.setBId("");
        } else {
            MyToast.show("登录失效请重新登录");
        }
    }

    @Event({R.id.fab, R.id.make_sure, R.id.btnRight})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRight:
                // Confirm step. Carried selections that match rows are merged in, and the rest are
                // appended, so selections from earlier searches are included too.
                doMerge();
                if (!mSearchGoods.isEmpty())
                    mData.addAll(mSearchGoods);

                if (mData == null || mData.size() == 0) {
                    MyToast.show("请选择商品");
                    return;
                }

                // The order key is created only once and reused, so every batch saved while it is
                // set shares the same pleaseMatchId.
                if (StringUtils.isEmpty((String) PreferencesUtils
                        .getObject("order_primary"))) {
                    PreferencesUtils.saveObject("order_primary",
                            StringUtils.getOneUUID());
                }
                foodDetailsList = new ArrayList<ReSelectFood>();
                for (ReSelectFood reSelectFood : mData) {
                    // Only rows marked selected are saved. Unselected rows loaded into mData are
                    // ignored.
                    if (reSelectFood.isSelect()) {
                        reSelectFood.setPleaseMatchId((String) PreferencesUtils.getObject("order_primary"));
                        foodDetailsList.add(reSelectFood);
                    }
                }

                if (foodDetailsList.size() == 0) {
                    MyToast.show("您没有选中商品");
                    return;
                }
                try {
                    // A DbException is only printed, and the screen closes either way.
                    dbManager.save(foodDetailsList);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                finish();
                break;
            case R.id.fab:
                // The floating button opens the category drawer. It does nothing if the drawer is
                // already open.
                rightMenu.setClickable(true);
                if (!drawerLayout.isDrawerOpen(rightMenu))
                    drawerLayout.openDrawer(rightMenu);
                break;
            case R.id.make_sure:
                // Changing the category reloads the list, which would drop unsaved selections, so
                // the reload is refused while any row is selected or carried.
                if (mData != null && mData.size() > 0) {
                    for (ReSelectFood bean : mData) {
                        if (bean.isSelect()) {
                            MyToast.show("请先对已选商品保存");
                            return;
                        }
                    }
                }
                if (!mSearchGoods.isEmpty()) {
                    MyToast.show("请先对已选商品保存");
                    return;
                }

                // A new category always starts again from page 1.
                pageBeginIndex = 1;
                pageNumber = 1;
                showDialog();
                getWebBack(0);
                if (drawerLayout.isDrawerOpen(rightMenu))
                    drawerLayout.closeDrawer(rightMenu);
                break;

        }
    }



    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        setTitle("");
        // The up arrow is handled in onOptionsItemSelected, which closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pullToRefreshListView();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Event({R.id.rl_search, R.id.ll_search, R.id.ed_search, R.id.tv_make_sure})
    private void onClickL(View v) {
        switch (v.getId()) {
            case R.id.rl_search:
                // The first tap swaps the placeholder for the search field and then toggles the
                // soft keyboard for it.
                if (View.GONE == mEditSearch.getVisibility()) {
                    mLinearLayout.setVisibility(View.GONE);
                    mEditSearch.setVisibility(View.VISIBLE);
                }
                mEditSearch.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) mEditSearch
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(
                        0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            // Search. The spinner is started while mSearchTag is set, so the listener does not
            // load. Selections are then moved into the carried list, and one explicit reload is
            // made with the new text.
            case R.id.tv_make_sure:
                mSearchTag = true;
                pageBeginIndex = 1;
                pageNumber = 1;
                mPullToRefreshListView.setRefreshing();
                // 解决搜索数据被刷掉
                doMerge();
                if (mData != null && !mData.isEmpty()) {
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i).isSelect()) {
                            mSearchGoods.add(mData.get(i));
                        }
                    }
                }
                // The list is emptied and redrawn at once, so old rows are not shown while the
                // search result is pending.
                if (mData != null) {
                    mData.clear();
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                } else {
                    mData = new ArrayList<>();
                }
                hideKeyBoard();
                String mSearchTemp = mEditSearch.getText().toString().trim();
                // Blank or whitespace-only input clears the search text, so the reload returns the
                // unfiltered list.
                if (StringUtils.isEmpty(mSearchTemp)) {
                    mSearchMes = "";
                } else {
                    mSearchMes = mSearchTemp;
                }

                LogUtil.d("TAG" + mSearchGoods.isEmpty());
                getWebBack(0);
                break;
            default:
                break;
        }
    }

    private void pullToRefreshListView() {

        pullToRefreshShow();
        // 实现下拉刷新的操作实现
        mPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // While a search reload is pending, this listener does nothing, because
                        // the search path makes its own request.
                        if (!mSearchTag) {
                            pageBeginIndex = 1;
                            pageNumber = 1;
                            getWebBack(0);
                        }
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // The next page always follows the last one that loaded, since failed
                        // load-mores roll pageNumber back.
                        pageNumber++;
                        // Converts the page number to a one-based starting row. With pageSize 15,
                        // page 2 gives 15 × 2 − 14 = 16, and page 3 gives 31.
                        pageBeginIndex = pageSize * pageNumber - (pageSize - 1);
                        getWebBack(1);
                    }
                });
    }

    private void pullToRefreshShow() {
        // 设置刷新模式
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = mPullToRefreshListView
                .getLoadingLayoutProxy(true, false); // 获取到header对象
        startLabels.setPullLabel("下拉刷新..."); // pull set
        startLabels.setRefreshingLabel("正在载入..."); // reload set
        startLabels.setReleaseLabel("订单正在路上..."); // release set

        ILoadingLayout endLabels = mPullToRefreshListView
                .getLoadingLayoutProxy(false, true); // 获取到footer对象
        endLabels.setPullLabel("上拉加载..."); // pull set
        endLabels.setRefreshingLabel("正在载入..."); // reload set
        endLabels.setReleaseLabel("订单正在路上..."); // release set
    }

    private void initKeyboard() {
        etShow = (XEditText) findViewById(R.id.et_amount);
        keyboardUtil = new KeyboardUtil(AddDeliveryDockFoods.this, etShow);
        rlKeyboard = (RelativeLayout) findViewById(R.id.rl_keyboard);
        // TYPE_NULL keeps the system soft keyboard from opening for this field, so input comes
        // only from KeyboardUtil.
        etShow.setInputType(InputType.TYPE_NULL);
        keyboardUtil
                .setKeyboardListener(new KeyboardUtil.KeyboardListener() {
                    @Override
                    public void onOK() {
                        String str = etShow.getText().toString();
                        // Empty input leaves the row unchanged. In either case the keypad is
                        // hidden and the mode is reset to -1.
                        if (!TextUtils.isEmpty(str)) {
                            switch (change_type) {
                                case 1:
                                    tvShowPrice.setText(str);
                                    tvShowPrice.invalidate();
                                    // The value goes into both the visible TextView and the row
                                    // object, so it is kept when the list is redrawn, merged or
                                    // saved.
                                    mData.get(addPositionClick).setPrice(str);
                                    mAdapter.notifyDataSetChanged();
                                    break;
                                case 2:
                                    tvShowNumber.setText(str);
                                    tvShowNumber.invalidate();
                                    mData.get(addPositionClick).setQty(str);
                                    mAdapter.notifyDataSetChanged();
                                    break;
                            }
                        }
                        hideKeyBoard();
                        change_type = -1;
                    }
                });
        // The right-hand icon acts as backspace. It deletes the character before the cursor and
        // does nothing when the cursor is at the start or the field is empty.
        etShow.setDrawableRightListener(new XEditText.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view) {
                Editable editable = ((EditText) view).getText();
                int start = ((EditText) view).getSelectionStart();
                if (editable != null && editable.length() > 0) {
                    if (start > 0) {
                        editable.delete(start - 1, start);
                    }
                }
            }
        });
    }

    /**
     * The field is cleared on each opening, so an edit always starts empty. The hint and the
     * keyboard type follow change_type.
     */
    protected void showKeyBoard() {
        rlKeyboard.setVisibility(View.VISIBLE);
        etShow.setText("");
        switch (change_type) {
            case 1:
                etShow.setHint("请输入价格");
                break;
            case 2:
                etShow.setHint("请输入数量");
                break;
        }
        keyboardUtil.setType(change_type);
        keyboardUtil.showKeyboard();
    }

    protected void hideKeyBoard() {
        rlKeyboard.setVisibility(View.GONE);
        keyboardUtil.hideKeyboard();
        // Type -1 tells the keyboard that no field is being edited.
        keyboardUtil.setType(-1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the keypad is visible, Back only closes it and consumes the event. Otherwise the
        // default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && rlKeyboard.getVisibility() != View.GONE) {
            hideKeyBoard();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }
}
