/*
 * Shows a paged list of purchase bills of one bill type, filtered by a date range and a status,
 * and opens a tapped bill in one of two screens. A delayed refresh on resume, pull-down and the
 * drawer's confirm button all reach getWebBack with type 0 to rebuild the list from row 1. Pull-up
 * calls it with type 1 to append the next page. Each request is built from loginInfo, the two date
 * labels, status and the paging fields. Tapping a row fetches that bill's details. A reviewed bill
 * opens PurchaseBillDetail; any other bill has its goods saved to the local database before
 * MakePurchaseFreedom opens.
 */
package valnotor.com.supplychain.activity.purchase;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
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
import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;
import valnotor.com.supplychain.http.task.purchasetask.BillDetailsTask;
import valnotor.com.supplychain.http.task.purchasetask.PurchaseListTask;
import valnotor.com.supplychain.http.task.purchasetask.entity.BillDetailsHeaderParams;
import valnotor.com.supplychain.http.task.purchasetask.entity.BillResultData;
import valnotor.com.supplychain.http.task.purchasetask.entity.BusinessBillDetail;
import valnotor.com.supplychain.http.task.purchasetask.entity.BusinessPurchase;
import valnotor.com.supplychain.http.task.purchasetask.entity.PurchaseListHeaderParam;
import valnotor.com.supplychain.http.task.purchasetask.entity.ResultData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 采购入库界面
 */

@ContentView(R.layout.layout_purchase_storage)
public class PurchaseStorageActivity extends BaseActivity {

