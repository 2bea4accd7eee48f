/*
 * Shows a read-only detail screen for one cross-docking delivery bill, which arrives as the
 * serializable Intent extra "foodList". initData copies the bill's header fields into text views,
 * inflates one row per goods item into a LinearLayout, and adds each item's amount into totalMoney
 * for the footer. initViews makes the toolbar the action bar with an up arrow, and
 * onOptionsItemSelected closes the screen when that arrow is pressed.
 */
package valnotor.com.supplychain.activity.crossdocking.delivery;

import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import valnotor.com.supplychain.R;
import valnotor.com.supplychain.activity.BaseActivity;
import valnotor.com.supplychain.common.StringUtils;
import valnotor.com.supplychain.http.task.crossdocking.delivery.entity.BillResultData;
import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_dock_delivery_details)
public class DeliveryCrossDockDetail extends BaseActivity{
	
	@ViewInject(R.id.toolbar)
	private Toolbar toolbar;
	
	@ViewInject(R.id.tv_order_id)
	private TextView tvOrderId;
	
	@ViewInject(R.id.tv_storage)
	private TextView tvStorage;
	
	@ViewInject(R.id.tv_order_date)
	private TextView tvOrderDate;
	
	@ViewInject(R.id.tv_sum_price)
	private TextView tvSumPrice;
	
	@ViewInject(R.id.tv_sum_number)
	private TextView tvSumNumber;
	
	@ViewInject(R.id.tv_user_id)
	private TextView tvUserId;
	
	@ViewInject(R.id.tv_remark)
	private TextView tvRemark;
	
	@ViewInject(R.id.tv_department)
	private TextView tvDepartment;
	
	@ViewInject(R.id.tv_supply_org)
	private TextView tvSupplyOrg;
	
	@ViewInject(R.id.lv_review_list)
	private LinearLayout llReviewList;
	  
	private BillResultData resultData;
	
	/**
	 * Running sum of item amounts, starting at zero, so a bill with no goods shows a total of 0.
	 */
	private double totalMoney = 0d;
	
	private BaseAdapter mAdapter = null;

	@Override
	protected void initData() {
		resultData = (BillResultData) getIntent().getSerializableExtra("foodList");
		if(resultData != null){
			tvOrderId.setText(resultData.getOrderNo());//订单编号
			tvOrderDate.setText(resultData.getOccurDate());//订单日期
			tvDepartment.setText(resultData.getDepName());//采购部门
			tvSupplyOrg.setText(resultData.getSupplierName());//供应组织
			tvUserId.setText(resultData.getHandlerName());//经办人
			tvStorage.setText(resultData.getStoreName());//仓库名称
			tvRemark.setText(resultData.getNote());//备注
		}
		// When the extra is missing, goodsList stays null, so no rows are added and the footer
		// shows 0 items and a zero amount.
		List<ReSelectFood> goodsList = resultData != null ? resultData.getGoodsList() : null;
		if(goodsList != null && goodsList.size() > 0){
		    for (ReSelectFood bean : goodsList) {  
		    	 // Each item's amount goes through Double.valueOf before it is added; for example,
		    	 // amounts 12.5 and 7.5 give a total of 20.0.
		    	 totalMoney += Double.valueOf(bean.getAmount());
	             View contentView = bindView(bean); 
		    	 llReviewList.addView(contentView);
	        }   
		}

		// The count is the list size; for example, three goods give "共计:3项".
		tvSumNumber.setText("共计:" + String.valueOf(goodsList != null ? goodsList.size() : 0) + "项");//项数
		tvSumPrice.setText("金额:" + StringUtils.doubleToStr(totalMoney));
		
	}

	@Override
	protected void initViews() {
		setSupportActionBar(toolbar);
		setTitle("");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
	}
	
	/**
	 * Builds one goods row by inflating it with no parent, so the LinearLayout's addView gives it
	 * default layout params. It then fills in the name, price, quantity and amount from the item.
	 */
	private View bindView(ReSelectFood reSelectFood) {  
		 //动态初始化布局文件  
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dock_delivery_billdetail_item, null);  
        TextView fullname = (TextView) view.findViewById(R.id.tv_food_name);
        fullname.setText(reSelectFood.getFullName());
        TextView tvprice = (TextView) view.findViewById(R.id.tv_food_unit);
        tvprice.setText(reSelectFood.getPrice());
		TextView tvqty = (TextView) view.findViewById(R.id.tv_food_number);
		tvqty.setText(reSelectFood.getQty());
		TextView tvamount = (TextView) view.findViewById(R.id.tv_food_price);
        tvamount.setText(reSelectFood.getAmount());

        return view;  
    }
	
	/**
	 * The home (up) id finishes the activity, and every item is still passed on to the superclass.
	 */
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
}
