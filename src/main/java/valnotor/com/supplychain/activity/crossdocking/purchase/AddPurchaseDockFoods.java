/*
 * Shows a supplier's goods as a paged, pull-to-refresh list and lets the user pick items, adjust
 * each row's price and quantity, and save the picks to the local xUtils database. Goods are
 * fetched with OrderDetailTask using the search text, the category chosen in the right drawer, and
 * the ids already saved locally. Selections survive a new search: they are held in mSearchGoods
 * and merged back by doMerge whenever a list with the same goodsId is rebuilt. Price and quantity
 * edits go through a custom numeric keyboard, and change_type and addPositionClick tell onOK which
 * field and row to write. Saving tags every picked row with one shared order key kept in
 * preferences, then closes the screen.
 */
package valnotor.com.supplychain.activity.crossdocking.purchase;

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
import valnotor.com.supplychain.http.task.crossdocking.purchase.OrderDetailTask;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.BusinessGoodsCate;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.BusinessOrderDetail;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.GoodsCateHeadParams;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.GoodsCateResultData;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.OrderDetailHeadParams;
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

@ContentView(R.layout.layout_add_purchase_dock_foods)
public class AddPurchaseDockFoods extends BaseActivity
{
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.pull_to_refresh_listview)
    private PullToRefreshListView mPullToRefreshListView;  //上下拉刷新控件
    @ViewInject(R.id.lv_food_type)
    private ListView lvFoodType;  //商品分类和筛选控件
    @ViewInject(R.id.fab)
    private FloatingActionButton fab;  //右抽屉控件
    @ViewInject(R.id.drawer_layout)
    private DrawerLayout drawerLayout;  //抽屉是控件
    @ViewInject(R.id.make_sure)
    private Button makeSure;
    @ViewInject(R.id.ed_search)
    private EditText mEditSearch;  //输入商品文本框
    @ViewInject(R.id.right_menu)
    private LinearLayout rightMenu;
    @ViewInject(R.id.rt_content)
    private RelativeLayout rtContent;

    @ViewInject(R.id.et_amount)
    private XEditText etShow;//数字键盘

    @ViewInject(R.id.rl_keyboard)
    private RelativeLayout rlKeyboard;

    @ViewInject(R.id.btnRight)
    private android.widget.Button btnRight;

    @ViewInject(R.id.rl_search)
    private RelativeLayout mLayout;
    @ViewInject(R.id.ll_search)
    private LinearLayout mLinearLayout;
    @ViewInject(R.id.tv_make_sure)
    private TextView mTvMakeSure;

    /**
     * Number view of the row last tapped for a quantity edit; onOK writes the entered value here
     * as well as into mData.
     */
    private TextView tvShowNumber;//显示框1
    /**
     * Price view of the row last tapped for a price edit, written the same way by onOK.
     */
    private TextView tvShowPrice;//显示框2
    /**
     * Index in mData of the row whose price or quantity is being edited; onOK relies on it still
     * pointing at that row.
     */
    private int addPositionClick;//数据点击
    /**
     * Position of the highlighted category row; bindView copies that row's goodsId into foodType
     * while drawing it.
     */
    private int positionClick;//分类点击
    private int change_type;//-1初始化, 1修改的价格，2修改的数量

    private BaseAdapter mAdapter = null;
    private ArrayList<ReSelectFood> mData = null;
    private OrderDetailHeadParams headParams;    //商品详情

    /**
     * 1-based start row sent to the server. It is rebuilt from pageNumber on every pull-up, so it
     * never needs its own rollback.
     */
    private int pageBeginIndex = 1;
    /**
     * Rows per request; a reply with fewer rows than this is taken to be the last page.
     */
    private int pageSize = 15;
    private int pageNumber = 1;

    private BaseAdapter mFoodTypeAdapter = null;  //分类查询adapter
    private ArrayList<GoodsCateResultData> mFoodTypeData = null;
    /**
     * Category sent as parentGoodsId. It stays "all" until the category list draws its highlighted
     * row.
     */
    private String foodType = "all";
    private GoodsCateHeadParams goodsCateHeadParams;   //商品分类

    private List<ReSelectFood> resultDataList;
    private LoginInfo loginInfo = null;
    /**
     * Rows built by btnRight from the selected items, then saved to the database in one call.
     */
    private List<ReSelectFood> foodDetailsList = null;   //订单商品数据仓
    private List<ReSelectFood> foodDetailsListDb = null;   //查询出数据仓中已经保存的订单商品数据
    private Intent intent;
    /**
     * Goods ids already saved locally, sent as JSON in selectedGoods. It stays null when the table
     * is empty.
     */
    List<String> stringList = null;

    private DbManager dbManager;
    private KeyboardUtil keyboardUtil;
    /**
     * Selected items held across a search so they are not lost when mData is replaced; doMerge
     * moves matches back into the list.
     */
    private ArrayList<ReSelectFood> mSearchGoods = new ArrayList<>();
    private String mSearchMes = "";//搜索框所输入到字段
    /**
     * Set while a search reload is pending. The pull-down handler skips its own fetch so only one
     * request runs, and the reply clears the flag again.
     */
    private boolean mSearchTag = false;//搜索标识

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initKeyboard();
        try
        {
            // Uses dbManager, so initData must have run before this line or the query throws.
            foodDetailsListDb = dbManager.selector(ReSelectFood.class).findAll();
            if (foodDetailsListDb != null && foodDetailsListDb.size() > 0)
            {
                stringList = new ArrayList<>();
                for (ReSelectFood food : foodDetailsListDb)
                {
                    stringList.add(food.getGoodsId());
                }
            }
        } catch (DbException e)
        {
            e.printStackTrace();
        }
        // The delay lets the list finish its layout before the refresh spinner starts; the
        // resulting pull-down callback makes the first fetch.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                mPullToRefreshListView.setRefreshing();
            }
        }, 500);
    }

    @Event({R.id.rl_search, R.id.ll_search, R.id.ed_search, R.id.tv_make_sure})
    private void onClickL(android.view.View view)
    {
        switch (view.getId())
        {
            case R.id.rl_search:
                // The first tap swaps the placeholder layout for the real search field; later taps
                // only refocus it.
                if (View.GONE == mEditSearch.getVisibility())
                {
                    mLinearLayout.setVisibility(View.GONE);
                    mEditSearch.setVisibility(View.VISIBLE);
                }
                mEditSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) mEditSearch.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.tv_make_sure:
                // The flag must be set before setRefreshing so the pull-down callback that follows
                // does not send a second, unfiltered request.
                mSearchTag = true;
                pageBeginIndex = 1;
                pageNumber = 1;
                mPullToRefreshListView.setRefreshing();
                // Merges held picks into the current rows first, so the loop below picks up every
                // selected row before mData is discarded.
                doMerge();
                    if (mData != null)
                    {
                        for (int i = 0; i < mData.size(); i++)
                        {
                            if (mData.get(i).isSelect())
                            {
                                mSearchGoods.add(mData.get(i));
                            }
                        }
                    }
                // The list is emptied and shown blank at once, so stale rows are not tapped while
                // the search request is running.
                mData = new ArrayList<>();
                createFoodsAdapter();
                hideKeyBoard();
                String str = mEditSearch.getText().toString().trim();
                if (StringUtils.isEmpty(str))
                {
                    mSearchMes = "";
                }
                else
                {
                    mSearchMes = str;
                }
                LogUtil.d("TAG" + mSearchGoods.isEmpty());
                // This request carries mSearchMes, which is only set just above, so the order
                // matters.
                getWebBack(0);
                break;
            default:
                break;
        }

    }

    @Event({R.id.btnRight, R.id.fab, R.id.make_sure})
    private void onClick(android.view.View view)
    {
        switch (view.getId())
        {
            case R.id.make_sure:
                // Changing the category throws away the current rows. Any unsaved selection,
                // whether visible or held from a search, blocks the change and shows a prompt.
                if (mData != null && mData.size() > 0)
                {
                    for (ReSelectFood food : mData)
                    {
                        if (food.isSelect())
                        {
                            MyToast.show("请先对已选商品保存");
                            return;
                        }
                    }
                }
                if (!mSearchGoods.isEmpty())
                {
                    MyToast.show("请先对已选商品保存");
                    return;
                }
                pageBeginIndex = 1;
                pageNumber = 1;
                showDialog();
                getWebBack(0);
                if (drawerLayout.isDrawerOpen(rightMenu))
                {
                    drawerLayout.closeDrawer(rightMenu);
                }
                break;
            case R.id.fab:
                // The drawer menu consumes its own clicks so they don't fall through to the list
                // behind it.
                rightMenu.setClickable(true);
                if (!drawerLayout.isDrawerOpen(rightMenu))
                {
                    drawerLayout.openDrawer(rightMenu);
                }
                break;
            case R.id.btnRight:
                // Merges held picks into rows that are still visible, then adds the rest. Once
                // this has run, any selection that was off-screen is part of mData.
                doMerge();
                if (!mSearchGoods.isEmpty())
                {
                    mData.addAll(mSearchGoods);//添加选中商品
                }

                if (mData == null || mData.size() == 0)
                {
                    MyToast.show("请选择商品");
                    return;
                }
                // One order key is created only when none is stored yet, so every save made before
                // the key is cleared shares the same pleaseMatchId.
                if (StringUtils.isEmpty((String) PreferencesUtils.getObject("order_primary")))
                {
                    PreferencesUtils.saveObject("order_primary", StringUtils.getOneUUID());
                }
                foodDetailsList = new ArrayList<>();
                for (ReSelectFood reSelectFood : mData)
                {
                    if (reSelectFood.isSelect())
                    {
                        reSelectFood.setPleaseMatchId((String) PreferencesUtils.getObject("order_primary"));
                        foodDetailsList.add(reSelectFood);
                    }
                }
                // mData may hold rows but none selected, for example after every pick was tapped
                // off again; nothing is saved in that case.
                if (foodDetailsList.size() == 0)
                {
                    MyToast.show("您没有选中商品");
                    return;
                }
                try
                {
                    dbManager.save(foodDetailsList);
                } catch (DbException e)
                {
                    e.printStackTrace();
                }

                // The screen closes even when the save throws; the exception is only printed.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData()
    {
        loginInfo = (LoginInfo) PreferencesUtils.getObject("login_info");
        dbManager = x.getDb(MyApplication.instance.getDaoConfig());
        intent = getIntent();
        // Categories load once at startup; the goods list loads later through the delayed refresh
        // in onCreate.
        getGoodsCateBack();
    }

    //查询分类的后台
    private void getGoodsCateBack()
    {
        initGoodsGateParams(); //初始化商品分类的对象
        GoodsCateTask goodsCateTask = new GoodsCateTask();
        goodsCateTask.startGoodsCateTask(new GoodsCateTask.GoodsCateTaskBackListener()
        {
            @Override
            public void getWebDataBack(BusinessGoodsCate obj)
            {
                // A codeReturn of "0" is the only success value; a null reply and any other code
                // both show the failure toast.
                if (obj != null && "0".equals(obj.getCodeReturn()))
                {
                    upDataGoodsCate(obj);
                } else
                {
                    MyToast.show("请求失败");
                }
            }
        }, goodsCateHeadParams);
    }

    //更新分类后的数据
    private void upDataGoodsCate(BusinessGoodsCate obj)
    {
        List<GoodsCateResultData> resultDatas = obj.getResultData();
        mFoodTypeData = new ArrayList<>();
        for (GoodsCateResultData data : resultDatas)
        {
            mFoodTypeData.add(data);
        }
        mFoodTypeAdapter = new MyAdapter<GoodsCateResultData>(mFoodTypeData, R.layout.simple_list_item)
        {
            @Override
            public void bindView(ViewHolder holder, GoodsCateResultData obj, final int position)
            {
                holder.setText(R.id.tv_show, obj.getFullName());
                // foodType changes only as a side effect of drawing the highlighted row. A
                // category click re-renders the list, and the next goods request picks up the new
                // value.
                if (positionClick == position)
                {
                    foodType = obj.getGoodsId();
                    holder.setTextColor(R.id.tv_show, AddPurchaseDockFoods.this.getResources().getColor(R.color.review_no));
                }
                else
                {
                    holder.setTextColor(R.id.tv_show, AddPurchaseDockFoods.this.getResources().getColor(R.color.back));
                }
            }
        };
        lvFoodType.setAdapter(mFoodTypeAdapter);
        lvFoodType.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Only the highlight and foodType change here; the list is reloaded once the
                // drawer's confirm button is pressed.
                positionClick = position;
                mFoodTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    //商品分类的对象
    private void initGoodsGateParams()
    {
        // Without login data the params stay null and the task is still started with them.
        if (loginInfo != null)
        {
            goodsCateHeadParams = new GoodsCateHeadParams();
            goodsCateHeadParams.setChainOrgId(loginInfo.getChainOrgId());
            goodsCateHeadParams.setContactId(loginInfo.getContactId());
        }
        else
        {
            MyToast.show("登录失效请重新登录");
        }
    }

    @Override
    protected void initViews()
    {
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pullToRefreshListView();
    }

    //上下拉刷新
    private void pullToRefreshListView()
    {
        pullToRefreshShow();
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // During a search the fetch is already issued by the search handler, so this
                // pull-down does nothing.
                if (!mSearchTag)
                {
                    pageBeginIndex = 1;
                    pageNumber = 1;
                    getWebBack(0);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // The start row comes from the page number. With pageSize 15, page 2 gives 15*2-14
                // = 16 and page 3 gives 31. The constant 14 matches only a page size of 15.
                pageNumber++;
                pageBeginIndex = pageSize * pageNumber - 14;
                getWebBack(1);
            }
        });
    }

    //后台请求回调 (0 重新加载列表, 1 加载下一页)
    private void getWebBack(final int state)
    {
        initRequestParams();
        final OrderDetailTask orderDetailTask = new OrderDetailTask();
        orderDetailTask.startOrderDetailTask(new OrderDetailTask.OrderDetailTaskBackListener()
        {
            @Override
            public void getWebDataBack(BusinessOrderDetail result)
            {
                // The dialog and spinner are stopped before the result is checked, so they end on
                // success and on failure alike.
                cancelDialog();
                mPullToRefreshListView.onRefreshComplete();
                if (result != null && "0".equals(result.getCodeReturn()))
                {
                    upDateListView(result, state);
                }
                else
                {
                    // A failed reload ends the search mode. A failed next page undoes the
                    // increment, so the next pull-up asks for the same page again.
                    if (state == 0)
                    {
                        mSearchTag = false;
                    }
                    else
                    {
                        pageNumber--;
                    }
                    MyToast.show("请求失败");
                }
            }
        }, headParams);
    }

    //更新商品列表
    private void upDateListView(BusinessOrderDetail obj, int state)
    {
        resultDataList = obj.getResultData();
        if (resultDataList == null)
        {
            mSearchTag = false;
            MyToast.show("没有更多了");
            return;
        }
        // The page is treated as the last one when fewer rows than a full page come back. A null
        // list stops above and leaves the current rows untouched.
        if (resultDataList.size() < pageSize)
        {
            MyToast.show("没有更多了");
        }
        // state 0 replaces the list and state 1 appends to it, as passed in by getWebBack.
        if (state == 0)
        {
            // A plain reload drops the held picks. A search reload keeps them for doMerge in
            // createFoodsAdapter and only clears the flag.
            if (!mSearchTag)
            {
                mSearchGoods = new ArrayList<>();
            }
            else
            {
                mSearchTag = false;
            }
            mData = new ArrayList<>();
            for (ReSelectFood data : resultDataList)
            {
                mData.add(data);
            }
            createFoodsAdapter();
        }
        else
        {
            // An append can arrive before any list exists, so mData and the adapter are created
            // when missing.
            if (mData == null)
            {
                mData = new ArrayList<>();
            }
            for (ReSelectFood data : resultDataList)
            {
                mData.add(data);
            }
            if (mAdapter == null)
            {
                createFoodsAdapter();
            }
            else
            {
                mAdapter.notifyDataSetChanged();
            }

        }
    }

    //商品详情的适配器
    private void createFoodsAdapter()
    {
        LogUtil.d("TAG----------------");
        // Merging here restores the checkmark, quantity and price of any held pick that appears in
        // the freshly loaded rows.
        doMerge();
        mAdapter = new MyAdapter<ReSelectFood>(mData, R.layout.layout_dock_purchase_add_foods_item)
        {
            @Override
            public void bindView(ViewHolder holder, ReSelectFood obj, final int position)
            {
                holder.setOnClickListener(R.id.item, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The handler reads from mData at the bound position, not from obj, so it
                        // acts on whatever row is currently at that index.
                        addPositionClick = position;
                        if (mData.get(position).isSelect())
                        {
                            mData.get(position).setSelect(false);
                            boolean flag = false;
                            // Deselecting removes the row from the held picks only if the same
                            // object is there; the lookup uses equals on ReSelectFood.
                            for (int i = 0;i < mSearchGoods.size();i++)
                            {
                                if (mData.get(position).equals(mSearchGoods.get(i)))
                                {
                                    flag = true;
                                    break;
                                }
                            }
                            if (flag)
                            {
                                mSearchGoods.remove(mData.get(position));
                            }
                        }
                        else
                        {
                            mData.get(position).setSelect(true);
                            // Selecting adds the row to the held picks at once, so it survives a
                            // later search even before it is saved.
                            mSearchGoods.add(mData.get(position));
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
                if (!mData.isEmpty())
                {
                    // The detail area with price and quantity is shown only for selected rows,
                    // which is where the edit taps below are reachable.
                    if (mData.get(position).isSelect())
                    {
                        holder.setImageResource(R.id.iv_selected, R.mipmap.selected);
                        holder.setVisibility(R.id.rt_content, View.VISIBLE);
                    }
                    else
                    {
                        holder.setImageResource(R.id.iv_selected, R.mipmap.unselected);
                        holder.setVisibility(R.id.rt_content, View.GONE);
                    }
                }
                holder.setText(R.id.tv_food_name, obj.getFullName());
                holder.setText(R.id.tv_food_index, obj.getGoodsNo());
                holder.setText(R.id.tv_food_price, obj.getPrice());
                holder.setText(R.id.tv_food_unit, "元/" + obj.getUnit());
                holder.setText(R.id.tv_food_number, obj.getQty());
                holder.setOnClickListener(R.id.ll_food_number, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The number view is looked up inside the tapped container and kept, so
                        // onOK can update it directly.
                        tvShowNumber = (TextView) v.findViewById(R.id.tv_food_number);
                        change_type = 2;
                        addPositionClick = position;
                        showKeyBoard();
                    }
                });
                holder.setOnClickListener(R.id.ll_foodsprice, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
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

    // 将搜索时已选中的商品合并回当前列表，并从搜索暂存中移除已合并的商品
    private void doMerge()
    {
        // Collects the held items that were matched, so they are removed after the loops and not
        // while mSearchGoods is being iterated.
        List<ReSelectFood> position = new ArrayList<>();
        if (!mSearchGoods.isEmpty())
        {
            for (int i = 0; i < mData.size(); i++)
            {
                for (int m = 0; m < mSearchGoods.size(); m++)
                {
                    // Unselected held items are never matched, so they stay in mSearchGoods.
                    if (mSearchGoods.get(m).isSelect())
                    {
                        // Matching is by goodsId, not by object. For example, a held pick with
                        // goodsId A and qty 3 marks the new row A selected with qty 3, then leaves
                        // the held list.
                        if (mData.get(i).getGoodsId().equals(mSearchGoods.get(m).getGoodsId()))
                        {
                            mData.get(i).setSelect(true);
                            mData.get(i).setQty(mSearchGoods.get(m).getQty());
                            mData.get(i).setPrice(mSearchGoods.get(m).getPrice());
                            position.add(mSearchGoods.get(m));
                            break;
                        }
                    }
                }
            }
            if (!position.isEmpty())
            {
                for (int i = 0;i < position.size(); i++)
                {
                    mSearchGoods.remove(position.get(i));
                }
            }
        }

    }

    //订单详情对象
    private void initRequestParams()
    {
        if (loginInfo != null)
        {
            // A fresh object is built for every request, so the current page, search text and
            // category are read at the moment of the call.
            headParams = new OrderDetailHeadParams();
            headParams.setGoodsLike(mSearchMes);
            headParams.setChainOrgId(loginInfo.getChainOrgId());
            headParams.setContactId(loginInfo.getContactId());
            headParams.setParentGoodsId(foodType);
            headParams.setBillFlag("0");
            // The supplier id comes from the launching intent's "supplyId" extra.
            headParams.setSupplierId(intent.getStringExtra("supplyId"));
            headParams.setOrgId(loginInfo.getOrgId());
            headParams.setPageSize(String.valueOf(pageSize));
            // Sends the locally saved goods ids read in onCreate; this list is not refreshed while
            // the screen is open.
            headParams.setSelectedGoods(GsonUtil.getGsonInstance().toJson(stringList));
            headParams.setPageBeginIndex(String.valueOf(pageBeginIndex));
            headParams.setBId("");
        }
        else
        {
            // When login data is missing, headParams keeps its previous value, or null on the
            // first call, and the request is still sent.
            MyToast.show("登录信息失效请重新登录");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void pullToRefreshShow()
    {
        // BOTH enables pull-down reload and pull-up paging; the two proxies below label each end
        // separately.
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

    private void initKeyboard()
    {
        etShow = (XEditText) findViewById(R.id.et_amount);
        keyboardUtil = new KeyboardUtil(this, etShow);
        rlKeyboard = (RelativeLayout) findViewById(R.id.rl_keyboard);
        // TYPE_NULL keeps the system keyboard from opening on this field, so only the custom
        // numeric keyboard enters text.
        etShow.setInputType(InputType.TYPE_NULL);

        keyboardUtil.setKeyboardListener(new KeyboardUtil.KeyboardListener()
        {
            @Override
            public void onOK()
            {
                String s = etShow.getText().toString();
                // An empty entry closes the keyboard without changing anything. Otherwise
                // change_type picks the field: 1 writes the price, 2 the quantity, to both the
                // view and the row in mData.
                if (!TextUtils.isEmpty(s))
                {
                    switch (change_type)
                    {
                        case 1:
                            tvShowPrice.setText(s);
                            tvShowPrice.invalidate();
                            mData.get(addPositionClick).setPrice(s);
                            mAdapter.notifyDataSetChanged();
                            break;
                        case 2:
                            tvShowNumber.setText(s);
                            tvShowNumber.invalidate();
                            mData.get(addPositionClick).setQty(s);
                            mAdapter.notifyDataSetChanged();
                            break;
                    }
                }
                hideKeyBoard();
                // Resetting to -1 keeps a stray onOK from writing to a row after the edit has
                // ended.
                change_type = -1;
            }

        });
        etShow.setDrawableRightListener(new XEditText.DrawableRightListener()
        {
            @Override
            public void onDrawableRightClick(View view)
            {
                Editable mEditable = ((EditText) view).getText();
                int selectionStart = ((EditText) view).getSelectionStart();
                // The right-hand icon works as backspace: it deletes the character before the
                // cursor and does nothing at position 0.
                if (mEditable != null && mEditable.length() > 0)
                {
                    if (selectionStart > 0) mEditable.delete(selectionStart - 1, selectionStart);
                }
            }
        });
    }

    protected void showKeyBoard()
    {
        rlKeyboard.setVisibility(View.VISIBLE);
        // Old input is cleared for every edit, and change_type, set by the tap handler first,
        // selects the hint and the keyboard mode.
        etShow.setText("");
        switch (change_type)
        {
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

    protected void hideKeyBoard()
    {
        rlKeyboard.setVisibility(View.GONE);
        keyboardUtil.hideKeyboard();
        // Resetting the keyboard type to -1 matches the -1 idle state of change_type.
        keyboardUtil.setType(-1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back closes the custom keyboard first and consumes the event; only when the keyboard
            // is hidden does it leave the screen.
            if (rlKeyboard.getVisibility() != View.GONE)
            {
                hideKeyBoard();
            }
            else
            {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

}
