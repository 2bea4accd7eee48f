/*
 * Lists cross-docking delivery bills of bill type "206" in a pull-to-refresh list, filtered by a
 * date range and a status picked in a right-hand drawer. Pulling down or pressing the drawer's
 * confirm button loads page one through getWebBack(0), and pulling up loads the next page through
 * getWebBack(1). upDataListVIew then replaces or extends mdata. Each request rebuilds its header
 * params from loginInfo, the date fields, status and the paging counters. Tapping a row fetches
 * that bill's detail: "已审核" bills open the read-only DeliveryCrossDockDetail, and any other bill
 * has its goods saved to the local database before MakeDeliveryCrossDockFree opens for editing.
 */
package valnotor.com.supplychain.activity.crossdocking.delivery;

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
import android.view.ViewGroup.LayoutParams;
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
import valnotor.com.supplychain.http.task.crossdocking.delivery.CrossBillDetailTask;
import valnotor.com.supplychain.http.task.crossdocking.delivery.DeliveryDockMainListTask;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.BillResultData;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.BusinessCrossBillDetail;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.BusinessDeliveryDockMainList;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.CrossBillDetailTaskHeadParams;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.DeliveryDockMainListHeadParams;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.MainListResultData;
import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.layout_cross_dock_delivery)
public class DeliveryCrossDocking extends BaseActivity {
	

	@ViewInject(R.id.pull_to_refresh_listview)
	private PullToRefreshListView mPullToRefreshListView;
	
	@ViewInject(R.id.drawer_layout)
	private DrawerLayout drawerLayout;//抽屉菜单布局
	
	@ViewInject(R.id.right_menu)
	private RightMenu rightMenu;//右边抽屉菜单
	
	@ViewInject(R.id.btnRight)
	private Button toolbarRightBtn;//右侧菜单
	
	@ViewInject(R.id.toolbar)
	private Toolbar toolbar;
	
	@ViewInject(R.id.fab)
	private FloatingActionButton fab;//添加按钮
	
	@ViewInject(R.id.start_date)
	private TextView startDate;//开始时间
	
	@ViewInject(R.id.end_date)
	private TextView endDate;//结束时间
	
	@ViewInject(R.id.make_sure)
	private Button makeSure;//确定按钮
	
	@ViewInject(R.id.ok)
	private LinearLayout llOk;//已审核
	
	@ViewInject(R.id.no)
	private LinearLayout llNo;//不通过
	
	@ViewInject(R.id.wait)
	private LinearLayout llWait;//未审核
	
	@ViewInject(R.id.all)
	private LinearLayout llAll;//全部
	
	/**
	 * Chooses which filter button is highlighted: 1 不通过, 2 未审核, 3 已审核, 4 全部. The default is 4,
	 * which matches the default status "0".
	 */
	private int checkType = 4;
	
    private PopupWindow menuWindow;// 弹出框
    
    private LayoutInflater inflater = null;
    
    private BaseAdapter mAdapter = null;
    
    /**
     * Status code sent with the list request: "0" for all, "1" for the wait button, "2" for ok and
     * "4" for no. It changes only when a filter button is pressed and takes effect on the next
     * request.
     */
    private String status = "0";
    
    /**
     * 1-based row index of the first row to request. It is recomputed from pageNumber on each
     * pull-up and reset to 1 on refresh.
     */
    private int pageBeginIndex = 1;//首页
    
    /**
     * Rows per page. A response with fewer rows than this is treated as the last page. The
     * constant 14 in onPullUpToRefresh equals pageSize - 1 for this value.
     */
    private int pageSize = 15;
    
    /**
     * 1-based number of the page last requested. It is rolled back when a pull-up request fails.
     */
    private int pageNumber = 1;

    private LoginInfo loginInfo = null;
    

