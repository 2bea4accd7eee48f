/*
 * Shows a paged, pull-to-refresh list of goods fetched from the server, lets the user tick goods,
 * type quantities on a custom numeric keyboard, and filter by search text or by a category picked
 * in a right-hand drawer, then saves the ticked goods to the local database and closes. Every
 * goods request goes through getWebBack, which rebuilds its parameters from the login info, the
 * page window, the search text, the category and the goodsIds already saved locally, and hands the
 * reply to upDateListview. Ticked goods are carried in mSearchGoods while a search replaces the
 * list. doMerge folds them back onto freshly loaded rows with the same goodsId, so earlier picks
 * survive a new search and are saved together.
 */
package valnotor.com.supplychain.activity.inventory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import valnotor.com.supplychain.common.Config;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.PreferencesUtils;
import valnotor.com.supplychain.common.StringUtils;
import valnotor.com.supplychain.common.keyboard.KeyboardUtil;
import valnotor.com.supplychain.common.keyboard.XEditText;
import valnotor.com.supplychain.http.task.inventorytask.InventoryGetFoodsTask;
import valnotor.com.supplychain.http.task.inventorytask.entity.InventoryFreeAddGoodsParams;
import valnotor.com.supplychain.http.task.inventorytask.entity.InventorySelectBean;
import valnotor.com.supplychain.http.task.one.FoodTypeListTask;
import valnotor.com.supplychain.http.task.one.entity.FoodTypeEntity;
import valnotor.com.supplychain.http.task.one.entity.FoodTypeListParam;
import valnotor.com.supplychain.http.task.one.entity.ReFoodType;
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

@ContentView(R.layout.activity_inventory_goods_add)
public class InventoryGoodsAddActivity extends BaseActivity {

    @ViewInject(R.id.pull_to_refresh_listview)
    private PullToRefreshListView mPullToRefreshListView;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    /*盘点右上角*/
    @ViewInject(R.id.btnRight)
    private Button btnRight;
    /*更多*/
    @ViewInject(R.id.fab)
    private FloatingActionButton fab;
    /*右边菜单*/
    @ViewInject(R.id.right_menu)
    private LinearLayout rightMenu;
    @ViewInject(R.id.drawer_layout)
    private DrawerLayout drawerLayout;
    /*搜索*/
    @ViewInject(R.id.rl_search)
    private RelativeLayout mLayout;
    @ViewInject(R.id.ll_search)
    private LinearLayout mLinearLayout;
    @ViewInject(R.id.ed_search)
    private EditText mEditSearch;
    @ViewInject(R.id.tv_make_sure)
    private TextView mTvMakeSure;
    @ViewInject(R.id.make_sure)
    private Button makeSure;

    /*RightMenu*/
    @ViewInject(R.id.lv_food_type)
    private ListView lvFoodType;

    private BaseAdapter mAdapter = null;
    private ArrayList<ReSelectFood> mData = null;
    /**
     * 1-based index of the first row to request, kept in step with pageNumber. With a page size of
     * 15, page 1 starts at 1 and page 2 at 16.
     */
    private int pageBeginIndex = 1;
    private int pageSize = 15;
    private int pageNumber = 1;
    private static boolean isFirstLoading = true;
    private Intent intent;
    private InventoryFreeAddGoodsParams mInventoryFreeAddGoodsParams;
    private List<ReSelectFood> resultDataList;

    private BaseAdapter mFoodTypeAdapter = null;
    private ArrayList<ReFoodType> mFoodTypeData = null;
    private FoodTypeListParam foodTypeListParam = null;
    /**
     * Category id sent as parentGoodsId. It starts as "all" and is overwritten by the highlighted
     * category row whenever the category list is drawn.
     */
    private String foodType = "all";

    private LoginInfo loginInfo = null;
    private List<ReSelectFood> foodDetailsList = null;
    private List<ReSelectFood> foodDetailsListDb = null;

