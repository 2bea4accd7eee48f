/*
 * Shows a paged, searchable list of goods for one supplier. The user ticks items, sets their
 * quantity and note, and saves the ticked items to the local database under a shared order id. On
 * start, the ids of goods already stored are read so each request can send them, then a refresh
 * starts the first page load. getWebBack builds parameters in initRequestParam and passes each
 * reply to upDateListView, which fills mData and the adapter. Picks that must survive a reload or
 * a search are held in mSearchGoods, and doMerge folds them back into freshly loaded rows. A side
 * drawer of goods types filters the list, and a custom numeric keyboard edits quantities.
 */
package valnotor.com.supplychain.activity.one;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import valnotor.com.supplychain.http.task.one.SelectFoodTask;
import valnotor.com.supplychain.http.task.one.entity.FoodTypeEntity;
import valnotor.com.supplychain.http.task.one.entity.FoodTypeListParam;
import valnotor.com.supplychain.http.task.one.entity.ReFoodType;
import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;
import valnotor.com.supplychain.http.task.one.entity.SelectFoodEntity;
import valnotor.com.supplychain.http.task.one.entity.SelectFoodParam;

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
 * The layout and the view fields below are bound through xUtils annotations, not through
 * setContentView and findViewById calls here.
 */
@ContentView(R.layout.activity_add_food)
public class SelectFoodActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.pull_to_refresh_listview)
    private PullToRefreshListView mPullToRefreshListView;

    @ViewInject(R.id.drawer_layout)
    private DrawerLayout drawerLayout;//使用DrawerLayout布局必须是v4包的DrawerLayout
    @ViewInject(R.id.right_menu)
    private LinearLayout rightMenu;

    @ViewInject(R.id.et_amount)
    private XEditText etShow;
    @ViewInject(R.id.lv_food_type)
    private ListView lvFoodType;
    @ViewInject(R.id.btnRight)
    private Button btnRight;
    @ViewInject(R.id.fab)
    private FloatingActionButton fab;

    @ViewInject(R.id.rl_keyboard)
    private RelativeLayout rlKeyboard;

    /**
     * Rows shown in the goods list. A first-page load replaces mData and later pages append to it.
     * mAdapter is rebuilt whenever mData is replaced, because the adapter is built over that list.
     */
    private BaseAdapter mAdapter = null;
    private ArrayList<ReSelectFood> mData = null;

    /**
     * pageBeginIndex is the 1-based index of the first row requested and is derived from
     * pageNumber: with pageSize 15, page 1 starts at 1, page 2 at 16 and page 3 at 31.
     */
    private int pageBeginIndex = 1;
    private int pageSize = 15;
    private int pageNumber = 1;

    private SelectFoodParam selectFoodParam;
    /**
     * Rows of the most recent goods reply.
     */
    private List<ReSelectFood> resultDataList;

    private BaseAdapter mFoodTypeAdapter = null;
    private ArrayList<ReFoodType> mFoodTypeData = null;

    private FoodTypeListParam foodTypeListParam = null;

    private Intent intent;
    /**
     * Parent goods id sent as the type filter. It starts as "all" and is replaced by the goods id
     * of the highlighted drawer row each time that row is bound.
     */
    private String foodType = "all";

    @ViewInject(R.id.make_sure)
    private Button makeSure; //确认按钮

    private LoginInfo loginInfo = null;
    /**
     * 键盘工具
     */
    private KeyboardUtil keyboardUtil;

    /**
     * Index of the goods row last tapped, either on the row or on its quantity box. The keyboard's
     * OK handler and the note watcher write into the mData item at this index.
     */
    private int addPositionClick;

    /**
     * Quantity view of the row whose quantity box was tapped; OK writes the typed value into it
     * directly.
     */
    private TextView tvShowNumber;

    /**
     * Ticked rows collected for saving by the save button.
     */
    private List<ReSelectFood> foodDetailsList = null;


    //搜索模块变量

    @ViewInject(R.id.ed_search)
    private EditText mEditSearch;

    @ViewInject(R.id.rl_search)
    private RelativeLayout mLayout;

    @ViewInject(R.id.tv_make_sure)
    private TextView mTvMakeSure;

    @ViewInject(R.id.ll_search)
    private LinearLayout mLinearLayout;

    /**
     * Ticked items kept outside mData so they survive a search or reload that replaces mData.
     * doMerge moves matching entries back into the loaded rows.
     */
    private ArrayList<ReSelectFood> mSearchGoods = new ArrayList<>();

    /**
     * Keyword sent as the goods filter; an empty string means no filter.
     */
    private String mSearchMes = "";

    /**
     * Set by the search confirm and cleared by the next first-page reply or a failed request.
     * While it is set, pull-down skips its own load and the search reply does not clear
     * mSearchGoods.
     */
    private boolean mSearchTag = false;

    /**
     * Highlighted row of the type drawer. It starts at 0, so the first type is highlighted once
     * the drawer list is bound.
     */
    private int positionClick;

    @ViewInject(R.id.rt_content)
    private RelativeLayout rtContent;

    /**
     * Field edited by the custom keyboard: 2 for quantity, 1 for price (OK does nothing for it),
     * and -1 once the keyboard closes.
     */
    private int change_type;
    private List<ReSelectFood> foodDetailsListDb = null;

    private DbManager dbManager;

    /**
     * Goods ids already saved locally, sent as JSON with each request. It stays null when the
     * table is empty or the read fails, and Gson writes null as the text null.
     */
    List<String> stringList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard is set up first because later handlers use etShow and keyboardUtil.
        initKeyboard();

        try {
            //每次进这个界面都要重新读取数据库判断是否有数据进行写入
            foodDetailsListDb = dbManager.selector(ReSelectFood.class).findAll();
            if(foodDetailsListDb != null && foodDetailsListDb.size() > 0){
                stringList = new ArrayList<>();
                for(ReSelectFood obj:foodDetailsListDb){
                    stringList.add(obj.getGoodsId());
                }
            }

        } catch (DbException e) {
            e.printStackTrace();
        }

        // Half a second later the list is put into refreshing state. This fires the pull-down
        // listener while mSearchTag is still false, so page 1 is requested.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshListView.setRefreshing();
            }
        }, 500);

    }


    /**
     * Handles the save button, the drawer's confirm button and the floating button that opens the
     * type drawer.
     */
    @Event({R.id.btnRight, R.id.make_sure, R.id.fab })
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRight:
                // doMerge first copies carried picks into matching rows of mData. The picks left
                // over match no loaded row, so they are appended here to be saved as well.
                doMerge();
                if (!mSearchGoods.isEmpty()){
                    mData.addAll(mSearchGoods);
                }
                if (mData == null || mData.size() == 0) {
                    MyToast.show("请选择商品");
                    return;
                }
                // An order id is created on the first save and then reused, so goods picked across
                // visits to this screen share one pleaseMatchId while that preference keeps its
                // value.
                if(StringUtils.isEmpty((String) PreferencesUtils.getObject("order_primary"))){
                    PreferencesUtils.saveObject("order_primary", StringUtils.getOneUUID());
                }

                foodDetailsList = new ArrayList<>();
                // Only ticked rows are stamped with the order id and saved; unticked rows are
                // ignored.
                for (ReSelectFood obj:mData){
                    if (obj.isSelect()){
                        obj.setPleaseMatchId((String) PreferencesUtils.getObject("order_primary"));
                        foodDetailsList.add(obj);
                    }
                }

                if(foodDetailsList.size() == 0){
                    MyToast.show("您没有选中商品");
                    return;
                }

                try {
                    // On a database error the trace is printed and the screen still closes.
                    dbManager.save(foodDetailsList);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                finish();
                break;
            case R.id.make_sure:
                //查询数据是否都保存了
                if(mData != null && mData.size() > 0){
                    for(ReSelectFood obj:mData){
                        if(obj.isSelect()){
                            MyToast.show("请先对已选商品保存");
                            return;
                        }
                    }
                }
                // Picks carried in mSearchGoods also count as unsaved, so changing the filter
                // cannot silently drop them.
                if (!mSearchGoods.isEmpty()) {
                    MyToast.show("请先对已选商品保存");
                    return;
                }

                // Restarts at page 1 using the foodType last chosen in the drawer.
                pageBeginIndex = 1;
                pageNumber = 1;
                showDialog();
                getWebBack(0);

                if (drawerLayout.isDrawerOpen(rightMenu)) {
                    drawerLayout.closeDrawer(rightMenu);
                }
                break;
            case R.id.fab:
                // Opens the type drawer only if it is not already open.
                rightMenu.setClickable(true);
                if (!drawerLayout.isDrawerOpen(rightMenu)) {
                    drawerLayout.openDrawer(rightMenu);
                }
                break;
        }
    }

    /**
     * Handles the search bar: tapping it reveals the edit box, and the confirm text runs the
     * search.
     */
    @Event({R.id.rl_search, R.id.ll_search, R.id.ed_search, R.id.tv_make_sure})
    private void onClickL(View view) {

        switch (view.getId()) {
            case R.id.rl_search:
                // The edit box replaces the placeholder layout the first time the bar is tapped.
                // Focus is then requested and the soft keyboard is toggled on.
                if (View.GONE == mEditSearch.getVisibility()){
                    mLinearLayout.setVisibility(View.GONE);
                    mEditSearch.setVisibility(View.VISIBLE);
                }
                mEditSearch.requestFocus();
                InputMethodManager inputMethodManager= (InputMethodManager)mEditSearch.getContext().getSystemService(INPUT_METHOD_SERVICE) ;
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.tv_make_sure:
                // The flag is set before setRefreshing, so the pull-down listener skips its load
                // and only the getWebBack call below fetches the search results.
                mSearchTag = true;
                pageBeginIndex = 1;
                pageNumber = 1;
                mPullToRefreshListView.setRefreshing();
                // doMerge first removes carried entries that match loaded rows. The loop then
                // re-adds every ticked row of mData, so the current picks are held in mSearchGoods
                // before mData is emptied.
                doMerge();
                if (mData != null && !mData.isEmpty()) {
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i).isSelect()) {
                            mSearchGoods.add(mData.get(i));
                        }
                    }
                }
                mData = new ArrayList<>();
                hideKeyBoard();
                // A blank trimmed entry clears the keyword, which turns the search into an
                // unfiltered reload that keeps the picks.
                String editStr = mEditSearch.getText().toString().trim();
                if (StringUtils.isEmpty(editStr)) {
                    mSearchMes = "";
                } else {
                    mSearchMes = editStr;
                }
                LogUtil.d("TAG" + mSearchGoods.isEmpty());
                getWebBack(0);
                break;
        }
    }

    /**
     * Requests the goods-type list for the drawer. On a reply with code "0" the drawer is rebuilt;
     * any other reply shows a failure toast.
     */
    private void getFoodTypeWebBack(){
        initFoodTypeRequestParam();
        new FoodTypeListTask().startFoodTypeListTask(new FoodTypeListTask.FoodTypeListBackListener() {
            @Override
            public void getWebDataBack(FoodTypeEntity foodTypeEntity) {
                // The list's refresh indicator is closed whatever the reply.
                mPullToRefreshListView.onRefreshComplete();

                if (foodTypeEntity != null && "0".equals(foodTypeEntity.getCodeReturn())) {
                    upDateFoodType(foodTypeEntity);
                } else {
                    MyToast.show("请求失败");
                }

            }
        }, foodTypeListParam);
    }

    /**
     * Copies the types into a new list and binds it to the drawer with a single-highlight adapter.
     */
    private void upDateFoodType(FoodTypeEntity foodTypeEntity){

        final List<ReFoodType> resultDataList = foodTypeEntity.getResultData();
        mFoodTypeData = new ArrayList<>();

        for (ReFoodType reFoodType : resultDataList) {
            mFoodTypeData.add(reFoodType);
        }

        mFoodTypeAdapter = new MyAdapter<ReFoodType>(mFoodTypeData, R.layout.simple_list_item){
            @Override
            public void bindView(ViewHolder holder, ReFoodType obj, final int position) {
                holder.setText(R.id.tv_show, obj.getFullName());
                // The highlighted row sets foodType while it is bound, so a tap changes the filter
                // only after notifyDataSetChanged rebinds that row. For example, tapping row 2
                // sets positionClick to 2, and the rebind stores row 2's goods id in foodType.
                if (positionClick == position){
                    foodType = obj.getGoodsId();
                    holder.setTextColor(R.id.tv_show, getResources().getColor(R.color.review_no));
                }else {
                    holder.setTextColor(R.id.tv_show, getResources().getColor(R.color.back));
                }
            }
        };
        lvFoodType.setAdapter(mFoodTypeAdapter);

        lvFoodType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                positionClick = i;
                mFoodTypeAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Without login info a toast is shown and foodTypeListParam is not rebuilt.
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
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow closes the screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the stored login, opens the database and keeps the launching intent, then starts the
     * type request. onCreate and initRequestParam read the values set here.
     */
    @Override
    protected void initData() {
        loginInfo = (LoginInfo) PreferencesUtils.getObject("login_info");
        dbManager = x.getDb(MyApplication.instance.getDaoConfig());
        intent = getIntent();
        getFoodTypeWebBack();
    }

    @Override
    protected void initViews() {
        // Sets up the toolbar with an up arrow and no title, then configures the pull-to-refresh
        // list.
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pullToRefreshListView();
    }

    private void pullToRefreshListView() {

        pullToRefreshShow();

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Pull-down reloads page 1 only when no search is pending.
                if (!mSearchTag) {
                    pageBeginIndex = 1;
                    pageNumber = 1;
                    getWebBack(0);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // During a search a pull-up restarts at page 1 instead of paging. Otherwise the
                // next page is requested: pageNumber 2 gives 15 * 2 - 14 = 16, the row right after
                // page 1's 15 rows.
                if (mSearchTag){
                    pageBeginIndex = 1;
                    pageNumber = 1;
                    getWebBack(0);
                }else{
                    pageNumber++;
                    pageBeginIndex = (pageSize * pageNumber) - 14;
                    getWebBack(1);
                }

            }

        });

    }

    /**
     * type 0 replaces the list with the reply and type 1 appends the reply as a further page.
     */
    private void getWebBack(final int type) {
        initRequestParam();
        new SelectFoodTask().startSelectFoodTask(new SelectFoodTask.SelectFoodBackListener() {
            @Override
            public void getWebDataBack(SelectFoodEntity selectFoodEntity) {

                // The progress dialog and refresh indicator are closed on success and failure
                // alike.
                cancelDialog();
                mPullToRefreshListView.onRefreshComplete();

                if (selectFoodEntity != null && "0".equals(selectFoodEntity.getCodeReturn())) {
                    upDateListView(selectFoodEntity, type);
                } else {
                    MyToast.show("请求失败");
                    // A failure clears the search flag. For a page request it also undoes the
                    // pageNumber increment, so the next pull-up asks for the same page again.
                    mSearchTag = false;
                    if (type == 1) {
                        pageNumber--;
                    }
                }

            }
        }, selectFoodParam);
    }

    /**
     * Applies a successful reply to mData and the adapter according to type.
     */
    private void upDateListView(SelectFoodEntity selectFoodEntity, int type) {

        resultDataList = selectFoodEntity.getResultData();

        // A missing result list is treated as the end of the data: the flag is cleared and the
        // list is left unchanged.
        if (resultDataList == null) {
            MyToast.show("没有更多了");
            mSearchTag = false;
            return;
        }

        // A page shorter than pageSize is taken as the last one, but its items are still added
        // below.
        if (resultDataList.size() < pageSize){
            MyToast.show("没有更多了");
        }

        if (type == 0) {
            // A plain first-page load drops the carried picks, while a search reply keeps them and
            // only clears the flag.
            if (!mSearchTag) {
                mSearchGoods = new ArrayList<>();
            } else {
                mSearchTag = false;
            }
            mData = new ArrayList<>();
            for (ReSelectFood obj : resultDataList) {
                mData.add(obj);
            }

            createSelectFoodAdapter();

        } else {
            // Appending needs a list to exist, for instance when a search set mData to an empty
            // list.
            if (mData == null){
                mData = new ArrayList<>();
            }
            for (ReSelectFood obj : resultDataList) {
                mData.add(obj);
            }
            // The adapter is created here when no first page has been displayed yet.
            if (mAdapter == null) {
                //当查询出来的数据还有数据，而且是第一次请求后返回数据时
                createSelectFoodAdapter();
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * doMerge runs before the adapter is built, so reloaded rows that match carried picks appear
     * ticked with their saved quantity and note.
     */
    private void createSelectFoodAdapter() {
        LogUtil.d("TAG----------------");
        doMerge();
        mAdapter = new MyAdapter<ReSelectFood>(mData, R.layout.add_food_item) {

            @Override
            public void bindView(ViewHolder holder, final ReSelectFood obj, final int position) {

                holder.setOnClickListener(R.id.item, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ignores taps whose bound position no longer exists in mData.
                        if (position >= mData.size()) {
                            return;
                        }
                        addPositionClick = position;
                        // Unticking removes the row from mSearchGoods if an equal entry is there;
                        // ticking adds it. This keeps mSearchGoods in step with the ticks on
                        // screen.
                        if (mData.get(position).isSelect()) {

                            mData.get(position).setSelect(false);
                            boolean Tag = false;
                            for (int i = 0; i < mSearchGoods.size(); i++ ){
                                if (mData.get(position).equals(mSearchGoods.get(i))){
                                    Tag = true;
                                    break;
                                }
                            }
                            if (Tag){
                                mSearchGoods.remove(mData.get(position));
                            }

                        } else {
                            mData.get(position).setSelect(true);
                            mSearchGoods.add(mData.get(position));
                        }

                        mAdapter.notifyDataSetChanged();

                    }
                });

                // Ticked rows show the selected icon and reveal the rt_content block; unticked
                // rows hide it.
                if (!mData.isEmpty()){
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
                holder.setText(R.id.tv_food_unit, "元/" + obj.getUnit());
                holder.setText(R.id.tv_food_number, obj.getQty());

                // A tap on the quantity box remembers that row and its text view, then opens the
                // keyboard in quantity mode.
                holder.setOnClickListener(R.id.ll_food_number, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tvShowNumber = (TextView) view.findViewById(R.id.tv_food_number);
                        change_type = 2;
                        addPositionClick = position;
                        showKeyBoard();
                    }
                });

                // The watcher stores a note only when its row is the last tapped row, so text
                // changes reported for any other row are not written into mData.
                holder.setOnTextChangedListner(R.id.tv_note, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        try {
                            if (!mData.isEmpty()){
                                if (position == addPositionClick){
                                    mData.get(position).setNote(charSequence.toString());
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });


            }
        };

        mPullToRefreshListView.setAdapter(mAdapter);
    }

    /**
     * Copies each selected carried pick into the loaded row with the same goodsId, then removes
     * that pick from mSearchGoods. For example, if A is carried with qty 3 and page 1 contains A,
     * that row becomes ticked with qty 3 and A leaves mSearchGoods.
     */
    private void doMerge(){
        ArrayList<ReSelectFood> mClearFood = new ArrayList<>();
        if (!mSearchGoods.isEmpty()) {
            for (int i = 0; i< mData.size(); i++) {
                for (int j = 0; j < mSearchGoods.size(); j++) {
                    if (mSearchGoods.get(j).isSelect()) {
                        if (mData.get(i).getGoodsId().equals(mSearchGoods.get(j).getGoodsId())) {
                            mData.get(i).setSelect(true);
                            mData.get(i).setQty(mSearchGoods.get(j).getQty());
                            mData.get(i).setNote(mSearchGoods.get(j).getNote());
                            mClearFood.add(mSearchGoods.get(j));
                            break;
                        }
                    }
                }
            }

            // Removal waits until both loops finish, so mSearchGoods is not shrunk while it is
            // being indexed.
            if (!mClearFood.isEmpty()) {
                for (int i = 0; i < mClearFood.size(); i++) {
                    mSearchGoods.remove(mClearFood.get(i));
                }
            }
        }

    }

    /**
     * Rebuilds the goods request from the login, the paging state, the keyword, the type filter
     * and the intent extras. Without login info only a toast is shown.
     */
    private void initRequestParam() {

        if (loginInfo != null) {
            selectFoodParam = new SelectFoodParam();
            selectFoodParam.setGoodsLike(mSearchMes);
            selectFoodParam.setChainOrgId(loginInfo.getChainOrgId());
            selectFoodParam.setContactId(loginInfo.getContactId());
            selectFoodParam.setOrgId(loginInfo.getOrgId());
            selectFoodParam.setPageBeginIndex(String.valueOf(pageBeginIndex));
            // The supplier comes from the launching intent's supplyId extra.
            selectFoodParam.setSupplierId(intent.getStringExtra("supplyId"));
            selectFoodParam.setParentGoodsId(foodType);
            selectFoodParam.setPageSize(String.valueOf(pageSize));
            String activityFlag = intent.getStringExtra("activity_flag");
            // When opened from a contract order, bill flag "2" is sent together with the contract
            // id; otherwise bill flag "0" is sent.
            if ("contract_order".equals(activityFlag)){
                selectFoodParam.setBillFlag("2");
                selectFoodParam.setBId(intent.getStringExtra("contract_id"));
            }else {
                selectFoodParam.setBillFlag("0");
            }

            // Sends the locally saved goods ids read in onCreate.
            selectFoodParam.setSeletedGoods(GsonUtil.getGsonInstance().toJson(stringList));

        } else {
            MyToast.show("登录失效请重新登录");
        }

    }

    private void pullToRefreshShow() {

        // BOTH enables pull-down refresh and pull-up paging. The two proxies set the labels for
        // the header and the footer separately.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = mPullToRefreshListView.getLoadingLayoutProxy(
                true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在载入...");
        startLabels.setReleaseLabel("订单正在路上...");

        ILoadingLayout endLabels = mPullToRefreshListView.getLoadingLayoutProxy(
                false, true);

        endLabels.setPullLabel("上拉加载...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("订单正在路上...");

    }


    /**
     * TYPE_NULL keeps the system keyboard from opening on etShow, so input comes only from the
     * custom keyboard.
     */
    private void initKeyboard() {
        etShow = findViewById(R.id.et_amount);
        keyboardUtil = new KeyboardUtil(this, etShow);
        rlKeyboard = findViewById(R.id.rl_keyboard);
        etShow.setInputType(InputType.TYPE_NULL);
        keyboardUtil.setKeyboardListener(new KeyboardUtil.KeyboardListener() {


            @Override
            public void onOK() {
                String result = etShow.getText().toString();
                if (!TextUtils.isEmpty(result)) {
                    // Only quantity mode acts on OK, and an empty entry changes nothing.
                    switch (change_type) {
                        case 1:
                            break;
                        case 2:
                            tvShowNumber.setText(result);
                            tvShowNumber.invalidate();
                            // The value goes into both the visible text view and the mData row at
                            // addPositionClick, so a rebind shows the same number.
                            mData.get(addPositionClick).setQty(result);
                            mAdapter.notifyDataSetChanged();
                            break;
                    }
                }
                hideKeyBoard();
                // Mode is reset after every OK, so a stale mode cannot apply to the next opening.
                change_type = -1;
            }
        });

        // The right-hand drawable acts as backspace: with the cursor at 3 in "125", it deletes the
        // "5".
        etShow.setDrawableRightListener(new XEditText.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view) {
                EditText mEditText = ((EditText) view);
                Editable editable = mEditText.getText();
                int start = mEditText.getSelectionStart();
                if (editable != null && editable.length() > 0) {
                    if (start > 0) {
                        editable.delete(start - 1, start);
                    }
                }
            }
        });
    }

    /**
     * 显示自定义键盘
     */
    protected void showKeyBoard() {
        rlKeyboard.setVisibility(View.VISIBLE);
        // Each opening starts from an empty entry, with a hint that matches change_type.
        etShow.setText("");
        switch (change_type) {
            case 1:
                etShow.setHint("请输入价格");
                break;
            case 2:
                etShow.setHint("请输入数量");
                break;
        }
        // The keyboard receives the same mode that OK later checks.
        keyboardUtil.setType(change_type);
        keyboardUtil.showKeyboard();
    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyBoard() {
        // Hides the keyboard area and resets the keyboard's mode to -1.
        rlKeyboard.setVisibility(View.GONE);
        keyboardUtil.hideKeyboard();
        keyboardUtil.setType(-1);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击返回键若键盘显示则只隐藏键盘
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // While the custom keyboard is shown, back only hides it and the event is consumed.
            if (rlKeyboard.getVisibility() != View.GONE) {
                hideKeyBoard();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }



}
