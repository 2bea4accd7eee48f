/*
 * Lets the user pick goods for a new purchase from a server-side list, filter it by category in a
 * side drawer, search it, edit each picked row's price and quantity on a custom keypad, and save
 * the picks to the local database. FoodTypeListTask fills the category drawer, and SelectFoodsTask
 * fetches goods pages whose callbacks rebuild or extend mData, the list on screen. mSearchGoods
 * carries picks across reloads, and doMerge copies them back onto rows with the same goods id. The
 * save button merges both lists, stamps every picked row with one order key kept in preferences,
 * stores them through DbManager and finishes. onCreate reads the database through dbManager, so
 * initData must have run before it.
 */
package valnotor.com.supplychain.activity.purchase;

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
import valnotor.com.supplychain.http.task.one.FoodTypeListTask;
import valnotor.com.supplychain.http.task.one.entity.FoodTypeEntity;
import valnotor.com.supplychain.http.task.one.entity.FoodTypeListParam;
import valnotor.com.supplychain.http.task.one.entity.ReFoodType;
import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;
import valnotor.com.supplychain.http.task.purchasetask.SelectFoodsTask;
import valnotor.com.supplychain.http.task.purchasetask.entity.BusinessSelctFoods;
import valnotor.com.supplychain.http.task.purchasetask.entity.SelectFoodsHeaderParams;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 新建采购，选择商品页
 */
