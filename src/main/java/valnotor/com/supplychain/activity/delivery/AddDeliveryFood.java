/*
 * Lets the user pick goods for a delivery: it fetches a category list into a side drawer, then
 * pages a goods list from the server, filtered by category, keyword, supplier and the goods ids
 * already stored locally. Rows are toggled by tapping, and price or quantity is edited through a
 * custom keypad that writes back into the row at addPositionClick. mData holds the visible rows,
 * and mSearchGoods keeps selected rows aside while a search replaces the list; doMerge copies them
 * back onto matching rows. Saving stamps each selected row with one order id kept in preferences,
 * stores the rows in the local database and closes the screen.
 */
package valnotor.com.supplychain.activity.delivery;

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
import valnotor.com.supplychain.http.task.deliverytask.FoodListTask;
import valnotor.com.supplychain.http.task.deliverytask.MainFoodsListTask;
import valnotor.com.supplychain.http.task.deliverytask.entity.BusinessFoodList;
import valnotor.com.supplychain.http.task.deliverytask.entity.BusinessMainFoodsList;
import valnotor.com.supplychain.http.task.deliverytask.entity.FoodListTaskHeaderParams;
import valnotor.com.supplychain.http.task.deliverytask.entity.MainFoodsListHeaderParams;
import valnotor.com.supplychain.http.task.deliverytask.entity.ReSelectType;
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

/**
 * 配送管理-添加商品
 */
@ContentView(R.layout.layout_add_delivery_food)
public class AddDeliveryFood extends BaseActivity {

    @ViewInject(R.id.drawer_layout)
    private DrawerLayout drawerLayout;