    /**
     * goodsIds of goods already saved in the local table, filled in onCreate and serialised into
     * every goods request. It stays null if the table is empty or the query fails.
     */
    List<String> stringList = null;
    /*Keyboard*/
    private static int mInputTYpe = 1;
    /**
     * Ticked goods kept outside mData so picks survive a search that replaces the list. doMerge
     * moves matches back onto rows, and btnRight appends whatever is left before saving.
     */
    private ArrayList<ReSelectFood> mSearchGoods = new ArrayList<>();

    private String mSearchMes = "";
    /**
     * True from a confirmed search until its first-page reply is handled. While it is set,
     * pull-down starts no request of its own, and a type-0 reload keeps mSearchGoods instead of
     * clearing it.
     */
    private boolean mSearchTag = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initKeyboard();
        try {
            // dbManager is assigned only in initData, so this query needs initData to have run
            // first. A DbException is only printed and leaves stringList null.
            foodDetailsListDb = dbManager.selector(ReSelectFood.class).findAll();
            if (foodDetailsListDb != null && foodDetailsListDb.size() > 0) {
                stringList = new ArrayList<>();
                for (ReSelectFood foodDetails : foodDetailsListDb) {
                    stringList.add(foodDetails.getGoodsId());
                }
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
        // Initial load of page 1, replacing the list.
        getWebBack(0);

    }

    private DbManager dbManager;

    /**
     * Both request builders need the login info read here; without it they show a re-login toast
     * and build no new params. The category request starts here.
     */
    @Override
    protected void initData() {
        loginInfo = (LoginInfo) PreferencesUtils.getObject("login_info");
        dbManager = x.getDb(MyApplication.instance.getDaoConfig());
        intent = getIntent();
        getFoodTypeWebBack();


    }

    /**
     * Fetches the drawer's category list. No reply, or a return code other than "0", only shows a
     * failure toast; either way the goods list's refresh animation is ended.
     */
    private void getFoodTypeWebBack() {
        initFoodTypeRequestParam();
        FoodTypeListTask foodTypeListTask = new FoodTypeListTask();
        foodTypeListTask.startFoodTypeListTask(new FoodTypeListTask.
                FoodTypeListBackListener() {
            @Override
            public void getWebDataBack(FoodTypeEntity selctFoods) {
                mPullToRefreshListView.onRefreshComplete();
                if (selctFoods != null && "0".equals(selctFoods.getCodeReturn())) {
                    upDateFoodType(selctFoods);
                } else {
                    MyToast.show("请求失败");
                }
            }
        }, foodTypeListParam);
    }

    /**
     * 更新分类
     *
     * @param selctFoods
     */
    private void upDateFoodType(FoodTypeEntity selctFoods) {
        // Copies the categories into a new adapter list. positionClick starts at 0, so on first
        // draw the first category is highlighted and its goodsId replaces "all" in foodType.
        List<ReFoodType> resultDataList = selctFoods.getResultData();
        mFoodTypeData = new ArrayList<>();
        for (ReFoodType typeBean : resultDataList) {
            mFoodTypeData.add(typeBean);
        }
        mFoodTypeAdapter = new MyAdapter<ReFoodType>(mFoodTypeData, R.layout.simple_list_item) {
            @Override
            public void bindView(ViewHolder holder, ReFoodType obj, int position) {

                holder.setText(R.id.tv_show, obj.getFullName());
                // foodType is set during binding, so the filter follows whichever row is
                // highlighted when drawn. The new category only reaches the server when make_sure
                // triggers a reload.
                if (positionClick == position) {
                    foodType = obj.getGoodsId();
                    holder.setTextColor(R.id.tv_show, getResources().getColor(R.color.review_no));
                } else {
                    holder.setTextColor(R.id.tv_show, getResources().getColor(R.color.back));
                }
            }
        };
        lvFoodType.setAdapter(mFoodTypeAdapter);
        lvFoodType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only moves the highlight; the redraw is what updates foodType.
                positionClick = position;
                mFoodTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds the category request from the logged-in chain and contact ids. With no login info the
     * params keep their previous value.
     */
    private void initFoodTypeRequestParam() {
        if (loginInfo != null) {
            foodTypeListParam = new FoodTypeListParam();
            foodTypeListParam.setChainOrgId(loginInfo.getChainOrgId());
            foodTypeListParam.setContactId(loginInfo.getContactId());
        } else {
            MyToast.show("登录失效请重新登录");
        }

    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pullToRefreshListView();

    }

    /**
     * 上下刷新
     */
    private void pullToRefreshListView() {
        pullToRefreshShow();
        //上下刷新
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1 unless a search is pending, because the search
                // confirm handler has already started its own first-page request.
                if (!mSearchTag) {
                    pageBeginIndex = 1;
                    pageNumber = 1;
                    getWebBack(0);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNumber++;
                // Derives the first row of the next page: with pageSize 15, page 2 gives 15*2-14 =
                // 16 and page 3 gives 31. The reply is appended (type 1).
                pageBeginIndex = pageSize * pageNumber - 14;
                getWebBack(1);
            }
        });
    }

