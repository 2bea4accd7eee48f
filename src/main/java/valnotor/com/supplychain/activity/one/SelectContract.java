/*
 * Lists contracts page by page, reloading the first page on pull-down and appending the next page
 * on pull-up, and lets the user start an order from a chosen contract. onCreate starts a refresh
 * after 500 ms, which runs the pull-down listener set up in initViews. Each listener resets or
 * advances the paging fields, then getWebBack builds a ContractListParam from the stored login
 * info and passes the reply to upDateListView. The paging fields are shared by the listeners and
 * the reply callback, which rolls pageNumber back when a load-more request fails.
 */
package valnotor.com.supplychain.activity.one;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import valnotor.com.supplychain.R;
import valnotor.com.supplychain.activity.BaseActivity;
import valnotor.com.supplychain.activity.adapter.MyAdapter;
import valnotor.com.supplychain.activity.entity.LoginInfo;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.PreferencesUtils;
import valnotor.com.supplychain.common.StringUtils;
import valnotor.com.supplychain.http.task.one.ContractListTask;
import valnotor.com.supplychain.http.task.one.entity.ContractEntity;
import valnotor.com.supplychain.http.task.one.entity.ContractListParam;
import valnotor.com.supplychain.http.task.one.entity.ReContract;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择合同界面
 */
@ContentView(R.layout.activity_select_contract)
public class SelectContract extends BaseActivity {
    @ViewInject(R.id.pull_to_refresh_listview)
    private PullToRefreshListView mPullToRefreshListView;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    /**
     * pageBeginIndex is the 1-based position of the first record requested, and pageNumber is the
     * page it belongs to.
     */
    private int pageBeginIndex = 1;
    private int pageSize = 15;
    private int pageNumber = 1;

    private BaseAdapter mAdapter = null;
    private ArrayList<ReContract> mData = null;