    @ViewInject(R.id.right_menu)
    private LinearLayout rightMenu;

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.fab)
    private FloatingActionButton fab;

    @ViewInject(R.id.pull_to_refresh_listview)
    private PullToRefreshListView mPullToRefreshListView;

    @ViewInject(R.id.btnRight)
    private Button btnRight;

    @ViewInject(R.id.lv_food_type)
    private ListView lvFoodType;

    @ViewInject(R.id.make_sure)
    private Button makeSure;

    /**
     * Adapter for the goods list; it stays null until the first successful page arrives, which is
     * why a page load checks it before notifying.
     */
    private BaseAdapter mAdapter = null;
    private ArrayList<ReSelectFood> mData = null;

    private int pageBeginIndex = 1;//分页起始索引
    private int pageSize = 15;//分页每页条数
    private int pageNumber = 1;//当前页码

    private BaseAdapter mFoodTypeAdapter = null;
    /**
     * Category rows shown in the drawer, rebuilt from each category response.
     */
    private ArrayList<ReSelectType> mFoodTypeData = null;

    /**
     * Starts at 0, so the first category is highlighted and chosen until the user taps another.
     */
    private int positionClick;//点击的商品分类
    /**
     * Sent as the parent goods id of every goods request; it is overwritten only when the category
     * row at positionClick is bound.
     */
    private String foodType = "all";//商品分类的ID

    //商品分类查询条件
    private MainFoodsListHeaderParams mainFoodsListHeaderParams;

    //商品查询条件
    private FoodListTaskHeaderParams headerParams;
    private LoginInfo loginInfo = null;

    private List<ReSelectFood> resultDataList;

    /**
     * Rows collected for saving when the save button is pressed.
     */
    private List<ReSelectFood> foodDetailsList= null;

    /**
     * Rows already stored locally, read once at startup to build stringList.
     */
    private List<ReSelectFood> foodDetailsListDb= null;

    @ViewInject(R.id.ed_search)
    private EditText mEditSearch;

    @ViewInject(R.id.rt_content)
    private RelativeLayout rtContent;

    /**
     * Index into mData that the next keypad result is written to.
     */
    private int addPositionClick;//选中的商品
    @ViewInject(R.id.rl_keyboard)
    private RelativeLayout rlKeyboard;
    /**
     * 1 edits price, 2 edits quantity, and -1 means no edit is pending.
     */
    private int change_type;//键盘类型 定价 数量
    @ViewInject(R.id.et_amount)
    private XEditText etShow;
    private KeyboardUtil keyboardUtil;
    private TextView tvShowPrice,tvShowNumber;
    @ViewInject(R.id.ll_search)
    private LinearLayout mLinearLayout;

    private DbManager dbManager;
    private Intent intent;
    /**
     * Goods ids already saved in the database; they are sent as JSON with every goods request and
     * stay null when nothing is stored yet.
     */
    List<String>stringList=null;

    @ViewInject(R.id.rl_search)
    private RelativeLayout mLayout;

    @ViewInject(R.id.tv_make_sure)
    private TextView mTvMakeSure;

    /**
     * Selected rows held aside across a search, since a search replaces mData; rows are added on
     * select, removed on deselect or when doMerge matches them.
     */
    private ArrayList<ReSelectFood> mSearchGoods = new ArrayList<>();

    /**
     * Keyword sent as goodsLike; because it is kept in a field, later refreshes and page loads
     * reuse it until the next search changes it.
     */
    private String mSearchMes = "";

    /**
     * True from the search button until the search response is handled, so the pull-down listener
     * does not send a second request and the response keeps mSearchGoods.
     */
    private boolean mSearchTag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initKeyboard();
        try {
            // dbManager is assigned only in initData, so initData has to have run before this
            // query.
            foodDetailsListDb = dbManager.selector(ReSelectFood.class).findAll();
            if (foodDetailsListDb != null&&foodDetailsListDb.size()>0) {
                stringList =new ArrayList<String>();
                for (ReSelectFood reSelectFood:foodDetailsListDb){
                    stringList.add(reSelectFood.getGoodsId());
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        // The short delay lets the list be laid out first; setRefreshing shows the refresh header
        // and runs the pull-down listener, which loads the first page.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshListView.setRefreshing();
            }
        }, 500);

    }

    @Override
    protected void initData() {
        // The stored login can be null; both request builders check it before reading its ids.
        loginInfo = (LoginInfo) PreferencesUtils.getObject("login_info");
        dbManager = x.getDb(MyApplication.instance.getDaoConfig());
        intent = getIntent();

        // Categories are requested at startup, independent of the goods list.
        getFoodTypeWebBack();
    }

    /***获取商品分类网络数据*/
    private void getFoodTypeWebBack() {
        initFoodsTypeRequestParams();

        new MainFoodsListTask().startMainFoodsListTask(new MainFoodsListTask.MainFoodsListTaskBackListener() {
            @Override
            public void getWebDataBack(BusinessMainFoodsList foodsList) {
                // Ends any refresh animation even on failure, so the list does not stay spinning.
                mPullToRefreshListView.onRefreshComplete();

                // Only a return code of "0" is treated as success; a null response or any other
                // code shows a toast and keeps the old category list.
                if (null == foodsList || !"0".equals(foodsList.getCodeReturn())) {
                    MyToast.show("请求失败");
                    return;
                }
                upDateFoodsType(foodsList);
            }
        }, mainFoodsListHeaderParams);
    }

    /**
     * 更新商品分类适配器
     */
    private void upDateFoodsType(BusinessMainFoodsList foodsList) {
        List<ReSelectType> reSelectTypes = foodsList.getResultData();
        // A fresh list is built each time, so a second response replaces rather than appends.
        mFoodTypeData =  new ArrayList<ReSelectType>();

        for(ReSelectType bean:reSelectTypes) {
            mFoodTypeData.add(bean);
        }

        mFoodTypeAdapter = new MyAdapter<ReSelectType>(mFoodTypeData, R.layout.simple_list_item) {
            @Override
            public void bindView(final ViewHolder holder, final ReSelectType obj, int position) {
                holder.setText(R.id.tv_show, obj.getFullName());
                // The selected category id is recorded here while binding, so foodType only
                // changes once the list draws that row.
                if (positionClick == position){
                    foodType = obj.getGoodsId();
                    holder.setTextColor(R.id.tv_show,getResources().getColor(R.color.review_no));
                }else{
                    holder.setTextColor(R.id.tv_show,getResources().getColor(R.color.back));
                }
            }
        };
        lvFoodType.setAdapter(mFoodTypeAdapter);

        lvFoodType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping only moves the highlight and, via the redraw, the chosen id; goods are
                // reloaded by the confirm button in the drawer.
                positionClick = position;
                mFoodTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    /**初始化商品分类网络请求参数*/
    private void initFoodsTypeRequestParams() {
        // With no login the params stay unset and only a toast is shown.
        if (null != loginInfo) {
            mainFoodsListHeaderParams = new MainFoodsListHeaderParams();
            mainFoodsListHeaderParams.setChainOrgId(loginInfo.getChainOrgId());
            mainFoodsListHeaderParams.setContactId(loginInfo.getContactId());
        }else {
            MyToast.show("登录失效请重新登录");
        }
    }

    @Override
    protected void initViews() {
        //Toolbar取代ActionBar
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //初始化下拉刷新控件
        pullToRefreshListView();
    }

    /***下拉刷新列表 控件*/
    private void pullToRefreshListView() {
        pullToRefreshShow();//下拉刷新ListView效果

        //下拉刷新、上拉加载事件
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Skipped while a search is in progress, because the search button already sends
                // its own request.
                if (!mSearchTag){
                    // A refresh always restarts from the first page.
                    pageBeginIndex = 1;
                    pageNumber = 1;
                    getWebBack(0);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Moves to the next page and derives its first row from it: with pageSize 15, page
                // 2 gives 15*2-14 = 16 and page 3 gives 31, a start index counted from 1.
                ++pageNumber;
                pageBeginIndex = pageSize*pageNumber-14;
                getWebBack(1);
            }
        });
    }

    /**获取网络数据判断*/
    private void getWebBack(final int type) {
        // Without a login no request is built; the dialog, the spinner and the search flag are all
        // reset so the screen is not left waiting.
        if (null == loginInfo) {
            MyToast.show("登录失效请重新登录");
            cancelDialog();
            mPullToRefreshListView.onRefreshComplete();
            mSearchTag = false;
            return;
        }
        initRequestParams();
        new FoodListTask().startFoodListTask(new FoodListTask.FoodListTaskBackListener() {
            @Override
            public void getWebDataBack(BusinessFoodList foodList) {
                // Dialog and spinner are closed before the result is checked, so both end on
                // success and failure alike.
                cancelDialog();
                mPullToRefreshListView.onRefreshComplete();

                if (null == foodList || !"0".equals(foodList.getCodeReturn())) {
                    mSearchTag = false;
                    // A failed page load rolls back pageNumber; pageBeginIndex needs no rollback
                    // because the next pull-up derives it from pageNumber again.
                    if (type == 1) {
                        pageNumber--;
                    }
                    MyToast.show("请求失败");
                    return;
                }

                upDateListView(foodList, type);
            }
        }, headerParams);
    }

    /***更新适配器、刷新或者加载列表
     * @param obj    网络返回类
     * @param type   当前请求状态 刷新(0)或者加载(1)*/
    private void upDateListView(BusinessFoodList obj, int type) {
        // A null list ends loading with a toast and leaves mData and the adapter unchanged.
        resultDataList = obj.getResultData(); // 网络返回 商品列表 数据
        if (null == resultDataList) {
            mSearchTag = false;
            MyToast.show("没有更多了");
            return;
        }
        // A page shorter than pageSize is taken as the last page, but its rows are still
        // added.
        if(resultDataList.size()<pageSize){
            MyToast.show("没有更多了");
        }
        if (type == 0) { //由刷新发起的网络请求 刷新UI
            // A plain refresh drops the held-aside selections, while the response to a search
            // keeps them for doMerge and clears the flag.
            if (!mSearchTag){
                mSearchGoods = new ArrayList<>();
            }else {
                mSearchTag = false;
            }
            // Refresh replaces all rows; the new list is then merged with held-aside selections
            // inside createAdapter.
            mData = new ArrayList<ReSelectFood>();
            for (ReSelectFood bean:resultDataList){
                mData.add(bean);
            }
            createAdapter();
        } else {
            //由加载发起的网络请求 刷新UI
            if(mData==null){
                // Covers a page load arriving before any refresh has filled mData.
                mData = new ArrayList<ReSelectFood>();
            }
            for(ReSelectFood showBean:resultDataList) {
                mData.add(showBean);
            }
            // Appended rows are shown by notifying the existing adapter; they are not merged with
            // held-aside selections at this point.
            if (mAdapter == null){
                createAdapter();
            }else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void createAdapter() {
        // This merge has to run before the adapter is built, so that rows returned again after a
        // search show the selection, quantity and price picked earlier.
        doMerge();
        mAdapter = new MyAdapter<ReSelectFood>(mData, R.layout.layout_delivery_food_item) {
            @Override
            public void bindView(final MyAdapter.ViewHolder holder, final ReSelectFood obj, final int position) {
                //list的点击事件
                holder.setOnClickListener(R.id.item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addPositionClick = position;
                        // Deselecting removes the row from the held-aside list when it is there,
                        // so it will not be merged back or saved.
                        if (mData.get(position).isSelect()==true){
                            mData.get(position).setSelect(false);

                            boolean a = false;
                            // The lookup uses equals, and only a match leads to the removal.
                            for (int i = 0; i<mSearchGoods.size();i++){
                                if (mData.get(position).equals( mSearchGoods.get(i))){
                                    a=true;
                                    break;
                                }
                            }

                            if (a){
                                mSearchGoods.remove(mData.get(position));
                            }

                        }else {
                            mData.get(position).setSelect(true);
                            // Any newly selected row is also held aside, so it survives a later
                            // search that replaces mData.
                            mSearchGoods.add(mData.get(position));
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });

                //初始化是否选中
                if (!mData.isEmpty()){
                    if (mData.get(position).isSelect()==true){
                        holder.setImageResource(R.id.iv_selected,R.mipmap.selected);
                        holder.setVisibility(R.id.rt_content,View.VISIBLE);
                    }else {
                        holder.setImageResource(R.id.iv_selected,R.mipmap.unselected);
                        holder.setVisibility(R.id.rt_content,View.GONE);
                    }
                }

                holder.setText(R.id.tv_food_name, obj.getFullName());//名字
                holder.setText(R.id.tv_food_index, obj.getGoodsNo());//编号
                holder.setText(R.id.tv_food_price, obj.getPrice());//价格
                holder.setText(R.id.tv_food_unit, "元/" + obj.getUnit());//单位
                holder.setText(R.id.tv_food_number, obj.getQty());//数量

                holder.setOnClickListener(R.id.ll_food_number, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped view is kept so onOK can update its text at once, before the
                        // adapter redraws.
                        tvShowNumber = (TextView) v.findViewById(R.id.tv_food_number);
                        change_type = 2;//数量
                        // Records which row the keypad result belongs to; change_type picks price
                        // or quantity.
                        addPositionClick=position;
                        showKeyBoard();
                    }
                });

                holder.setOnClickListener(R.id.ll_foodsprice, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvShowPrice = (TextView) v.findViewById(R.id.tv_food_price);
                        change_type = 1;//定价
                        addPositionClick=position;
                        showKeyBoard();
                    }
                });
            }
        };
        mPullToRefreshListView.setAdapter(mAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen.
        if (item.getItemId()==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Event(value = {R.id.fab, R.id.make_sure, R.id.btnRight})
    private void onClick(View v){
        switch(v.getId()){
            case R.id.make_sure:
                // Applying a new category would replace mData, so any selected row, visible or
                // held aside, blocks it until the user saves.
                if (null != mData && mData.size() > 0) {
                    for (ReSelectFood reSelectFood:mData){
                        if (reSelectFood.isSelect()){
                            MyToast.show("请先对已选商品保存");
                            return;
                        }
                    }
                }
                if (!mSearchGoods.isEmpty()) {
                    MyToast.show("请先对已选商品保存");
                    return;
                }
                // A category change restarts paging from the first page with the foodType chosen
                // in the drawer.
                pageBeginIndex = 1;
                pageNumber = 1;
                showDialog();
                getWebBack(0);
                // The drawer closes only after the request is sent.
                if (drawerLayout.isDrawerOpen(rightMenu)) {
                    drawerLayout.closeDrawer(rightMenu);
                }
                break;

            case R.id.btnRight:
                // Merges held-aside selections onto matching rows, then appends those that found
                // no match, so selections made before a search are also saved.
                doMerge();
                if (!mSearchGoods.isEmpty()){
                    mData.addAll(mSearchGoods);
                }
                if (null == mData || mData.size() == 0) {
                    MyToast.show("请选择商品");
                    return;
                }

                // One order id is created only when none is stored, and then reused by every later
                // save.
                if (StringUtils.isEmpty((String) PreferencesUtils.getObject("order_primary"))){
                    PreferencesUtils.saveObject("order_primary",StringUtils.getOneUUID());
                }

                foodDetailsList=new ArrayList<ReSelectFood>();
                for (ReSelectFood reSelectFood:mData){
                    // Only selected rows are stamped with the order id and stored.
                    if (reSelectFood.isSelect()){
                        reSelectFood.setPleaseMatchId((String) PreferencesUtils.getObject("order_primary"));
                        foodDetailsList.add(reSelectFood);
                    }
                }

                if (foodDetailsList.size()==0){
                    MyToast.show("您没有选中商品");
                    return;
                }
                try {
                    // A database error is only printed; the screen still closes.
                    dbManager.save(foodDetailsList);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                finish();
                break;
            case R.id.fab:
                // Makes the drawer consume taps so they do not fall through to the list behind it.
                rightMenu.setClickable(true);//设置可点击
                if (!drawerLayout.isDrawerOpen(rightMenu)){
                    drawerLayout.openDrawer(rightMenu);
                }
                break;
        }
    }


    @Event(value = {R.id.rl_search, R.id.ll_search, R.id.ed_search, R.id.tv_make_sure})
    private void onClickL(View v){
        switch(v.getId()){
            case R.id.rl_search://点击搜索底部弹出搜索界面
                // The first tap swaps the search label for the input box; later taps only refocus
                // it.
                if (mEditSearch.getVisibility()==View.GONE){
                    mLinearLayout.setVisibility(View.GONE);
                    mEditSearch.setVisibility(View.VISIBLE);

                }
                mEditSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) mEditSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the system keyboard for the search box.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;

            //搜索按钮
            case R.id.tv_make_sure:
                // Set before setRefreshing so the pull-down listener skips its own request.
                mSearchTag = true;
                pageBeginIndex = 1;
                pageNumber = 1;
                mPullToRefreshListView.setRefreshing();
                // Selections already merged onto visible rows are then collected again, so every
                // selected row is held aside before the list is cleared.
                doMerge();
                if (mData != null && !mData.isEmpty()){
                    for (int i=0;i<mData.size();i++){
                        if (mData.get(i).isSelect()){
                            mSearchGoods.add(mData.get(i));
                        }
                    }
                }
                // The list is emptied while the search runs; the search response fills it again.
                mData = new ArrayList<>();
                createAdapter();
                hideKeyBoard();

                String str =mEditSearch.getText().toString().trim();
                // A blank or all-space entry clears the keyword, so the request lists the category
                // without a filter.
                if (StringUtils.isEmpty(str)){
                    mSearchMes = "";
                }else {
                    mSearchMes = str;
                }
                LogUtil.d("TAG"+mSearchGoods.isEmpty());
                // 获取网络数据
                getWebBack(0);
                break;
        }
    }

    /**把搜索时已选中的商品合并回当前列表*/
    private void doMerge() {
        List<ReSelectFood> position = new ArrayList<ReSelectFood>();
        if (!mSearchGoods.isEmpty()){
            // Each row takes the first selected held-aside item with the same goods id, copying
            // its selection, quantity and price; for example a held item with id A and quantity 3
            // turns row A selected with quantity 3.
            for (int i=0;i<mData.size();i++) {
                for (int j = 0; j < mSearchGoods.size(); j++) {
                    if (mSearchGoods.get(j).isSelect()) {
                        if (mData.get(i).getGoodsId().equals(mSearchGoods.get(j).getGoodsId())) {
                            mData.get(i).setSelect(true);
                            mData.get(i).setQty(mSearchGoods.get(j).getQty());
                            mData.get(i).setPrice(mSearchGoods.get(j).getPrice());
                            position.add(mSearchGoods.get(j));
                            break;
                        }
                    }
                }
            }

            // Matched items leave the held-aside list, so they are merged at most once and are not
            // appended again when saving.
            if (!position.isEmpty()){
                for (int i=0;i<position.size();i++){
                    mSearchGoods.remove(position.get(i));
                }
            }
        }
    }

    /**初始化网络请求参数*/
    private void initRequestParams() {
        headerParams = new FoodListTaskHeaderParams();
        headerParams.setGoodsLike(mSearchMes);
        // Relies on loginInfo being non-null, which getWebBack checks before calling.
        headerParams.setChainOrgId(loginInfo.getChainOrgId());
        headerParams.setContactId(loginInfo.getContactId());
        headerParams.setParentGoodsId(foodType);
        // The supplier id comes from the Intent that started this screen.
        headerParams.setSupplierId(intent.getStringExtra("supplyId"));
        headerParams.setOrgId(loginInfo.getOrgId());
        // bId is sent empty and billFlag as "0" on every request.
        headerParams.setBId("");
        headerParams.setBillFlag("0");
        // stringList is serialised as it stands, including when it is null because nothing is
        // stored yet.
        headerParams.setSeletedGoods(GsonUtil.getGsonInstance().toJson(stringList));
        // Paging values go into the request as strings.
        headerParams.setPageBeginIndex(String.valueOf(pageBeginIndex));
        headerParams.setPageSize(String.valueOf(pageSize));
    }

    /**设置 下拉刷新ListView效果*/
    private void pullToRefreshShow() {
        //设置上拉下拉均可刷新
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        //下拉的文本提示
        ILoadingLayout startLabels = mPullToRefreshListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("订单正在路上...");// 下拉达到一定距离时，显示的提示

        //上拉的文本提示
        ILoadingLayout endLabels = mPullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("订单正在路上...");// 上拉达到一定距离时，显示的提示
    }

    //自定义键盘区域
    private void initKeyboard() {
        // Lookups are repeated here because this runs from onCreate and needs the views before it
        // wires the keypad.
        etShow = (XEditText) findViewById(R.id.et_amount);
        keyboardUtil = new KeyboardUtil(this, etShow);
        rlKeyboard = (RelativeLayout) findViewById(R.id.rl_keyboard);
        // TYPE_NULL keeps the system keyboard from opening, so only the custom keypad fills this
        // field.
        etShow.setInputType(InputType.TYPE_NULL);
        //自定义键盘事件
        keyboardUtil.setKeyboardListener(new KeyboardUtil.KeyboardListener() {
            @Override
            public void onOK() {
                String result = etShow.getText().toString();
                // An empty entry changes nothing; the keypad is still hidden and the edit cleared.
                if (!TextUtils.isEmpty(result)) {
                    switch (change_type) {
                        case 1://定价
                            tvShowPrice.setText(result);
                            tvShowPrice.invalidate();
                            // The new value is written into the row model as well as the shown
                            // text, so it survives redraws and is what gets saved.
                            mData.get(addPositionClick).setPrice(result);
                            mAdapter.notifyDataSetChanged();
                            break;
                        case 2://数量
                            tvShowNumber.setText(result);
                            tvShowNumber.invalidate();
                            mData.get(addPositionClick).setQty(result);
                            mAdapter.notifyDataSetChanged();
                            break;
                    }
                }
                hideKeyBoard();//隐藏
                // Resetting makes a later OK without a new field tap change nothing.
                change_type = -1;
            }
        });


        // The right-hand drawable acts as backspace, deleting the character before the cursor;
        // with the cursor at 0 nothing is deleted.
        etShow.setDrawableRightListener(new XEditText.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view) {
                EditText etDel = (EditText) view;
                Editable editable = etDel.getText();
                int start = etDel.getSelectionStart();
                if (editable != null && editable.length() > 0) {
                    if (start > 0) {
                        editable.delete(start - 1, start);
                    }
                }
            }
        });
    }

    protected void showKeyBoard() {
        rlKeyboard.setVisibility(View.VISIBLE);
        // The field is cleared each time, so the keypad never starts from the earlier value.
        etShow.setText("");

        switch (change_type) {
            case 1:
                etShow.setHint("请输入价格");
                break;
            case 2:
                etShow.setHint("请输入数量");
                break;
        }
        // The keypad is told whether it edits a price or a quantity.
        keyboardUtil.setType(change_type);
        keyboardUtil.showKeyboard();
    }

    protected void hideKeyBoard() {
        rlKeyboard.setVisibility(View.GONE);
        keyboardUtil.hideKeyboard();
        // -1 matches the cleared change_type, meaning no edit is in progress.
        keyboardUtil.setType(-1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the keypad is open, Back only closes it and the screen stays.
        if (keyCode == KeyEvent.KEYCODE_BACK && rlKeyboard.getVisibility() != View.GONE) {
            hideKeyBoard();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