    /*
     *盘点获取
    * */
    private void getWebBack(final int type) {
        // type 0 replaces the list with page 1 and type 1 appends the next page. Parameters are
        // rebuilt on each call, so page, search text and category are read at call time.
        initRequestParam();
        InventoryGetFoodsTask inventoryTask = new InventoryGetFoodsTask();
        inventoryTask.startSelectFoodsTask(new InventoryGetFoodsTask.SelectFoodTaskBackListener() {
            @Override
            public void getWebDataBack(InventorySelectBean selctFoods) {
                cancelDialog();
                mPullToRefreshListView.onRefreshComplete();
                if (selctFoods != null && "0".equals(selctFoods.getCodeReturn())) {
                    upDateListview(selctFoods, type);
                } else {
                    // On failure, a first-page load ends the pending search. A failed next page
                    // steps pageNumber back so the next pull-up asks for the same page again.
                    if (type == 0) {
                        mSearchTag = false;
                    } else {
                        pageNumber--;
                    }
                    MyToast.show("请求失败");
                }
            }
        }, mInventoryFreeAddGoodsParams);
    }

    private void upDateListview(InventorySelectBean selctFoods, int type) {
        resultDataList = selctFoods.getResultData();
        // A null result leaves the current rows untouched and ends any pending search.
        if (resultDataList == null) {
            mSearchTag = false;
            MyToast.show("没有更多了");
            return;
        }
        // A page shorter than pageSize is taken as the last one, but its rows are still shown.
        if (resultDataList.size() < pageSize) {
            MyToast.show("没有更多了");
        }
        // A plain refresh drops the carried picks. A search's reply keeps them, so that doMerge in
        // createSelectFoodAdapter can put them back onto matching rows.
        if (type == 0) {
            //如果是搜索结束改变搜索状态
            if (!mSearchTag) {
                mSearchGoods = new ArrayList<>();
            } else {
                mSearchTag = false;
            }
            mData = new ArrayList<>();
            for (ReSelectFood goodsBean : resultDataList) {
                mData.add(goodsBean);
            }
            createSelectFoodAdapter();
        } else {
            // Appending keeps existing rows and their ticks. mData is still null here if no first
            // page ever arrived.
            if (mData == null) {
                mData = new ArrayList<>();
            }
            for (ReSelectFood goodsBean : resultDataList) {
                mData.add(goodsBean);
            }
            if (mAdapter == null) {
                createSelectFoodAdapter();
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /*
            * 创建适配器
            * */
    private void createSelectFoodAdapter() {
        // Merging must come before binding, so that rows matching carried picks already show as
        // ticked with the carried quantity.
        doMerge();
        mAdapter = new MyAdapter<ReSelectFood>(mData, R.layout.layout_inventory_freeadd_item) {
            @Override
            public void bindView(ViewHolder holder, final ReSelectFood obj, final int position) {
                holder.setOnClickListener(R.id.item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ticking adds the row to mSearchGoods and unticking removes it, keeping
                        // the carried set in step with the visible ticks.
                        addPositionClick = position;
                        if (mData.get(position).isSelect()) {
                            mData.get(position).setSelect(false);

                            boolean searchIs = false;
                            for (int i = 0; i < mSearchGoods.size(); i++) {
                                if (mData.get(position).equals(mSearchGoods.get(i))) {
                                    searchIs = true;
                                    break;
                                }
                            }
                            if (searchIs) {
                                mSearchGoods.remove(mData.get(position));
                            }

                        } else {
                            mData.get(position).setSelect(true);
                            mSearchGoods.add(mData.get(position));
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });

                // Ticked rows show the selected icon and reveal the quantity area; unticked rows
                // hide it.
                if (!mData.isEmpty()) {
                    if (mData.get(position).isSelect()) {
                        holder.setImageResource(R.id.iv_selected, R.mipmap.selected_inventory);
                        holder.setVisibility(R.id.rt_content, View.VISIBLE);
                    } else {
                        holder.setImageResource(R.id.iv_selected, R.mipmap.unselected_inventory);
                        holder.setVisibility(R.id.rt_content, View.GONE);
                    }
                }
                holder.setText(R.id.tv_food_name, obj.getFullName());
                holder.setText(R.id.tv_food_index, obj.getGoodsNo());
                holder.setText(R.id.tv_food_price, obj.getPrice());
                holder.setText(R.id.tv_food_unit, "元/" + obj.getUnit());
                holder.setText(R.id.tv_food_number, obj.getQty());

                holder.setOnClickListener(R.id.ll_food_number, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Remembers the row index and its quantity TextView, so the keyboard's
                        // onOK knows where to write the entered value.
                        tvShowNumber = (TextView) v.findViewById(R.id.tv_food_number);
                        addPositionClick = position;
                        showKeyBoard();
                    }
                });
            }
        };
        mPullToRefreshListView.setAdapter(mAdapter);
    }

    /**
     * For each row, finds the first ticked carried good with the same goodsId, ticks the row and
     * copies its quantity. Matched carried goods are removed afterwards, not inside the loops, so
     * btnRight does not append them a second time. Example: carried A (qty 3) and B, with new rows
     * containing A; row A becomes ticked with qty 3, A leaves mSearchGoods, and only B stays
     * carried.
     */
    private void doMerge() {
        List<ReSelectFood> position = new ArrayList<>();
        if (!mSearchGoods.isEmpty()) {
            for (int i = 0; i < mData.size(); i++) {
                for (int j = 0; j < mSearchGoods.size(); j++) {
                    if (mSearchGoods.get(j).isSelect() && mData.get(i).getGoodsId().equals(mSearchGoods.get(j).getGoodsId())) {
                        mData.get(i).setSelect(true);
                        mData.get(i).setQty(mSearchGoods.get(j).getQty());
                        position.add(mSearchGoods.get(j));
                        break;
                    }
                }
            }
            if (!position.isEmpty()) {
                for (int i = 0; i < position.size(); i++) {
                    mSearchGoods.remove(position.get(i));
                }
            }
        }
    }

    /**
     * Builds a fresh goods query on each call. goodsLike is empty when there is no search,
     * inventoryId is fixed at "0", and the page index and size are sent as strings.
     */
    private void initRequestParam() {
        if (loginInfo != null) {
            mInventoryFreeAddGoodsParams = new InventoryFreeAddGoodsParams();
            mInventoryFreeAddGoodsParams.setGoodsLike(mSearchMes);
            mInventoryFreeAddGoodsParams.setChainOrgId(loginInfo.getChainOrgId());
            mInventoryFreeAddGoodsParams.setContactId(loginInfo.getContactId());
            mInventoryFreeAddGoodsParams.setOrgId(loginInfo.getOrgId());
            mInventoryFreeAddGoodsParams.setPageBeginIndex(String.valueOf(pageBeginIndex));
            mInventoryFreeAddGoodsParams.setParentGoodsId(foodType);
            mInventoryFreeAddGoodsParams.setPageSize(String.valueOf(pageSize));
            mInventoryFreeAddGoodsParams.setInventoryId("0");
            // The already saved goodsIds from stringList are sent as a JSON string.
            String selectedStringified = GsonUtil.getGsonInstance().toJson(stringList);
            mInventoryFreeAddGoodsParams.setSeletedGoods(selectedStringified);
        } else {
            MyToast.show("登录失效请重新登录");
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen; super is still called for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Event({R.id.rl_search, 2131230880, 2131230800, R.id.tv_make_sure})
    private void onClickL(View view) {
        switch (view.getId()) {
            case R.id.rl_search:
                //再次点击搜索按钮
                if (View.GONE == mEditSearch.getVisibility()) {
                    mLinearLayout.setVisibility(View.GONE);
                    mEditSearch.setVisibility(View.VISIBLE);
                }
                mEditSearch.requestFocus();
                InputMethodManager imm2 = (InputMethodManager) mEditSearch.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            //搜索确定

            case R.id.tv_make_sure: {
                // mSearchTag is set before setRefreshing so that the pull-down handler does not
                // issue a second request. Paging restarts at page 1.
                mSearchTag = true;
                pageBeginIndex = 1;
                pageNumber = 1;
                mPullToRefreshListView.setRefreshing();
                // doMerge first drops carried goods that are already ticked on screen, so copying
                // every ticked row into mSearchGoods next creates no duplicates. The list is then
                // emptied until the reply arrives.
                doMerge();

                if (mData != null) {
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i).isSelect()) {
                            mSearchGoods.add(mData.get(i));
                        }
                    }
                }
                mData = new ArrayList<>();
                createSelectFoodAdapter();
                hideKeyBoard();

                // Blank or whitespace-only input is sent as an empty goodsLike.
                String search = mEditSearch.getText().toString().trim();
                if (StringUtils.isEmpty(search)) {
                    mSearchMes = "";
                } else {
                    mSearchMes = search;
                }
                LogUtil.d("TAG" + mSearchGoods.isEmpty());
                getWebBack(0);
            }
            break;
            default:
                break;
        }
    }