@ContentView(R.layout.layout_add_purchase_foods)
public class AddPurchaseFood extends BaseActivity {
    @ViewInject(R.id.drawer_layout)
    private DrawerLayout drawerLayout;
    @ViewInject(R.id.fab)
    private FloatingActionButton fab;
    @ViewInject(R.id.right_menu)
    private LinearLayout rightMenu;
    @ViewInject(R.id.make_sure)
    private Button makeSure;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.pull_to_refresh_listview)
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Adapter for the goods list; stays null until the first goods page arrives, which decides
     * whether later pages create it or only notify it.
     */
    private BaseAdapter mAdapter = null;
    private ArrayList<ReSelectFood> mData = null;
    /**
     * 1-based start row sent to the server, recomputed from pageNumber on every pull-up.
     */
    private int pageBeginIndex = 1;
    private int pageSize = 15;
    private int pageNumber = 1;
    @ViewInject(R.id.lv_food_type)
    private ListView lvFoodType;
    private BaseAdapter mFoodTypeAdapter = null;
    private ArrayList<ReFoodType> mFoodTypeData = null;
    private FoodTypeListParam foodTypeListParam = null;
    /**
     * Category id sent as the parent goods id; it stays "all" until a highlighted category row is
     * bound and overwrites it.
     */
    private String foodType = "all";
    private LoginInfo loginInfo = null;
    private DbManager dbManager;
    private List<ReSelectFood> foodDetailsList = null;
    private List<ReSelectFood> foodDetailsListDb = null;    //查询数据库，是否有缓存的商品
    /**
     * Index of the highlighted category row; its default of 0 makes the first category the
     * selected one on the first bind.
     */
    private int positionClick;
    /**
     * Goods ids already cached in the database; stays null when the cache is empty or the query
     * fails, and is sent as JSON with each goods request.
     */
    List<String> stringList = null;
    private SelectFoodsHeaderParams selectFoodParam;
    private List<ReSelectFood> resultDataList;
    private Intent intent;
    @ViewInject(R.id.et_amount)
    private XEditText etShow;
    private TextView tvShowNumber;
    private TextView tvShowPrice;
    private KeyboardUtil keyboardUtil;
    @ViewInject(R.id.rl_keyboard)
    private RelativeLayout rlKeyboard;
    /**
     * Row of mData that the keypad result is written to.
     */
    private int addPositionClick;
    /**
     * Which field the keypad edits: 1 is price, 2 is quantity, -1 is none.
     */
    private int change_type;

    @ViewInject(R.id.rt_content)
    private RelativeLayout rtContent;

    @ViewInject(R.id.rl_search)
    private RelativeLayout mLayout;
    @ViewInject(R.id.ed_search)
    private EditText mEditSearch;
    @ViewInject(R.id.btnRight)
    private Button btnRight;
    @ViewInject(R.id.ll_search)
    private LinearLayout mLinearLayout;
    @ViewInject(R.id.tv_make_sure)
    private TextView mTvMakeSure;
    /**
     * Picks held apart from mData so that they survive mData being replaced by a reload or a
     * search.
     */
    private ArrayList<ReSelectFood> mSearchGoods = new ArrayList<>();
    private String mSearchMes = "";
    /**
     * True from a search click until its first-page response; it makes pull-down skip its own load
     * and keeps mSearchGoods on the next first-page result.
     */
    private boolean mSearchTag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initKeyboard();
        //查询数据库中缓存的商品，记录其商品id
        try {
            // Uses dbManager, which only initData assigns; a DbException is only printed and
            // leaves stringList null.
            foodDetailsListDb = dbManager.selector(ReSelectFood.class).findAll();
            if (foodDetailsListDb != null && foodDetailsListDb.size() > 0) {
                stringList = new ArrayList<>();
                for (ReSelectFood reSelectFood : foodDetailsListDb) {
                    stringList.add(reSelectFood.getGoodsId());
                }
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
        // The short delay lets the layout settle before setRefreshing runs the refresh listener,
        // which starts the first page load.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshListView.setRefreshing();
            }
        }, 500);
    }

    @Event({R.id.fab, R.id.make_sure, R.id.btnRight})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                // The fab opens the category drawer; a chosen category only takes effect when the
                // drawer's confirm button reloads the list.
                rightMenu.setClickable(true);//设置可以点击
                if (!drawerLayout.isDrawerOpen(rightMenu)) {
                    drawerLayout.openDrawer(rightMenu);
                }
                break;
            case R.id.btnRight:
                // Merging first takes every pick that matches a row out of mSearchGoods, so the
                // addAll below cannot put the same pick into the list twice.
                doMerge();
                //将列表中的已选中的和搜索中的已选中的进行合并
                if (!mSearchGoods.isEmpty()) {
                    mData.addAll(mSearchGoods);
                }
                if (mData == null || mData.size() == 0) {
                    MyToast.show("请选择商品");
                    return;
                }
                // The order key is created only when none is stored, so all rows saved while the
                // preference holds a value share one pleaseMatchId.
                if (StringUtils.isEmpty((String) PreferencesUtils.getObject("order_primary"))) {
                    PreferencesUtils.saveObject("order_primary", StringUtils.getOneUUID());
                }
                foodDetailsList = new ArrayList<ReSelectFood>();
                for (ReSelectFood reSelectFood : mData) {
                    if (reSelectFood.isSelect()) {
                        reSelectFood.setPleaseMatchId((String) PreferencesUtils.getObject("order_primary"));
                        foodDetailsList.add(reSelectFood);
                    }
                }
                if (foodDetailsList.size() == 0) {
                    MyToast.show("您没有选中商品");
                } else {
                    // A failed save is only printed, and the screen still finishes.
                    try {
                        dbManager.save(foodDetailsList);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    finish();
                }
                break;
            case R.id.make_sure:
                // A category reload replaces mData and, outside a search, drops mSearchGoods, so
                // unsaved picks would be lost; the reload is refused while any pick exists.
                if (mData != null && mData.size() > 0) {
                    for (ReSelectFood reSelectFood : mData) {
                        if (reSelectFood.isSelect()) {
                            MyToast.show("请先对已选商品保存");
                            return;
                        }
                    }
                }
                for (ReSelectFood reSelectFood : mSearchGoods) {
                    if (reSelectFood.isSelect()) {
                        MyToast.show("请先对已选商品保存");
                        return;
                    }
                }
                // Restarts paging so that the new category begins at row 1.
                pageBeginIndex = 1;
                pageNumber = 1;
                showDialog();
                getWebBack(0);
                if (drawerLayout.isDrawerOpen(rightMenu)) {
                    drawerLayout.closeDrawer(rightMenu);
                }
                break;
        }
    }

    @Override
    protected void initData() {
        // Loads login data, the database handle and the launching intent before the category
        // request goes out, because both request builders read them.
        loginInfo = (LoginInfo) PreferencesUtils.getObject("login_info");
        dbManager = x.getDb(MyApplication.instance.getDaoConfig());
        intent = getIntent();
        getFoodTypeWebBack();
    }

    /**
     * 获取 商品类别
     */
    private void getFoodTypeWebBack() {
        initFoodTypeRequestParam();
        new FoodTypeListTask().startFoodTypeListTask(new FoodTypeListTask.FoodTypeListBackListener() {
            @Override
            public void getWebDataBack(FoodTypeEntity foodTypeEntity) {
                // Only a non-null response with return code "0" counts as success; anything else
                // just shows a toast.
                if (foodTypeEntity!=null&&"0".equals(foodTypeEntity.getCodeReturn())) {
                    upDateFoodType(foodTypeEntity);
                } else {
                    MyToast.show("请求失败");
                }
            }
        }, foodTypeListParam);
    }

    /**
     * 初始化商品分类集合
     */
    private void upDateFoodType(FoodTypeEntity foodTypeEntity){
        List<ReFoodType> resultDataList = foodTypeEntity.getResultData();
        mFoodTypeData = new ArrayList<>();
        for (ReFoodType reFoodType : resultDataList) {
            mFoodTypeData.add(reFoodType);
        }
        // The filter is set during binding: when the highlighted row is bound, its goods id
        // becomes foodType, so a click changes the filter through the notifyDataSetChanged that
        // rebinds the rows.
        mFoodTypeAdapter = new MyAdapter<ReFoodType>(mFoodTypeData, R.layout.simple_list_item) {
            @Override
            public void bindView(ViewHolder holder, final ReFoodType obj, final int position) {
                holder.setText(R.id.tv_show, obj.getFullName());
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
                // Only moves the highlight; no request is sent until the drawer's confirm button
                // is pressed.
                positionClick = position;
                mFoodTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initFoodTypeRequestParam() {
        // Without login info the param is left as it was, possibly null, and the task below still
        // starts with it.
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
        //设置toolbar的标题
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pullToRefreshListView();
    }

    private void pullToRefreshListView() {
        pullToRefreshShow();
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Skipped during a search because the search click calls setRefreshing and then
                // sends its own first-page request; loading here as well would send two.
                if (!mSearchTag) {
                    pageBeginIndex = 1;
                    pageNumber = 1;
                    getWebBack(0);
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: the first pull-up makes pageNumber 2 and pageBeginIndex 15*2-14 = 16;
                // the next makes 3 and 31.
                ++pageNumber;
                pageBeginIndex = pageSize * pageNumber - 14;
                getWebBack(1);
            }
        });
    }

    /**
     * 获取商品列表
     */
    private void getWebBack(final int type) {
        // type 0 replaces the list with the first page and type 1 appends the next page.
        initRequestParam();
        new SelectFoodsTask().startSelectFoodsTask(new SelectFoodsTask.SelectFoodTaskBackListener() {
            @Override
            public void getWebDataBack(BusinessSelctFoods selctFoods) {
                // The dialog and the refresh spinner are stopped before the result is checked, so
                // they end on failure too.
                cancelDialog();
                mPullToRefreshListView.onRefreshComplete();
                if (selctFoods!=null&&"0".equals(selctFoods.getCodeReturn())) {
                    upDateListview(selctFoods, type);
                } else {
                    // A failed first page ends the search state. A failed append undoes the page
                    // increment, so the next pull-up asks for the same page again because
                    // pageBeginIndex is recomputed from pageNumber.
                    if (type == 0) {
                        mSearchTag = false;
                    } else {
                        --pageNumber;
                    }
                    MyToast.show("请求失败");
                }
            }
        }, selectFoodParam);
    }

    private void upDateListview(BusinessSelctFoods selctFoods, int type) {
        resultDataList = selctFoods.getResultData();
        // A null result leaves the current list untouched. A page shorter than pageSize rows is
        // still shown but marks the end of the data.
        if (resultDataList == null) {
            if (type == 0) {
                mSearchTag = false;
            }
            MyToast.show("没有更多了");
            return;
        } else if (resultDataList.size() < pageSize) {
            MyToast.show("没有更多了");
        }

        // First page: outside a search the carried picks are dropped. During a search they are
        // kept for doMerge to reapply, and the flag is cleared.
        if (type == 0) {
            if (!mSearchTag) {
                mSearchGoods = new ArrayList<>();
            } else {
                mSearchTag = false;
            }
            mData = new ArrayList<>();
            for (ReSelectFood reSelectFood : resultDataList) {
                mData.add(reSelectFood);
            }
            // The adapter is rebuilt rather than notified, so doMerge runs against the new rows.
            createSelectFoodAdapter();
        } else {
            // Appended rows are only merged with mSearchGoods when the adapter has to be created
            // here; a plain notify applies no earlier picks to them.
            if (mData == null) {
                mData = new ArrayList<>();
            }
            for (ReSelectFood reSelectFood : resultDataList) {
                mData.add(reSelectFood);
            }
            if (mAdapter == null) {
                createSelectFoodAdapter();
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 创建selectfoodadapter
     */
    private void createSelectFoodAdapter() {
        // Applies earlier picks to the new rows before the adapter is bound, so matching rows
        // already show as selected with the carried price and quantity.
        doMerge();
        mAdapter = new MyAdapter<ReSelectFood>(mData, R.layout.layout_purchase_food_item) {
            @Override
            public void bindView(ViewHolder holder, final ReSelectFood obj, final int position) {
                holder.setOnClickListener(R.id.item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addPositionClick = position;
                        // Deselecting drops the row from mSearchGoods when an equal object is held
                        // there. Selecting adds it, so a row can sit in both lists until doMerge
                        // removes the match from mSearchGoods.
                        if (mData.get(position).isSelect()) {
                            mData.get(position).setSelect(false);
                            boolean tag = false;
                            for (int j = 0; j < mSearchGoods.size(); j++) {
                                if (mData.get(position).equals(mSearchGoods.get(j))) {
                                    tag = true;
                                    break;
                                }
                            }
                            if (tag) {
                                mSearchGoods.remove(mData.get(position));
                            }
                        } else {
                            mData.get(position).setSelect(true);
                            mSearchGoods.add(mData.get(position));
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
                // A selected row shows the checked icon and its price/quantity panel; an
                // unselected row hides the panel.
                if (!mData.isEmpty()) {
                    if (mData.get(position).isSelect()) {
                        holder.setImageResource(R.id.iv_selected, R.mipmap.selected);
                        holder.setVisibility(R.id.rt_content, View.VISIBLE);
                    } else {
                        holder.setImageResource(R.id.iv_selected, R.mipmap.unselected);
                        holder.setVisibility(R.id.rt_content, View.GONE);
                    }
                }
                holder.setText(R.id.tv_food_name, obj.getFullName());
                holder.setText(R.id.tv_food_index, obj.getGoodsNo());
                holder.setText(R.id.tv_food_price, obj.getPrice());
                holder.setText(R.id.tv_food_unit, "元" + "/" + obj.getUnit());
                holder.setText(R.id.tv_food_number, obj.getQty());
                holder.setOnClickListener(R.id.ll_food_number, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // v is the clicked quantity layout, so the search finds the text view in
                        // this row only; it is kept for the keypad's onOK.
                        tvShowNumber = (TextView) v.findViewById(R.id.tv_food_number);
                        change_type = 2;
                        addPositionClick = position;
                        showKeyBoard();
                    }
                });
                holder.setOnClickListener(R.id.ll_foodsprice, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same as for quantity: the row's price text view is kept, and change_type
                        // 1 sends the keypad result to the price.
                        tvShowPrice = (TextView) v.findViewById(R.id.tv_food_price);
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
     * 将列表中的已选中的和搜索中的已选中的进行合并
     */
    private void doMerge() {
        // Matched picks are collected and removed after the loops, because removing them inside
        // would shift the indexes being walked.
        List<ReSelectFood> position = new ArrayList<>();
        if (!mSearchGoods.isEmpty()) {
            for (int i = 0; i < mData.size(); i++) {
                for (int j = 0; j < mSearchGoods.size(); j++) {
                    // Example: mSearchGoods holds a selected pick with goods id A and quantity 3.
                    // Row A in mData becomes selected with quantity 3 and that row's price, and
                    // the pick leaves mSearchGoods. Unselected picks never match and stay.
                    if (mSearchGoods.get(j).isSelect() && mData.get(i).getGoodsId().equals(mSearchGoods.get(j).getGoodsId())) {
                        mData.get(i).setSelect(true);
                        mData.get(i).setQty(mSearchGoods.get(j).getQty());
                        mData.get(i).setPrice(mSearchGoods.get(j).getPrice());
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

    private void initRequestParam() {
        if (loginInfo != null) {
            selectFoodParam = new SelectFoodsHeaderParams();
            // Holds the last confirmed search keyword, or an empty string when there is none.
            selectFoodParam.setGoodsLike(mSearchMes);                            //搜索

            selectFoodParam.setChainOrgId(loginInfo.getChainOrgId());
            selectFoodParam.setContactId(loginInfo.getContactId());
            selectFoodParam.setBillFlag("0");
            selectFoodParam.setOrgId(loginInfo.getOrgId());
            selectFoodParam.setPageBeginIndex(String.valueOf(pageBeginIndex));
            // The supplier id comes from the launching intent under the "supplyId" key.
            selectFoodParam.setSupplierId(intent.getStringExtra("supplyId"));
            selectFoodParam.setParentGoodsId(foodType);
            selectFoodParam.setPageSize(String.valueOf(pageSize));
            // Sends the ids of goods already cached in the database.
            String seletedGoods = GsonUtil.getGsonInstance().toJson(stringList);
            selectFoodParam.setSeletedGoods(seletedGoods);

            selectFoodParam.setBId("");
        } else {
            MyToast.show("登录失效请重新登录");
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen without saving.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 显示刷新
     */
    private void pullToRefreshShow() {
        // BOTH turns on pull-down for a reload and pull-up for the next page; the two proxies
        // label the header and the footer.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = mPullToRefreshListView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在载入...");
        startLabels.setReleaseLabel("订单正在路上...");

        ILoadingLayout endLabels = mPullToRefreshListView
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("订单正在路上...");
    }

    /**
     * 初始化键盘
     */
    private void initKeyboard() {
        // Also injected by the view annotations; fetched again here because onCreate runs this
        // directly.
        etShow = (XEditText) this.findViewById(R.id.et_amount);
        keyboardUtil = new KeyboardUtil(this, etShow);
        rlKeyboard = (RelativeLayout) this.findViewById(R.id.rl_keyboard);
        // TYPE_NULL keeps the system keyboard away, so etShow is edited only through the custom
        // keypad.
        etShow.setInputType(InputType.TYPE_NULL);
        keyboardUtil.setKeyboardListener(new KeyboardUtil.KeyboardListener() {
            @Override
            public void onOK() {
                String result = etShow.getText().toString();
                // Empty input changes nothing. Otherwise the value goes to the row in mData as
                // well as the text view, so it survives rebinding, merging and saving.
                if (!TextUtils.isEmpty(result)) {
                    switch (change_type) {
                        case 1:
                            tvShowPrice.setText(result);
                            tvShowPrice.invalidate();
                            mData.get(addPositionClick).setPrice(result);
                            mAdapter.notifyDataSetChanged();
                            break;
                        case 2:
                            tvShowNumber.setText(result);
                            tvShowNumber.invalidate();
                            mData.get(addPositionClick).setQty(result);
                            mAdapter.notifyDataSetChanged();
                            break;
                    }
                }
                hideKeyBoard();
                // Resetting to -1 keeps a later onOK from writing to the last edited field.
                change_type = -1;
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
     * 显示输入键盘
     */
    protected void showKeyBoard() {
        rlKeyboard.setVisibility(View.VISIBLE);
        // Clears the last entry so that each edit starts empty; the hint and the keypad type
        // follow change_type.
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

    /**
     * 隐藏输入键盘
     */
    protected void hideKeyBoard() {
        rlKeyboard.setVisibility(View.GONE);
        keyboardUtil.hideKeyboard();
        keyboardUtil.setType(-1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the keypad is showing, back closes it instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && rlKeyboard.getVisibility() != View.GONE) {
            hideKeyBoard();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only the search bar and the search confirm are handled; any other clicked id does nothing.
     */
    @Event({2131230950, 2131230880, 2131230800, 2131231059})
    private void onClickL(View v) {
        switch (v.getId()) {
            case R.id.rl_search:
                // The first tap swaps the search label layout for the edit box, then focuses it
                // and toggles the soft keyboard.
                if (View.GONE == mEditSearch.getVisibility()) {
                    mLinearLayout.setVisibility(View.GONE);
                    mEditSearch.setVisibility(View.VISIBLE);
                }
                mEditSearch.requestFocus();
                InputMethodManager m = (InputMethodManager) mEditSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.tv_make_sure:
                // The flag is set before setRefreshing so the pull-down listener skips its load;
                // getWebBack(0) below sends the search request.
                mSearchTag = true;
                pageBeginIndex = 1;
                pageNumber = 1;
                mPullToRefreshListView.setRefreshing();
                // Merges, then moves every selected row into mSearchGoods, so picks made before
                // the search survive clearing mData.
                doMerge();

                if (mData != null && !mData.isEmpty()) {
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i).isSelect()) {
                            mSearchGoods.add(mData.get(i));
                        }
                    }
                }
                // The list is emptied and an empty adapter is shown until the search result
                // arrives.
                mData = new ArrayList<>();
                hideKeyBoard();
                createSelectFoodAdapter();

                // The keyword is trimmed; an empty one clears mSearchMes so the request carries no
                // search text.
                String keyword = mEditSearch.getText().toString().trim();
                if (StringUtils.isEmpty(keyword)) {
                    mSearchMes = "";
                } else {
                    mSearchMes = keyword;
                }

                LogUtil.d("TAG" + mSearchGoods.isEmpty());
                getWebBack(0);
                break;
        }
    }
}