    /**
     * Accepts both header and footer pulls; pullToRefreshShow sets the mode to BOTH and the labels
     * for each end.
     */
    @ViewInject(R.id.pull_to_refresh_listview)
    private PullToRefreshListView mPullToRefreshListView;

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.fab)
    private FloatingActionButton fab;

    @ViewInject(R.id.btnRight)
    private Button toolbarRightBtn;

    @ViewInject(R.id.drawer_layout)
    private DrawerLayout drawerLayout;

    /**
     * Drawer child that only btnRight opens and make_sure closes; swiping can open it only while
     * it is unlocked.
     */
    @ViewInject(R.id.right_menu)
    private RightMenu rightMenu;

    /**
     * The label text of startDate and endDate is sent as-is as the begin and end time. initData
     * fills both with today's date as yyyy-MM-dd, and the date popup overwrites them.
     */
    @ViewInject(R.id.start_date)
    private TextView startDate;

    @ViewInject(R.id.end_date)
    private TextView endDate;

    @ViewInject(R.id.make_sure)
    private Button makeSure;

    /**
     * These four tabs pick the status filter; setChecked gives one of them the selected
     * background.
     */
    @ViewInject(R.id.ok)
    private LinearLayout llOk;

    @ViewInject(R.id.wait)
    private LinearLayout llWait;

    @ViewInject(R.id.no)
    private LinearLayout llNo;

    @ViewInject(R.id.all)
    private LinearLayout llAll;
    /**
     * The date popup currently on screen, or null after onDismiss clears it.
     */
    private PopupWindow menuWindow;

    /**
     * Which tab is highlighted: 1 no, 2 wait, 3 ok, 4 all. It starts at 4 to match the initial
     * status "0".
     */
    private int checkType = 4;

    private LayoutInflater inflater = null;
    private BaseAdapter mAdapter = null;
    /**
     * Rebuilt by initRequestParam before each list request; left unchanged when loginInfo is null.
     */
    private PurchaseListHeaderParam purchaseListParam = null;
    /**
     * Rows shown by the adapter. Type 0 loads replace the list, and type 1 loads append to it.
     */
    private ArrayList<ResultData> mData = null;
    private BillDetailsHeaderParams billDetailsHeaderParams = null;
    /**
     * Status filter sent with every list request; "0" goes with the all tab.
     */
    private String status = "0";

    /**
     * 1-based index of the first row requested. pageNumber counts loaded pages, and pageSize is
     * both the rows per request and the threshold for the no-more toast.
     */
    private int pageBeginIndex = 1;
    private int pageSize = 15;
    private int pageNumber = 1;

    /**
     * Used only to save the goods of a bill that is not reviewed before it opens in
     * MakePurchaseFreedom.
     */
    private DbManager dbManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflater = LayoutInflater.from(this);
        dbManager = x.getDb(MyApplication.instance.getDaoConfig());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every resume, including a return from a bill screen, reloads page one after 500 ms.
        // setRefreshing shows the header spinner, and through the refresh listener
        // onPullDownToRefresh runs.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mPullToRefreshListView.setRefreshing();
            }
        }, 500);
    }


    /**
     * Type 0 replaces the list and type 1 appends a page. The request parameters are rebuilt
     * first, so they reflect the current dates, status and paging fields.
     */
    private void getWebBack(final int type) {
        initRequestParam();
        new PurchaseListTask().startPurchaseListTask(new PurchaseListTask.PurchaseListBackListener() {
            @Override
            public void getWebDataBack(BusinessPurchase t) {
                // The progress dialog and the refresh indicator are cleared before the result is
                // checked, so both also close on failure.
                cancelDialog();
                mPullToRefreshListView.onRefreshComplete();
                // Only a non-null response whose code is "0" counts as success.
                if (Objects.nonNull(t) && "0".equals(t.getCodeReturn())) {
                    upDateListVIew(t, type);
                } else {
                    // A failed append undoes the page count it advanced. For example, pageNumber 2
                    // goes back to 1, so the next pull-up asks again for page 2 at row 16.
                    if (type == 1) {
                        pageNumber -= 1;
                    }
                    MyToast.show("请求失败");
                }
            }
        }, purchaseListParam);
    }

    /**
     * Merges one page of results into mData according to type and refreshes or builds the adapter.
     */
    private void upDateListVIew(BusinessPurchase _businessPurchase, int type) {
        List<ResultData> list = _businessPurchase.getResult();
        // A page shorter than pageSize rows only shows the "no more" toast. Its rows are still
        // appended below, and further pull-ups still send requests.
        if (list.size() < pageSize) {
            MyToast.show("没有更多了");
        }

        // A full reload starts a new list, and createAdapter builds a new adapter over it.
        if (type == 0) {
            mData = new ArrayList<>();
            for (ResultData result : list) {
                mData.add(result);
            }
            createAdapter();
        } else {
            // The append path still works when no type 0 load has succeeded yet: it creates the
            // list and adapter on first use.
            if (Objects.isNull(mData)) {
                mData = new ArrayList<>();
            }
            for (ResultData result : list) {
                mData.add(result);
            }
            if (Objects.isNull(mAdapter)) {
                createAdapter();
            } else {
                // The existing adapter was built over this same mData list, so after rows are
                // added in place it only needs to be notified.
                mAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Builds the row adapter over the current mData and attaches it to the list. Each row shows
     * number, order number, date and supplier, and opens its bill's details when tapped.
     */
    private void createAdapter() {
        mAdapter = new MyAdapter<ResultData>(mData, R.layout.layout_purchase_listview_item) {
            @Override
            public void bindView(ViewHolder holder, ResultData obj, int position) {
                holder.setText(R.id.tv_row_number, String.valueOf(obj.getRowNum()));
                holder.setText(R.id.tv_pl_write_number, obj.getOrderNo());
                holder.setText(R.id.tv_pl_write, obj.getOccurDate());
                holder.setText(R.id.tv_sy_write, obj.getSupplierName());
                // Only the pending status text gets the not-reviewed badge; any other status,
                // unknown values included, gets the reviewed badge.
                if ("已审核".equals(obj.getStatus())) {
                    holder.setImageBackground(R.id.review, R.drawable.please_reviewed);
                } else if ("待审核".equals(obj.getStatus())) {
                    holder.setImageBackground(R.id.review, R.drawable.please_not_reviewed);
                } else {
                    holder.setImageBackground(R.id.review, R.drawable.please_reviewed);
                }

                holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog shown here is closed in the detail request's callback.
                        showDialog();
                        getFoodDetailsBack(obj);
                    }
                });
            }
        };
        mPullToRefreshListView.setAdapter(mAdapter);
    }

    /**
     * 获取单据详情
     *
     * @param obj
     */
    private void getFoodDetailsBack(final ResultData obj) {
        // bId is both the key of the detail request and the link stamped on every goods item saved
        // below.
        final String bId = obj.getBuyBId();
        initFoodDetailsParam(bId);
        new BillDetailsTask().startBillDetailsTask(new BillDetailsTask.BillDetailsTaskBackListener() {
            @Override
            public void getWebDataBack(BusinessBillDetail t) {
                cancelDialog();
                if (Objects.nonNull(t) && "0".equals(t.getCodeReturn())) {
                    BillResultData foodDetails = t.getResultData();
                    List<ReSelectFood> goodsList = foodDetails.getGoodsList();
                    // A null or empty goods list shows a toast and opens no screen.
                    if (Objects.nonNull(goodsList) && goodsList.size() > 0) {
                        // The status of the tapped list row, not anything in the details, decides
                        // which screen opens.
                        if ("已审核".equals(obj.getStatus())) {
                            Intent intent = new Intent(PurchaseStorageActivity.this, PurchaseBillDetail.class);
                            intent.putExtra("foodDetails", foodDetails);
                            startActivity(intent);
                        } else {
                            // Tags each item with the bill id so the saved rows can be told apart
                            // by bill.
                            for (ReSelectFood bean : goodsList) {
                                bean.setPleaseMatchId(bId);
                            }
                            try {
                                // The preference and the new screen are set only after the save
                                // succeeds. A DbException skips both and shows a toast.
                                dbManager.save(goodsList);
                                PreferencesUtils.saveObject("order_primary", bId);
                                Intent intent = new Intent(PurchaseStorageActivity.this, MakePurchaseFreedom.class);
                                // These extras carry the bill header into MakePurchaseFreedom;
                                // link_id comes from the details response, not from the row.
                                intent.putExtra("activity_flag", "purchase_check");
                                intent.putExtra("purchase_date", foodDetails.getOccurDate());
                                intent.putExtra("purchase_supplier", foodDetails.getSupplierName());
                                intent.putExtra("remark", foodDetails.getNote());
                                intent.putExtra("purchase_storages", foodDetails.getStoreName());
                                intent.putExtra("link_id", foodDetails.getBId());
                                startActivity(intent);
                            } catch (DbException e) {
                                e.printStackTrace();
                                MyToast.show("导入失败");
                            }
                        }
                    } else {
                        MyToast.show("该单据没有商品");
                    }
                } else {
                    MyToast.show("导入失败");
                }
            }
        }, billDetailsHeaderParams);
    }


    /**
     * 根据号码和类别拿采购项目
     *
     * @param bId 编号
     */
    private void initFoodDetailsParam(String bId) {
        // Builds the detail request for one bill with the same bill type "102" as the list request
        // and an empty parent goods id. Without loginInfo only a toast is shown.
        if (Objects.nonNull(loginInfo)) {
            billDetailsHeaderParams = new BillDetailsHeaderParams();
            billDetailsHeaderParams.setChainOrgId(loginInfo.getChainOrgId());
            billDetailsHeaderParams.setBID(bId);
            billDetailsHeaderParams.setBillType("102");
            billDetailsHeaderParams.setContactId(loginInfo.getContactId());
            billDetailsHeaderParams.setParentGoodsId("");
        } else {
            MyToast.show("登录失效请重新登录");
        }
    }

    private void initRequestParam() {
        if (Objects.nonNull(loginInfo)) {
            // Every field is sent as a string, including the page size and the start row.
            purchaseListParam = new PurchaseListHeaderParam();
            purchaseListParam.setChainOrgId(loginInfo.getChainOrgId());
            purchaseListParam.setOrgId(loginInfo.getOrgId());
            purchaseListParam.setContactId(loginInfo.getContactId());
            purchaseListParam.setBillType("102");
            purchaseListParam.setBeginTime(String.valueOf(startDate.getText()));
            purchaseListParam.setEndTime(String.valueOf(endDate.getText()));
            purchaseListParam.setPageSize(String.valueOf(pageSize));
            purchaseListParam.setPageBeginIndex(String.valueOf(pageBeginIndex));
            purchaseListParam.setStatus(status);
        } else {
            MyToast.show("登录失效请重新登录");
        }
    }

    @Event({R.id.ok, R.id.wait, R.id.no, R.id.fab, R.id.make_sure, R.id.all, R.id.start_date, R.id.end_date, R.id.btnRight})
    private void onClick(View v) {
        // The four tab cases only change status and the highlight; nothing is fetched until
        // make_sure is pressed.
        switch (v.getId()) {
            case R.id.ok:
                checkType = 3;
                setChecked(checkType);
                status = "2";
                Log.d("lhn", "已审核" + checkType);
                break;
            case R.id.wait:
                checkType = 2;
                setChecked(checkType);
                status = "1";
                Log.d("lhn", "未审核" + checkType);
                break;
            case R.id.no:
                checkType = 1;
                setChecked(checkType);
                status = "4";
                Log.d("lhn", "未通过" + checkType);
                break;
            case R.id.all:
                checkType = 4;
                setChecked(checkType);
                status = "0";
                Log.d("lhn", "全部" + checkType);
                break;
            case R.id.fab:
                // Opens SelectPurchaseType; on return, onResume reloads the list.
                Intent intent = new Intent(PurchaseStorageActivity.this, SelectPurchaseType.class);
                startActivity(intent);
                break;
            case R.id.start_date:
                showPopwindow(0);
                break;
            case R.id.end_date:
                showPopwindow(1);
                break;
            case R.id.make_sure:
                // Applying the filter closes the drawer, resets paging to the first page and
                // reloads with the progress dialog shown.
                if (drawerLayout.isDrawerOpen(rightMenu)) {
                    drawerLayout.closeDrawer(rightMenu);
                }
                pageBeginIndex = 1;
                pageNumber = 1;
                showDialog();
                getWebBack(0);
                break;
            case R.id.btnRight:
                // The drawer is locked closed while shut, so this button is the way to open it.
                if (!drawerLayout.isDrawerOpen(rightMenu)) {
                    drawerLayout.openDrawer(rightMenu);
                }
                break;

            default:
                break;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up arrow finishes this screen; the item is still passed to super afterwards.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Gives the tab for checkType the selected shape and the other three the plain one. Values
     * outside 1 to 4 change nothing.
     */
    private void setChecked(int checkType) {
        switch (checkType) {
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
                break;
        }
    }

    /**
     * Opens the date wheel popup. timeType 0 writes the picked date into startDate, and any other
     * value writes it into endDate.
     */
    private void showPopwindow(final int timeType) {
        View view = LayoutInflater.from(this).inflate(R.layout.datapick, null);
        WheelViewUtils.CreatePopView(view, new WheelViewUtils.MyCallInterface() {
            public void textdetails(StringBuffer Time) {
                if (timeType == 0) {
                    startDate.setText(Time);
                } else {
                    endDate.setText(Time);
                }
            }

            public void dismiss() {
                // Closing by the wheel's own callback also goes through onDismiss below, which
                // resets the popup field and the dimming.
                menuWindow.dismiss();
            }
        });


        menuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focusable with a background drawable, the popup takes the soft input and can be closed
        // by touches outside it.
        menuWindow.setFocusable(true);
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dims the activity window to 0.7 while the popup is shown.
        backgroundAlpha(0.7f);
        menuWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        menuWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);

        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            public void onDismiss() {
                // Clearing the field and restoring alpha here covers every way the popup closes.
                menuWindow = null;
                backgroundAlpha(1f);
            }
        });

    }


    private LoginInfo loginInfo = null;

    @Override
    protected void initData() {
        // loginInfo is read once from preferences; both request builders depend on it being
        // non-null. Both date labels start at today, so the first load covers a single day.
        loginInfo = (LoginInfo) PreferencesUtils.getObject("login_info");
        startDate.setText(StringUtils.getDataTime("yyyy-MM-dd"));
        endDate.setText(StringUtils.getDataTime("yyyy-MM-dd"));
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        this.setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Locked closed so a swipe cannot open it. The listener unlocks it while open so it can be
        // swiped shut, then locks it again on close.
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

    private void pullToRefreshListView() {
        pullToRefreshShow();
        // Pull-down resets paging and reloads page one; pull-up advances one page and appends.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                pageBeginIndex = 1;
                pageNumber = 1;
                getWebBack(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                pageNumber += 1;
                // Start row of the new page: pageNumber 2 gives 15 × 2 − 14 = 16, and pageNumber 3
                // gives 31. The offset 14 is pageSize − 1 only while pageSize is 15.
                pageBeginIndex = pageSize * pageNumber - 14;
                getWebBack(1);
            }
        });
    }

    /**
     * Sets the pull, refreshing and release labels for the header (start) and the footer (end)
     * separately.
     */
    private void pullToRefreshShow() {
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
     * Sets the alpha of the whole activity window; it is 0.7 while the date popup is open and is
     * reset to 1 on dismiss.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
}
