/*
 * Builds and saves a cross-dock purchase bill from goods the user has picked into the local
 * ReSelectFood table. initData fills the supplier label and the warehouse and department spinners
 * from lists cached in PreferencesUtils, and presets their values from the launching Intent
 * according to its "activity_flag" extra. initViews wires the spinners, the toolbar and a
 * save-or-discard dialog. Goods are added and reviewed in other activities, and onResume
 * recomputes the count and total from the table each time this screen returns. getWebBack copies
 * the header fields and table rows into SaveDockPurchaseHeadParams and sends them with
 * SaveDockPurchaseTask; a "0" reply clears the table and the "order_primary" preference and closes
 * the related screens.
 */
package valnotor.com.supplychain.activity.crossdocking.purchase;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.R;
import valnotor.com.supplychain.activity.BaseActivity;
import valnotor.com.supplychain.activity.entity.LoginInfo;
import valnotor.com.supplychain.activity.purchase.SuppliersActivitys;
import valnotor.com.supplychain.common.AppManager;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.PreferencesUtils;
import valnotor.com.supplychain.common.StringUtils;
import valnotor.com.supplychain.common.widget.WheelViewUtils;
import valnotor.com.supplychain.http.task.crossdocking.purchase.SaveDockPurchaseTask;
import valnotor.com.supplychain.http.task.crossdocking.purchase.SaveDockPurchaseTask.SaveDockPurchaseTaskBackListener;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.BusinessSaveDockPurchase;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.GoodsList;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.SaveDockPurchaseHeadParams;
import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;
import valnotor.com.supplychain.http.task.two.entity.DepartmentList;
import valnotor.com.supplychain.http.task.two.entity.StoreList;
import valnotor.com.supplychain.http.task.two.entity.SupplyList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 制作无来源直拨单
 */
@ContentView(R.layout.layout_dock_purchase_make_free)
public class MakePurchaseCrossDuckFree extends BaseActivity {

	@ViewInject(R.id.toolbar)
	private Toolbar toolbar;
	// 选择供应商
	@ViewInject(R.id.ed_supplyer)
	private TextView edSupplyer;
	// 单据时间
	@ViewInject(R.id.danju_time)
	private TextView danjuTime;
	// 选择部门
	@ViewInject(R.id.dep_spinner)
	private Spinner depSpinner;
	// 选择仓库
	@ViewInject(R.id.store_spinner)
	private Spinner storeSpinner;
	// 备注
	@ViewInject(R.id.tv_beizhu)
	private EditText tvBeizhu;
	// 商品个数
	@ViewInject(R.id.tv_number)
	private TextView tvNumber;
	// 总金额
	@ViewInject(R.id.tv_money)
	private TextView tvMoney;
	// 确定保存
	@ViewInject(R.id.btnRight)
	private Button btnRight;
	// 查看已选
	@ViewInject(R.id.ll_lookFoods)
	private LinearLayout llLookFoods;
	// 添加商品
	@ViewInject(R.id.ll_addFoods)
	private LinearLayout llAddFoods;

