/*
 * Shows a reviewed purchase request order read-only from the ReviewOrderDetails that
 * PleaseOrderActivity passes under "food_details". initData fills the header fields, then inflates
 * one row per goods item straight into a LinearLayout, with no adapter. While adding the rows it
 * sums their amounts into totalMoney to show the total and the item count.
 */
package valnotor.com.supplychain.activity.one;

import android.os.Bundle;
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
import valnotor.com.supplychain.http.task.five.entity.ReviewOrderDetails;
import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 采购单已审核详情页
 */
@ContentView(R.layout.activity_review_order_one_details)
public class PleaseOrderReviewDetailsActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.lv_review_list)
    private LinearLayout llReviewList;

    //订单信息
    @ViewInject(R.id.tv_order_id)
    private TextView tvOrderId;//订单编号
    @ViewInject(R.id.tv_order_date)
    private TextView tvOrderDate;//订单日期
    @ViewInject(R.id.tv_department)
    private TextView tvDepartment;//部门
    @ViewInject(R.id.tv_supply_org)
    private TextView tvSupplyOrg;//供货机构
    @ViewInject(R.id.tv_user_id)  //经手人
    private TextView tvUserId;
    @ViewInject(R.id.tv_remark)
    private TextView tvRemark;//备注
    //商品信息
    @ViewInject(R.id.tv_sum_number)
    private TextView tvSumNumber;//个数最终显示商品项数
    @ViewInject(R.id.tv_sum_price)
    private TextView tvSumPrice;//总金额

    private  ReviewOrderDetails resultData;
    private BaseAdapter mAdapter = null;
    private ArrayList<ReSelectFood> mData = null;//网络获得的list
    /**
     * Sum of every goods row's amount string parsed as a double; it starts at 0 and is added to
     * only in initData.
     */
    private double totalMoney = 0.00;//总值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initData() {
        resultData = (ReviewOrderDetails) getIntent().getSerializableExtra("food_details");
        // With no extra, the header fields keep their layout defaults and no goods rows are added.
        if(resultData != null){
            tvOrderId.setText(resultData.getOrderNo());
            tvOrderDate.setText(resultData.getOccurDate());
            tvDepartment.setText(resultData.getDepName());
            tvSupplyOrg.setText(resultData.getSupplierName());
            tvUserId.setText(resultData.getHandlerName());
            tvRemark.setText(resultData.getNote());
        }
        // goodsList is null when resultData is missing.
        List<ReSelectFood> goodsList = resultData != null ? resultData.getGoodsList() : null;
        if(goodsList != null && goodsList.size() > 0){
            for(ReSelectFood reSelectFood : goodsList){
                // Amounts arrive as strings and are parsed here. Example: "12.5" and "7.5" give
                // 20.0, which doubleToStr formats for the total.
                totalMoney += Double.valueOf(reSelectFood.getAmount());
                View convertView = bindView(reSelectFood);
                llReviewList.addView(convertView);
            }
            // Counts goods rows, not quantities; three items show "共计:3项" whatever their
            // quantities are.
            tvSumNumber.setText("共计:"+String.valueOf(goodsList.size())+"项");
            tvSumPrice.setText("金额:"+ StringUtils.doubleToStr(totalMoney));
        }

    }


    /**
     * Inflates one item view with no parent, so the item layout's root layout params are dropped,
     * and fills in name, price, quantity and amount as text.
     */
    public  View bindView( ReSelectFood reSelectFood)
    {
        View convertView = LayoutInflater.from(this).inflate(R.layout.activity_review_order_details_item,null);
        TextView fullName = (TextView) convertView.findViewById(R.id.tv_food_name);
        fullName.setText(reSelectFood.getFullName());
        TextView price = (TextView) convertView.findViewById(R.id.tv_food_unit);
        price.setText(reSelectFood.getPrice());
        TextView qty = (TextView) convertView.findViewById(R.id.tv_food_number);
        qty.setText(reSelectFood.getQty());
        TextView amount = (TextView) convertView.findViewById(R.id.tv_food_price);
        amount.setText(reSelectFood.getAmount());
        return convertView;
    }



    @Override
    protected void initViews() {
        // The up arrow enabled here is handled in onOptionsItemSelected, which finishes the
        // screen.
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