    @Event({R.id.fab, R.id.make_sure, R.id.btnRight})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRight:
                // Folds the carried picks into matching rows, then appends those not on the
                // current page, so picks from earlier searches are saved too.
                doMerge();
                if (!mSearchGoods.isEmpty()) {
                    mData.addAll(mSearchGoods);
                }
                if (mData == null || mData.size() == 0) {
                    MyToast.show("请选择商品");
                    return;
                }
                // A shared id is generated once and kept in preferences; every saved good is
                // stamped with it and with the inventory goods type.
                if (StringUtils.isEmpty((String) PreferencesUtils.getObject("order_primary"))) {
                    PreferencesUtils.saveObject("order_primary", StringUtils.getOneUUID());
                }
                foodDetailsList = new ArrayList<>();
                for (ReSelectFood foodDetail : mData) {
                    if (foodDetail.isSelect()) {
                        foodDetail.setPleaseMatchId((String) PreferencesUtils.getObject("order_primary"));
                        foodDetail.setGoodsType(Config.GoodsType.TYPE_INVENTORY);
                        foodDetailsList.add(foodDetail);
                    }
                }
                // Rows exist but none is ticked.
                if (foodDetailsList.size() == 0) {
                    MyToast.show("您没有选中商品");
                    return;
                }
                // A database failure is only printed; the screen still closes.
                try {

                    dbManager.save(foodDetailsList);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                finish();
                break;
            case R.id.fab:
                rightMenu.setClickable(true);//防止点击穿透
                if (!drawerLayout.isDrawerOpen(rightMenu)) {
                    drawerLayout.openDrawer(rightMenu);
                }
                break;
            case R.id.make_sure: {
                // Refuses while anything is ticked, on screen or carried. A plain page-1 reload
                // replaces mData and clears mSearchGoods, which would lose those picks.
                if (mData != null && mData.size() > 0) {
                    for (ReSelectFood goodsBean : mData) {
                        if (goodsBean.isSelect()) {
                            MyToast.show("请先对已选商品保存");
                            return;
                        }
                    }
                }
                for (ReSelectFood goodsBean : mSearchGoods) {
                    if (goodsBean.isSelect()) {
                        MyToast.show("请先对已选商品保存");
                        return;
                    }
                }
                // Restarts at page 1 with the category now held in foodType, under a dialog that
                // the response handler cancels.
                pageBeginIndex = 1;
                pageNumber = 1;
                showDialog();
                getWebBack(0);
                if (drawerLayout.isDrawerOpen(rightMenu)) {
                    drawerLayout.closeDrawer(rightMenu);
                }
            }
            break;
            default:
                break;
        }
    }

    private void pullToRefreshShow() {
        // BOTH enables both pull-down and pull-up. The proxies (true,false) and (false,true)
        // address the header labels and the footer labels.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels
                = mPullToRefreshListView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("订单正在路上...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = mPullToRefreshListView
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("订单正在路上...");// 上拉达到一定距离时，显示的提示
    }

    /*
     * 键盘
     * */
    private KeyboardUtil keyboardUtil;
    private TextView tvShowNumber;
    private TextView tvShowPrice;
    /**
     * Index of the row whose quantity area was tapped last; onOK writes into that row.
     */
    private int addPositionClick;
    @ViewInject(R.id.et_amount)
    private XEditText etShow;
    @ViewInject(R.id.rl_keyboard)
    private RelativeLayout rlKeyboard;
    /**
     * Highlighted category row; the default 0 selects the first category.
     */
    private int positionClick;
    /*
    * 初始化键盘
    * */
    private void initKeyboard() {
        etShow = (XEditText) findViewById(R.id.et_amount);

        // KeyboardUtil types into etShow, which takes no system input type; its OK key is wired
        // below.
        keyboardUtil = new KeyboardUtil(this, etShow);
        rlKeyboard = (RelativeLayout) findViewById(R.id.rl_keyboard);
        /*取消输入法键盘*/
        etShow.setInputType(InputType.TYPE_NULL);
        keyboardUtil.setKeyboardListener(new KeyboardUtil.KeyboardListener() {
            @Override
            public void onOK() {
                String result = etShow.getText().toString();
                if (!TextUtils.isEmpty(result)) {
                    // Empty input leaves the quantity unchanged. In number mode (1) the text goes
                    // both to the remembered TextView and to the row's qty, so it survives redraw
                    // and gets saved. The keyboard closes either way.
                    if (mInputTYpe == 1) {
                        tvShowNumber.setText(result);
                        tvShowNumber.invalidate();
                        mData.get(addPositionClick).setQty(result);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                hideKeyBoard();
            }
        });

        etShow.setDrawableRightListener(new XEditText.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view) {
                // The right-hand icon acts as backspace: it deletes the character before the
                // cursor, and does nothing at position 0 or on empty text.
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
     * Clears the previous entry so every edit starts empty.
     */
    protected void showKeyBoard() {

        rlKeyboard.setVisibility(View.VISIBLE);
        etShow.setText("");
        if (mInputTYpe == 1) {
            etShow.setHint("请输入数量");
        }
        keyboardUtil.setType(mInputTYpe);
        keyboardUtil.showKeyboard();
    }

    protected void hideKeyBoard() {
        rlKeyboard.setVisibility(View.GONE);
        keyboardUtil.hideKeyboard();
        // Type -1 resets the keyboard mode after closing.
        keyboardUtil.setType(-1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes the custom keyboard and consumes the key; only when the keyboard
            // is hidden does Back get the default handling.
            if (rlKeyboard.getVisibility() != View.GONE) {
                hideKeyBoard();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