	/**
	 * xUtils database handle assigned in initData; every ReSelectFood query and delete in this
	 * class goes through it, so none of them can run before initData.
	 */
	private DbManager dbManager;
	/**
	 * Read from the "login_info" preference in initData; when it is null, getWebBack refuses to
	 * save and asks the user to log in again.
	 */
	private LoginInfo loginInfo = null;
	/**
	 * Save-or-discard confirmation built once in initViews and shown by both the toolbar home
	 * button and the back key while picked goods exist.
	 */
	private AlertDialog dialog = null;
	private LayoutInflater inflater = null;
	/**
	 * Date picker popup; a new one is created on each time click and the field is reset to null
	 * when it is dismissed.
	 */
	private PopupWindow menuWindow;
	private Intent mIntent;
	private List<SupplyList> supplyLists = null;// 供应商
	private List<String> arrSupplier = null;
	/**
	 * Maps supplier display name to supplier id. Lookups use supplyName, the label text, so an id
	 * is found only when the label exactly equals the name of a supplier whose flag is "1"; if two
	 * suppliers share a name, the one listed later wins.
	 */
	private Map<String, String> supplyMap = null;
	private String supplyName = "";// 选择的供应商的名称
	private List<StoreList> storeLists = null;// 合作门店（仓库）
	private List<String> arrStore = null;
	/**
	 * Maps warehouse name to store id; the key used is storeName, which only the storeSpinner
	 * listener sets.
	 */
	private Map<String, String> storeMap = null;
	private String storeName = "";
	private List<DepartmentList> departmentLists = null;// 部门
	private List<String> arrDep = null;
	/**
	 * Maps department name to department id, keyed by depName from the depSpinner listener.
	 */
	private Map<String, String> depMap = null;
	private String depName = "";
	/**
	 * Reused for both spinners: initData first gives one instance to the store spinner, then
	 * replaces the field with a new one for the department spinner; each spinner keeps the adapter
	 * it was given.
	 */
	private ArrayAdapter<String> arrAdapter;
	private AlertDialog changeSupplyerDialog = null;// 是否更换供应商
	private SaveDockPurchaseHeadParams headParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return from the add and view screens, so the count, total and label colour
		// follow edits made to the ReSelectFood table there.
		updateNumAndVue();
	}

	@Event(value = {R.id.ll_lookFoods, R.id.ll_addFoods, R.id.ed_supplyer,
			R.id.btnRight, R.id.danju_time }, type = View.OnClickListener.class)
	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_lookFoods:// 查看已选
			Intent lookAlreadyIntent = new Intent(MakePurchaseCrossDuckFree.this,
					LookPurchaseDockFoodsAlready.class);
			startActivity(lookAlreadyIntent);
			break;
		case R.id.ll_addFoods:// 添加商品
			// Both a supplier id and a store id must resolve before goods can be added, but only
			// the supplier id is passed on to the add screen.
			if(StringUtils.isEmpty(supplyMap.get(supplyName)) || StringUtils.isEmpty(storeMap.get(storeName))){
				MyToast.show("请选择供应商和仓库");
				return;
			}
			Intent addFoodIntent = new Intent(MakePurchaseCrossDuckFree.this,
					AddPurchaseDockFoods.class);
			addFoodIntent.putExtra("supplyId", supplyMap.get(supplyName));
			startActivity(addFoodIntent);
			break;
		case R.id.ed_supplyer:// 选择供应商
			try {
				List<ReSelectFood> list = dbManager.selector(ReSelectFood.class)
						.findAll();
				// Once any goods are picked, the supplier click is ignored, so the supplier cannot
				// change under goods that were added with the earlier supplier id.
				if (list != null && list.size() > 0) {
					return;
				} else {
					// A non-empty label means a supplier is already chosen, so the user confirms
					// before the picker opens; otherwise the picker opens directly.
					if (edSupplyer.getText().toString().length() > 0) {// 是否更换供应商
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage("是否要更换供应商？");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent selectSupplyInten = new Intent(
												MakePurchaseCrossDuckFree.this,
												SuppliersActivitys.class);
										// Request code 1 is the case onActivityResult handles to
										// set the supplier.
										startActivityForResult(selectSupplyInten, 1);
									}
								});
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								});
						changeSupplyerDialog = builder.create();
						changeSupplyerDialog.show();
					} else {
						Intent selectSupplyInten = new Intent(this,
								SuppliersActivitys.class);
						startActivityForResult(selectSupplyInten, 1);
					}
				}
			} catch (DbException e) {
				e.printStackTrace();
			}

			break;
		case R.id.btnRight:// 确定保存
			getWebBack();
			break;
		case R.id.danju_time:// 时间选择器
			showPopwindow();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// 设置供应商
			String recieveCode = data.getStringExtra("supplyername");
			edSupplyer.setText(recieveCode);
			supplyName = edSupplyer.getText().toString();
			break;
		}

	}

	/**
	 * 数据提交
	 */
	private void getWebBack() {
		// Same guard as for adding goods: without a resolved supplier id and store id nothing is
		// built or sent.
		if(StringUtils.isEmpty(supplyMap.get(supplyName)) || StringUtils.isEmpty(storeMap.get(storeName))){
			MyToast.show("请选择供应商和仓库");
			return;
		}
		
		List<GoodsList> goodsLists = new ArrayList<>();
		try {
			List<ReSelectFood> foodList = dbManager.selector(ReSelectFood.class).findAll();
			if(foodList == null || foodList.size() <= 0){
				MyToast.show("您没有选择任何商品");
				return;
			}
			
			GoodsList goods;
			for(ReSelectFood bean: foodList){
				// Quantity is parsed as a double, so "0" and "0.00" both count as zero; one zero
				// line stops the whole save and names that item.
				if(0 == Double.valueOf(bean.getQty())){
					MyToast.show("您选择的" + bean.getFullName() + "数量不能为0，请在“查看已选”处修改数量");
					return;
				}
				
				goods = new GoodsList();
				goods.setGoodsId(bean.getGoodsId());
				goods.setQty(bean.getQty());
				goods.setPrice(bean.getPrice());
				goods.setRate(bean.getRate());
				goods.setLinkBDId(bean.getLinkBDId());
				goodsLists.add(goods);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

		if (loginInfo != null) {// 判断用户信息是否为空，有没有登录接口有没有失效
			headParams = new SaveDockPurchaseHeadParams();
			headParams.setChainOrgId(loginInfo.getChainOrgId());// 门店id
			// The bill id is whatever object is stored under "order_primary", turned into text
			// with String.valueOf.
			headParams.setDepDirectBuyBId(
					String.valueOf(PreferencesUtils.getObject("order_primary")));// 单据id
			headParams.setOcurrDate(String.valueOf(danjuTime.getText()));// 单据日期
			headParams.setAcceptorOrg(loginInfo.getOrgId());// 收货机构
			if(StringUtils.isEmpty(supplyMap.get(supplyName)) || StringUtils.isEmpty(storeMap.get(storeName))){
				MyToast.show("请选择供应商和仓库");
				return;
			}
			headParams.setSupplierOrg(supplyMap.get(supplyName));// 供应机构
			headParams.setStoreId(storeMap.get(storeName));// 仓库
			headParams.setAcceptorOrgDep(depMap.get(depName));// 收货部门
			headParams.setOperatorId(loginInfo.getUserId());// 操作员id
			headParams.setSummary(String.valueOf(tvBeizhu.getText()));// 备注
			// 来源单号 自由
			if ("dock_purchase_freedom".equals(mIntent.getStringExtra("activity_flag"))) {
				headParams.setLinkId("");
			} else {
				headParams.setLinkId((mIntent.getStringExtra("link_id")));
			}
			// 来源单据类型"101":直拨单 "106":历史直拨单
			if ("dock_purchse_order".equals(mIntent.getStringExtra("activity_flag"))) {
				headParams.setLinkBillType("101");
			} else if ("dock_purchase_history".equals(mIntent.getStringExtra("activity_flag"))) {
				headParams.setLinkBillType("106");
			} else {
				headParams.setLinkBillType("");
			}
			headParams.setGoodsList(goodsLists);

			// The progress dialog opens before the request is sent, and the callback closes it
			// first, whatever the result.
			showDialog();
			new SaveDockPurchaseTask().startSaveDockPurchaseTask(
					new SaveDockPurchaseTaskBackListener() {
						@Override
						public void getWebDataBack(
								BusinessSaveDockPurchase saveDockPurchase) {
							cancelDialog();
							// A return code of "0" means saved; "-1" shows the server's own
							// message; a null reply or any other code shows a generic failure.
							if (null != saveDockPurchase
									&& "0".equals(saveDockPurchase.getCodeReturn())) {
								deleteFoodsDb();
								MyToast.show("保存单据成功");
							} else if (null != saveDockPurchase
									&& "-1".equals(saveDockPurchase.getCodeReturn())) {
								MyToast.show(saveDockPurchase.getMessage());
							} else {
								MyToast.show("保存单据失败");
							}

						}
					}, headParams);

		} else {
			MyToast.show("登录失效请重新登录");
		}
	}

	/**
	 * 删除db
	 */
	private void deleteFoodsDb() {
		try {
			// Clearing every picked row and the stored bill id makes the next bill start empty.
			dbManager.delete(ReSelectFood.class);
			PreferencesUtils.saveObject("order_primary", "");
			// 关闭相关页面并退出本Activity
			List<Activity> activityLists = AppManager.getAppManager().getActivityStack();
			// Walks the AppManager stack and finishes every activity whose class name contains one
			// of the three strings (substring match, not exact), then finishes this one, returning
			// past the whole bill flow.
			for (Activity activity : activityLists) {
				if (activity.getClass().getName().contains("DockPurchaseOrder")) {
					activity.finish();
				} else if (activity.getClass().getName()
						.contains("DockPurchaseHistoryOrder")) {
					activity.finish();
				} else if (activity.getClass().getName()
						.contains("SelectPurchaseCrossDockType")) {
					activity.finish();
				}
			}
			finish();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initData() {
		dbManager = x.getDb(MyApplication.instance.getDaoConfig());
		loginInfo = ((LoginInfo) PreferencesUtils.getObject("login_info"));
		mIntent = getIntent();
		// Only the "dock_purchase_check" flag reuses the passed purchase date; every other flag
		// starts with today's date in yyyy-MM-dd form.
		if ("dock_purchase_check".equals(mIntent.getStringExtra("activity_flag"))) {
			danjuTime.setText(mIntent.getStringExtra("purchase_date"));
		} else {
			danjuTime.setText(StringUtils.getDataTime("yyyy-MM-dd"));
		}

		// The passed remark is copied for every flag except the free one, which starts blank.
		if (!"dock_purchase_freedom".equals(mIntent.getStringExtra("activity_flag"))) {
			tvBeizhu.setText(mIntent.getStringExtra("remark"));
		}
		String activityFlag = mIntent.getStringExtra("activity_flag");
		// 供应商
		supplyLists = (List<SupplyList>) PreferencesUtils.getObject("supply_list");
		arrSupplier = new ArrayList<>();
		supplyMap = new HashMap<>();
		if (supplyLists != null && supplyLists.size() > 0) {
			for (SupplyList supplyList : supplyLists) {
				// Only suppliers with flag "1" become selectable; the others are left out of both
				// the name list and supplyMap.
				if ("1".equals(supplyList.getSupplierFlag())) {
					arrSupplier.add(supplyList.getSupplierName());
					supplyMap.put(supplyList.getSupplierName(),
							supplyList.getSupplierId());
				}
			}
		}
		// Non-free flags preset the supplier by name from the Intent, and the add and save guards
		// pass only if that name is a key in supplyMap; a free bill shows a hint until a supplier
		// is picked.
		if (!"dock_purchase_freedom".equals(activityFlag)) {
			edSupplyer.setText(mIntent.getStringExtra("purchase_supplier"));
		} else {
			edSupplyer.setHint("请选择供货机构");
		}
		supplyName = edSupplyer.getText().toString();

		// 获取合作门店 并且赋值
		storeLists = (List<StoreList>) PreferencesUtils.getObject("store_list");
		arrStore = new ArrayList<>();
		storeMap = new HashMap<>();
		if (storeLists != null && storeLists.size() > 0) {
			for (StoreList storeList : storeLists) {
				arrStore.add(storeList.getStoreName());
				storeMap.put(storeList.getStoreName(), storeList.getStoreId());
			}
		}

		arrAdapter = new ArrayAdapter<>(this,
				android.R.layout.simple_spinner_item, arrStore);
		arrAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		storeSpinner.setAdapter(arrAdapter);
		if (!"dock_purchase_freedom".equals(mIntent.getStringExtra("activity_flag"))) {
			// Selects the store whose name equals the "purchase_storages" extra; if several match,
			// the last index wins, and with no match the spinner keeps its default selection.
			for (int i = 0; i < arrStore.size(); i++) {
				String storageName = mIntent.getStringExtra("purchase_storages");
				Log.d("TAG", "x" + storageName);
				if (arrStore.get(i).equals(mIntent.getStringExtra("purchase_storages"))) {
					storeSpinner.setSelection(i);
				}
			}
		}

		// 获取部门并且赋值
		departmentLists = (List<DepartmentList>) PreferencesUtils
				.getObject("department_list");
		arrDep = new ArrayList<>();
		depMap = new HashMap<>();
		// Reverse map from department id to name, used below to find the logged-in user's
		// department name from its id; with duplicate ids the later name wins.
		Map<String, String> depMapTemp = new HashMap<>();// 用于自由拨货是匹配相同id对应的主菜单下收货部门下接受部门的名称（id相同，名称不相同）
		if (departmentLists != null && departmentLists.size() > 0) {
			for (DepartmentList departmentList : departmentLists) {
				arrDep.add(departmentList.getDepName());
				depMap.put(departmentList.getDepName(), departmentList.getDepId());
				depMapTemp.put(departmentList.getDepId(), departmentList.getDepName());
			}
		}

		arrAdapter = new ArrayAdapter<>(this,
				android.R.layout.simple_spinner_item, arrDep);
		arrAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		depSpinner.setAdapter(arrAdapter);

		// Bills with a source other than an order are preset to the "department" extra by name;
		// free and order bills are instead preset to the user's own department through depMapTemp.
		if (!"dock_purchase_freedom".equals(mIntent.getStringExtra("activity_flag"))
				&& !"dock_purchse_order".equals(mIntent.getStringExtra("activity_flag"))) {
			for (int i = 0; i < arrDep.size(); i++) {
				if (arrDep.get(i).equals(mIntent.getStringExtra("department"))) {
					depSpinner.setSelection(i);
				}
			}
		} else if (loginInfo != null) {
			for (int i = 0; i < arrDep.size(); i++) {
				if (arrDep.get(i).equals(depMapTemp.get(loginInfo.getDepId()))) {
					depSpinner.setSelection(i);
				}
			}

		}

	}

	@Override
	protected void initViews() {
		// storeSpinner的提示项居中
		storeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				((TextView) view).setGravity(Gravity.CENTER_HORIZONTAL);
				storeName = (String) storeSpinner.getSelectedItem();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		depSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				((TextView) view).setGravity(Gravity.CENTER_HORIZONTAL);
				// depName is set only here, and getWebBack uses it to look up the receiving
				// department id.
				depName = (String) depSpinner.getSelectedItem();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// toolbar设置
		setSupportActionBar(toolbar);
		setTitle("");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Confirming saves through the normal path; cancelling deletes all picked rows and the
		// stored bill id, then leaves without saving.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否保存直拨单");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				getWebBack();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					dbManager.delete(ReSelectFood.class);
					PreferencesUtils.saveObject("order_primary", "");
					finish();
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		});
		dialog = builder.create();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			try {
				// With picked goods the user must choose save or discard; with none, the stored
				// bill id is cleared and the screen closes at once.
				List<ReSelectFood> foodList = dbManager.selector(ReSelectFood.class).findAll();
				if (null != foodList && foodList.size() > 0) {
					dialog.show();
				} else {
					PreferencesUtils.saveObject("order_primary", "");
					finish();
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		// The home case is still passed on to the superclass after being handled here.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 更新数、金额和供应商taxtview
	 */
	private void updateNumAndVue() {
		try {
			// Total is the sum of qty times price over all rows, e.g. rows (2, 3.5) and (1, 4)
			// give 7 + 4 = 11 with a count of 2; the label colour changes to show whether goods
			// exist, which is when supplier changes are blocked.
			List<ReSelectFood> fonrede = dbManager.selector(ReSelectFood.class).findAll();
			if (fonrede != null && fonrede.size() != 0) {
				double totalMoney = 0;
				for (ReSelectFood obj : fonrede) {
					double itemMoney = Double.valueOf(obj.getQty()) * Double.valueOf(obj.getPrice());
					totalMoney += itemMoney;
				}
				tvNumber.setText(String.valueOf(fonrede.size()));
				tvMoney.setText(StringUtils.doubleToStr(totalMoney));
				edSupplyer.setTextColor(getResources().getColor(R.color.gray_txt));
			} else {
				// With no rows, count and total show "0" and the label takes the other colour.
				tvNumber.setText("0");
				tvMoney.setText("0");
				if (null != edSupplyer.getText()) {
					edSupplyer.setTextColor(getResources().getColor(R.color.back));
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			try {
				// The back key is handled the same way as the home button, and this method returns
				// false for every key.
				List<ReSelectFood> foodList = dbManager.selector(ReSelectFood.class).findAll();
				if (null != foodList && foodList.size() > 0) {
					dialog.show();
				} else {
					PreferencesUtils.saveObject("order_primary", "");
					finish();
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * 创建时间Popupwindow
	 */
	private void showPopwindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.datapick, null);
		// The wheel picker writes the chosen date text straight into the bill date field, and its
		// dismiss callback closes the popup held in menuWindow.
		WheelViewUtils.CreatePopView(view, new WheelViewUtils.MyCallInterface() {
			@Override
			public void textdetails(StringBuffer sb) {
				danjuTime.setText(sb);
			}

			@Override
			public void dismiss() {
				menuWindow.dismiss();
			}
		});
		menuWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		menuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		menuWindow.setFocusable(true);
		menuWindow.setBackgroundDrawable(new BitmapDrawable());
		// The activity window is dimmed to 0.7 while the popup is open; the dismiss listener
		// restores it to 1 and clears menuWindow.
		backgroundAlpha(0.7f);
		menuWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		menuWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
		// 设置popWindow关闭监听，用于还原透明度
		menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				menuWindow = null;
				backgroundAlpha(1f);
			}
		});

	}

	/**
	 * 设置窗口背景透明度
	 *
	 * @param bgAlpha 透明度
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of this activity's own window, not the popup's, so values run from 0
		// (transparent) to 1 (opaque).
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

}