    private LoginInfo loginInfo = null;
    private ContractListParam contractListParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The runnable is posted to this thread's looper. setRefreshing then shows the header and
        // calls the pull-down listener, so the first page loads with no gesture from the user.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mPullToRefreshListView.setRefreshing();
            }
        }, 500);

    }

    @Override
    protected void initData() {
        // The login info may be null, in which case initRequestParam shows a toast and leaves
        // contractListParam as it was.
        loginInfo = (LoginInfo) PreferencesUtils.getObject("login_info");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes this screen, because initViews enables it.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pullToRefreshListView();
    }

    private void pullToRefreshListView() {
        pullToRefreshShow();
        // OnRefreshListener2 gets pull-down and pull-up as separate callbacks. Each one sets the
        // paging fields before getWebBack reads them into the request.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                pageBeginIndex = 1;
                pageNumber = 1;
                // Type 0 tells upDateListView to replace the list instead of appending to it.
                getWebBack(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                pageNumber = pageNumber + 1;
                // This equals the first index of the page only while pageSize is 15. For example,
                // page 2 gives 15*2-14 = 16 and page 3 gives 31, so changing pageSize also means
                // changing the 14.
                pageBeginIndex = pageSize * pageNumber - 14;
                getWebBack(1);
            }
        });
    }

    private void getWebBack(final int type) {
        initRequestParam();

        new ContractListTask().startContractListTask(new ContractListTask.ContractListBackListener() {
            @Override
            public void getWebDataBack(ContractEntity contractEntity) {
                // Stopping the refresh indicator before the result check ends the spinner on
                // failure as well as on success.
                mPullToRefreshListView.onRefreshComplete();
                // Only a non-null reply whose return code is the string "0" counts as success.
                if (null == contractEntity || !"0".equals(contractEntity.getCodeReturn())) {
                    if (type == 1) {
                        // Undoing the page advance makes the next pull-up request the same page
                        // again, and pageBeginIndex is recomputed from pageNumber at that point.
                        pageNumber--;
                    }
                    MyToast.show("请求失败");
                } else {
                    upDateListView(contractEntity, type);
                }
            }
        }, contractListParam);
    }

    private void upDateListView(ContractEntity contractEntity, int type) {
        // A successful reply is expected to carry a non-null result list, because its size is read
        // right below.
        Log.d("getResultData", "getResultData==" + contractEntity.getCodeReturn() + "--" + contractEntity.getResultData());
        List<ReContract> resultDataList = contractEntity.getResultData();

        // Shows the end-of-list message only when a page has fewer than pageSize records.
        if (resultDataList.size() < pageSize) {
            MyToast.show("没有更多了");
        }
        if (type == 0) { // 下拉刷新动作
            // A pull-down builds a fresh list and adapter, which drops every page appended
            // earlier.
            mData = new ArrayList<ReContract>();
            for (ReContract resultData : resultDataList) {
                mData.add(resultData);
            }

            mAdapter = new MyAdapter<ReContract>(mData, R.layout.select_contract_item) {
                @Override
                public void bindView(ViewHolder holder, final ReContract obj, int position) {
                    holder.setText(R.id.tv_contract_name, obj.getContractName());
                    holder.setText(R.id.tv_contract_number, obj.getContractNo());
                    holder.setText(R.id.tv_supply_org, obj.getSupplierName());
                    holder.setOnClickListener(R.id.iv_import, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A new UUID is stored under "order_primary" before the order screen
                            // opens. Each tap therefore starts a new order key.
                            PreferencesUtils.saveObject("order_primary", StringUtils.getOneUUID());
                            Intent contractIntent = new Intent(SelectContract.this, MakePleaseOrder.class);
                            contractIntent.putExtra("activity_flag", "contract_order");
                            contractIntent.putExtra("send_org", obj.getSupplierName());
                            contractIntent.putExtra("contract_id", obj.getContractId());
                            startActivity(contractIntent);
                        }
                    });
                }
            };
            mPullToRefreshListView.setAdapter(mAdapter);
        } else { // 上拉加载更多
            // mData is still null if a pull-up succeeds before any pull-down has.
            if (mData == null) {
                mData = new ArrayList<>();
            }
            for (ReContract resultData : resultDataList) {
                mData.add(resultData);
            }
            // The adapter is built only the first time. Later pages reuse it.
            if (mAdapter == null) {
                mAdapter = new MyAdapter<ReContract>(mData, R.layout.select_contract_item) {
                    @Override
                    public void bindView(ViewHolder holder, final ReContract obj, int position) {
                        holder.setText(R.id.tv_contract_name, obj.getContractName());
                        holder.setText(R.id.tv_contract_number, obj.getContractNo());
                        holder.setText(R.id.tv_supply_org, obj.getSupplierName());
                        holder.setOnClickListener(R.id.iv_import, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PreferencesUtils.saveObject("order_primary", StringUtils.getOneUUID());
                                Intent contractIntent = new Intent(SelectContract.this, MakePleaseOrder.class);
                                contractIntent.putExtra("activity_flag", "contract_order");
                                contractIntent.putExtra("send_org", obj.getSupplierName());
                                contractIntent.putExtra("contract_id", obj.getContractId());
                                startActivity(contractIntent);
                            }
                        });
                    }
                };
                mPullToRefreshListView.setAdapter(mAdapter);
            } else {
                // mData was handed to this adapter when it was built. notifyDataSetChanged asks
                // the adapter to redraw after the new records are appended.
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    // 初始化请求数据
    private void initRequestParam() {
        if (null != loginInfo) {
            // A fresh parameter object is built on every request, so it always carries the current
            // pageSize and pageBeginIndex.
            contractListParam = new ContractListParam();
            contractListParam.setChainOrgId(loginInfo.getChainOrgId());
            contractListParam.setOrgId(loginInfo.getOrgId());
            contractListParam.setContactId(loginInfo.getContactId());
            contractListParam.setBeginTime("");
            contractListParam.setEndTime("");
            contractListParam.setPageSize(String.valueOf(pageSize));
            // Both paging values are sent as strings.
            contractListParam.setPageBeginIndex(String.valueOf(pageBeginIndex));
        } else {
            MyToast.show("登录失效请重新登录");
        }
    }

    private void pullToRefreshShow() {
        // BOTH turns on the pull-down and pull-up gestures, which map to onPullDownToRefresh and
        // onPullUpToRefresh.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 下拉刷新
        ILoadingLayout startLabels = mPullToRefreshListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("订单正在路上...");// 下拉达到一定距离时，显示的提示
        // 上拉加载更多
        ILoadingLayout endLabels = mPullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("订单正在路上...");// 上拉达到一定距离时，显示的提示
    }
}