    private DbManager dbManager;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	inflater = LayoutInflater.from(this);
    	// Local database handle built from the application's DaoConfig. It is used to store the
    	// goods of bills that are not yet approved before they are edited.
    	dbManager = x.getDb(MyApplication.instance.getDaoConfig());
    }
    
	@Override
	protected void initData() {
		// The login is read from preferences. If it is absent, both param builders show a re-login
		// toast and leave their params unset.
		loginInfo = (LoginInfo) PreferencesUtils.getObject("login_info");
		// Both dates start as today in yyyy-MM-dd form, so the first query covers a single day.
		startDate.setText(StringUtils.getDataTime("yyyy-MM-dd"));
		endDate.setText(StringUtils.getDataTime("yyyy-MM-dd"));
	}

	@Override
	protected void initViews() {
		setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The drawer is locked closed so a swipe cannot open it, and only btnRight opens it. The
        // listener below unlocks it while it is open so it can be swiped shut, and relocks it when
        // it closes.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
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
	protected void onResume() {
		super.onResume();
		// 500 ms after each resume, the list is put into its refreshing state. This includes
		// returning from the detail or edit screens.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {  
			  
            @Override  
            public void run() {  
            	mPullToRefreshListView.setRefreshing();
            }  
        }, 500);  
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * One handler serves every clickable view. The four filter buttons only set checkType, the
     * highlight and status; no request is sent until make_sure is pressed.
     */
    @Event(value={R.id.fab,R.id.end_date,R.id.start_date,R.id.make_sure,R.id.all,R.id.ok,R.id.no,
    	          R.id.wait,R.id.btnRight})
    private void onClick(View view){
    	switch (view.getId()) {
            case R.id.fab:
            	Intent intent = new Intent(this, SelectDeliveryCrossDockType.class);
    			startActivity(intent);
                break;
            case R.id.start_date:
            	showPopwindow(0);//日期选择
            	break;
            case R.id.end_date:
            	showPopwindow(1);//日期选择
            	break;
            case R.id.make_sure:
            	if(drawerLayout.isDrawerOpen(rightMenu)){
    	            drawerLayout.closeDrawer(rightMenu);
    			}
            	// Confirming the filter restarts paging at page one and reloads with a progress
            	// dialog.
            	pageBeginIndex = 1;
            	pageNumber = 1;
            	showDialog();
            	getWebBack(0);
            	break;
            case R.id.btnRight:
            	if(!drawerLayout.isDrawerOpen(rightMenu)){
    	            drawerLayout.openDrawer(rightMenu);
    	        }
                break;
            case R.id.all:
            	checkType = 4;
            	setChecked(checkType);
            	status = "0";
            	Log.d("DeliveryCrossDocking","全部"+checkType);
            	break;
            case R.id.ok:
            	checkType = 3;
            	setChecked(checkType);
            	status = "2";
            	Log.d("DeliveryCrossDocking","已审核"+checkType);
            	break;
            case R.id.no:
            	checkType = 1;
            	setChecked(checkType);
            	status = "4";
            	Log.d("DeliveryCrossDocking","未通过"+checkType);
            	break;
            case R.id.wait:
            	checkType = 2;
            	setChecked(checkType);
            	status = "1";
            	Log.d("DeliveryCrossDocking","未审核"+checkType);
            	break;
            default:
                break;
    	}
    }
    

    private CrossBillDetailTaskHeadParams detailTaskHeadParams;
    /**
     * 请求网络数据
     */
    private void getWebBack(final int type){
    	initRequsetParams();
    	new DeliveryDockMainListTask().startDeliveryDockMainListTask(new DeliveryDockMainListTask.DeliveryDockMainListTaskBackListener(){

			@Override
			public void getWebDataBack(BusinessDeliveryDockMainList dockMainList) {
				// The dialog and the pull indicator are both cleared, whether the request succeeds
				// or fails.
				cancelDialog();
				mPullToRefreshListView.onRefreshComplete();
				if(dockMainList != null && "0".equals(dockMainList.getCodeReturn())){
					//解析数据
					upDataListVIew(dockMainList,type);
				}else{
					// A failed pull-up undoes its page increment so the next pull-up asks for the
					// same page. For example, if page 2 fails, pageNumber returns to 1, and the
					// next pull-up asks again for page 2 starting at row 16.
					if(type == 1){
						pageNumber -= 1;
					}
					MyToast.show("请求失败");
				}
			}
    	}, headParams);
    	
    }
    
    /**
     * Rows backing the list adapter. A first-page load replaces it with a new list, and a
     * next-page load appends to it.
     */
    private ArrayList<MainListResultData> mdata = null;
    private void upDataListVIew(BusinessDeliveryDockMainList obj,int type){
    	List<MainListResultData> resultData = obj.getResultData();
    	// A page of fewer than pageSize rows shows "没有更多了", but its rows are still added below.
    	if(resultData.size()< pageSize){
    		MyToast.show("没有更多了");
    	}
    	// A first-page load copies the rows into a new list and builds a new adapter around it. A
    	// next-page load appends to the existing list and only notifies the adapter, creating one
    	// if none exists yet.
    	if(type == 0){
    		mdata = new ArrayList<MainListResultData>();
    		for (MainListResultData bean : resultData) {
				mdata.add(bean);
			}
			createAdapter();
    	}else{
    		if(mdata == null){
    			mdata = new ArrayList<MainListResultData>();
    		}
    		for (MainListResultData bean : resultData) {
    			mdata.add(bean);
    		}
    		if(mAdapter == null){
    			createAdapter();
    		}else{
    			mAdapter.notifyDataSetChanged();
    		}
    	}  	
    }
    
    /**
     * Binds each row's number, order number, date and supplier. The status icon uses the
     * not-reviewed drawable only for "待审核"; every other status, including "已审核", gets the reviewed
     * drawable. Clicking a row shows a dialog and fetches that bill's detail.
     */
    private void createAdapter(){
    	mAdapter = new MyAdapter<MainListResultData>(mdata, R.layout.layout_dock_delivery_list_item) {
			@Override
			public void bindView(ViewHolder holder, final MainListResultData obj, int position) {
				holder.setText(R.id.tv_row_number,String.valueOf(obj.getRowNum()));
				holder.setText(R.id.tv_pl_write_number,String.valueOf(obj.getOrderNo()));
				holder.setText(R.id.tv_pl_write,String.valueOf(obj.getOccurDate()));
				holder.setText(R.id.tv_sy_write,String.valueOf(obj.getSupplierName()));
				if("已审核".equals(obj.getStatus())){
					holder.setImageBackground(R.id.review, R.drawable.please_reviewed);
				}else if("待审核".equals(obj.getStatus())){
					holder.setImageBackground(R.id.review, R.drawable.please_not_reviewed);
				}else{
					holder.setImageBackground(R.id.review, R.drawable.please_reviewed);
				}
				holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showDialog();
						getBillDetailBack(obj);
					}
				});
			}
    	};
    	mPullToRefreshListView.setAdapter(mAdapter);
    }

    /**
     * 获取单据的详细信息 
     * @param obj
     */
    private void getBillDetailBack(final MainListResultData obj){
    	initBillDetailParams(obj);
    	new CrossBillDetailTask().startCrossBillDetailTask(new CrossBillDetailTask.CrossBillDetailTaskBackListener(){
			@Override
			public void getWebBack(BusinessCrossBillDetail crossBillDetail) {
				cancelDialog();
				
				if(crossBillDetail != null && "0".equals(crossBillDetail.getCodeReturn())){
					BillResultData resultData = crossBillDetail.getResultData();
					List<ReSelectFood> reSelectFoods = resultData.getGoodsList();
					if(reSelectFoods != null && reSelectFoods.size() > 0){
						if("已审核".equals(obj.getStatus())){
							//转到查看详情的activity
							Intent checkedIntent = new Intent(DeliveryCrossDocking.this,DeliveryCrossDockDetail.class);
							// The whole detail result goes as a serializable extra under
							// "foodList", the key DeliveryCrossDockDetail reads.
							checkedIntent.putExtra("foodList", resultData);
							startActivity(checkedIntent);
						}else{
							//重新保存到数据库然后跳转
							for (ReSelectFood bean : reSelectFoods) {
								// Every goods item is tagged with the row's DepDirectDispatchBId
								// before saving, so the stored rows are linked to this bill.
								bean.setPleaseMatchId(obj.getDepDirectDispatchBId());
							}
							try {
								dbManager.save(reSelectFoods);
								// The same bill id is also stored in preferences under
								// "order_primary" before the edit screen starts.
								PreferencesUtils.saveObject("order_primary", obj.getDepDirectDispatchBId());
								//未审核 跳转至编辑页面
								Intent unCheckedIntent = new Intent(DeliveryCrossDocking.this,MakeDeliveryCrossDockFree.class);
								unCheckedIntent.putExtra("activity_flag", "dock_delivery_check");//区分界面
								unCheckedIntent.putExtra("purchase_date", resultData.getOccurDate());//订单日期
								unCheckedIntent.putExtra("supplyername", resultData.getSupplierName());//供货单位
								unCheckedIntent.putExtra("purchase_storages", resultData.getStoreName());//到货仓库
								unCheckedIntent.putExtra("department", resultData.getDepName());//送货部门
								unCheckedIntent.putExtra("remark", resultData.getNote());//备注
								unCheckedIntent.putExtra("link_id", resultData.getBId());//表头id
								startActivity(unCheckedIntent);
							} catch (DbException e) {
								e.printStackTrace();
								MyToast.show("导入失败");
							}
						}
					}else{
						MyToast.show("该单据没有商品");
					}	
				}else{
					MyToast.show("请求失败");
				}
			}
    	}, detailTaskHeadParams);
    }
    
    /**
     * Builds the detail request for one row: bill type "206", the row's DepDirectDispatchBId as
     * the bill id, and an empty parent goods id. Without a login it only shows a toast and keeps
     * the previous params.
     */
    private void initBillDetailParams(final MainListResultData obj){
    	if(loginInfo != null){
    		detailTaskHeadParams = new CrossBillDetailTaskHeadParams();
    		detailTaskHeadParams.setChainOrgId(loginInfo.getChainOrgId());
    		detailTaskHeadParams.setBId(obj.getDepDirectDispatchBId());
    		detailTaskHeadParams.setBillType("206");//单据类型
    		detailTaskHeadParams.setContactId(loginInfo.getContactId());
    		detailTaskHeadParams.setParentGoodsId("");
    	}else{
    		MyToast.show("登录失效请重新登录");
    	}
    }
    
    private DeliveryDockMainListHeadParams headParams;
    /**
     * 初始化请求参数
     */
	private void initRequsetParams() {
		if(loginInfo != null){
			headParams = new DeliveryDockMainListHeadParams();
			headParams.setChainOrgId(loginInfo.getChainOrgId());
			headParams.setOrgId(loginInfo.getOrgId());
			headParams.setContactId(loginInfo.getContactId());
			headParams.setBillType("206");//单据类型 206
			headParams.setBeginTime(String.valueOf(startDate.getText()));
			headParams.setEndTime(String.valueOf(endDate.getText()));
			headParams.setPageSize(String.valueOf(pageSize));
			headParams.setPageBeginIndex(String.valueOf(pageBeginIndex));
			headParams.setStatus(String.valueOf(status));
		}else{
			MyToast.show("登录失效请重新登录");
		}
	}
	/**
     * 设置选择
     * @param index
     */
    private void setChecked(int index) {
    	switch (index) {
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
     * 展示选择开始时间的
     * @param timeType 0 开始时间   1 结束时间
     */
    private void showPopwindow(final int timeType) {
    	View view = LayoutInflater.from(this).inflate(R.layout.datapick, null);
		WheelViewUtils.CreatePopView(view,new WheelViewUtils.MyCallInterface() {
			@Override
			public void dismiss() {
				menuWindow.dismiss();
			}
			@Override
			public void textdetails(StringBuffer textbuffer) {
				if(timeType == 0){
					startDate.setText(textbuffer);
				}else{
					endDate.setText(textbuffer);
				}
			}
		});
		// 创建PopupWindow对象
		menuWindow = new PopupWindow(view,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		menuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		menuWindow.setFocusable(true);
		// A background drawable set together with setFocusable(true) lets a tap outside the popup
		// or the back key dismiss it.
		menuWindow.setBackgroundDrawable(new BitmapDrawable());
		// The activity window is dimmed to 0.7 while the popup shows. The dismiss listener
		// restores full opacity and clears menuWindow.
		backgroundAlpha(0.7f);
		menuWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		menuWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
		menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				menuWindow = null;
				backgroundAlpha(1f);
			}
		});
	}
    
    /**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    
    /**
     * 初始化listview
     */
    private void pullToRefreshListView() {
		pullToRefreshShow();
		mPullToRefreshListView.setOnRefreshListener(
				new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
				pageBeginIndex = 1;
	        	pageNumber = 1;
	        	getWebBack(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
				pageNumber += 1;
				// The start row follows from the page number; for example, page 2 gives 15 * 2 -
				// 14 = 16 and page 3 gives 31.
				pageBeginIndex = pageSize * pageNumber - 14;
				getWebBack(1);
			}
		});
	}
	/**
	 * Mode.BOTH turns on both pull directions. getLoadingLayoutProxy(true, false) covers only the
	 * header labels, and (false, true) covers only the footer labels.
	 */
	private void pullToRefreshShow() {
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		ILoadingLayout startLabels = mPullToRefreshListView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在载入...");// 刷新时
		startLabels.setReleaseLabel("订单正在路上...");// 下拉达到一定距离时，显示的提示
		
		ILoadingLayout endLabels = mPullToRefreshListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
		endLabels.setReleaseLabel("订单正在路上...");// 上拉达到一定距离时，显示的提示

	}
	
}
