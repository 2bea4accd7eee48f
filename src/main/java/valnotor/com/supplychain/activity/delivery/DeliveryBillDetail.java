/*
 * Shows one delivery bill, read-only, from the DeliveryBillDetailResult passed in the launching
 * Intent under the key "foodList". initData copies the bill's header fields into text views. It
 * then inflates one row per goods entry into a vertical LinearLayout and sums each entry's amount
 * for the footer total. initViews sets up the toolbar with an up arrow, and choosing that arrow
 * finishes the activity.
 */
package valnotor.com.supplychain.activity.delivery;

import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import valnotor.com.supplychain.R;
import valnotor.com.supplychain.activity.BaseActivity;
import valnotor.com.supplychain.common.StringUtils;
import valnotor.com.supplychain.http.task.deliverytask.entity.DeliveryBillDetailResult;
import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_review_delivery_details)
public class DeliveryBillDetail extends BaseActivity {

    @ViewInject(R.id.tv_order_id)
    private TextView tvOrderId;
    @ViewInject(R.id.tv_order_date)
    private TextView tvOrderDate;
    @ViewInject(R.id.tv_department)
    private TextView tvDepartment;
    @ViewInject(R.id.tv_supply_org)
    private TextView tvSupplyOrg;
    @ViewInject(R.id.tv_storage)
    private TextView tvStorage;
    @ViewInject(R.id.tv_user_id)
    private TextView tvUserId;
    @ViewInject(R.id.tv_remark)
    private TextView tvRemark;
    @ViewInject(R.id.tv_sum_number)
    private TextView tvSumNumber;
    @ViewInject(R.id.tv_sum_price)
    private TextView tvSumPrice;
    @ViewInject(R.id.lv_review_list)
    private LinearLayout llReviewList;

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    private DeliveryBillDetailResult resultData;

    /**
     * Running sum of every goods amount, added to by the loop in initData and shown in tvSumPrice.
     */
    private double totalMoney = 0.0;

    @Override
    protected void initData() {
        // The extra may be missing. In that case the header stays blank, and the goods section
        // below is skipped because the list is taken as null.
        resultData = (DeliveryBillDetailResult) getIntent().getSerializableExtra("foodList");
        if(resultData != null){
            tvOrderId.setText(resultData.getOrderNo());
            tvOrderDate.setText(resultData.getOccurDate());
            tvDepartment.setText(resultData.getDepName());
            tvSupplyOrg.setText(resultData.getSupplierName());
            tvStorage.setText(resultData.getStoreName());
            tvUserId.setText(resultData.getHandlerName());
            tvRemark.setText(resultData.getNote());
        }

        List<ReSelectFood> goodList = resultData != null ? resultData.getGoodsList() : null;
        // An empty or missing goods list leaves both footer texts untouched.
        if(goodList != null && goodList.size() > 0){
            for(ReSelectFood bean : goodList){
                // Each amount string is parsed with Double.valueOf, so a non-numeric amount throws
                // NumberFormatException. Example: amounts "12.5" and "7.5" give a total of 20.0,
                // and the footer count reads 2 items.
                totalMoney = totalMoney + Double.valueOf(bean.getAmount());
                View contentView = bindView(bean);
                llReviewList.addView(contentView);
            }
            // The count is the number of goods rows, not the sum of their quantities.
            tvSumNumber.setText("共计:" + String.valueOf(goodList.size()) + "项");
            tvSumPrice.setText("金额:" + StringUtils.doubleToStr(totalMoney));
        }

    }

    /**
     * Builds one detail row. It inflates the item layout with no parent so the row can be added to
     * llReviewList, then writes the item's full name, price, quantity and amount strings unchanged
     * into its four text views.
     */
    private View bindView(ReSelectFood reSelectFood) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);

        View layout = layoutInflater.inflate(R.layout.layout_purchase_detail_item,null);


        TextView tvFoodName = (TextView)layout.findViewById(R.id.tv_food_name);
        tvFoodName.setText(reSelectFood.getFullName());
        TextView tvFoodUnit = (TextView)layout.findViewById(R.id.tv_food_unit);
        tvFoodUnit.setText(reSelectFood.getPrice());
        TextView tvFoodNumber = (TextView)layout.findViewById(R.id.tv_food_number);
        tvFoodNumber.setText(reSelectFood.getQty());
        TextView tvFoodPrice = (TextView)layout.findViewById(R.id.tv_food_price);
        tvFoodPrice.setText(reSelectFood.getAmount());


        return layout;
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
