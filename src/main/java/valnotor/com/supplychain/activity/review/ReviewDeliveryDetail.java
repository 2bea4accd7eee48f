/*
 * Shows a bill's header fields and goods lines from the BillResultData passed under the intent
 * extra "foodList". initData fills the header and inflates one row view per goods item straight
 * into a LinearLayout rather than through an adapter. It also sums the items' amounts into
 * totalMoney, which the footer shows next to the item count.
 */
package valnotor.com.supplychain.activity.review;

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

/**
 * @Description 审核单据详情
 */

@ContentView(R.layout.layout_dock_delivery_details)
public class ReviewDeliveryDetail extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.tv_order_id)
    private TextView tvOrderId;
    @ViewInject(R.id.tv_order_date)
    private TextView tvOrderDate;
    @ViewInject(R.id.tv_department)
    private TextView tvDepartment;
    @ViewInject(R.id.tv_supply_org)
    private TextView tvSupplyOrg;
    @ViewInject(R.id.tv_user_id)
    private TextView tvUserId;
    @ViewInject(R.id.tv_storage)
    private TextView tvStorage;
    @ViewInject(R.id.tv_remark)
    private TextView tvRemark;
    @ViewInject(R.id.lv_review_list)
    private LinearLayout llReviewList;
    @ViewInject(R.id.tv_sum_number)
    private TextView tvSumNumber;
    @ViewInject(R.id.tv_sum_price)
    private TextView tvSumPrice;

    private BaseAdapter mAdapter = null;
    private BillResultData resultData;
    /**
     * Running sum of the goods amounts, shown in the footer.
     */
    private double totalMoney = 0;

    @Override
    protected void initData() {
        resultData = (BillResultData) getIntent().getSerializableExtra("foodList");
        // With no extra the header stays blank and the footer shows 0 items and a zero total.
        if (resultData != null) {
            tvOrderId.setText(resultData.getOrderNo());
            tvOrderDate.setText(resultData.getOccurDate());
            tvDepartment.setText(resultData.getDepName());
            tvSupplyOrg.setText(resultData.getSupplierName());
            tvUserId.setText(resultData.getHandlerName());
            tvStorage.setText(resultData.getStoreName());
            tvRemark.setText(resultData.getNote());
        }
        List<ReSelectFood> goodsList = resultData != null ? resultData.getGoodsList() : null;
        if (goodsList != null && goodsList.size() > 0) {
            for (ReSelectFood bean:goodsList) {
                // Each amount string must parse as a number. For example, amounts "12.5" and "7.5"
                // give a total of 20.0 before doubleToStr formats it.
                totalMoney += Double.valueOf(bean.getAmount());
                View contentView = bindView(bean);
                llReviewList.addView(contentView);
            }
        }
        int goodsCount = goodsList != null ? goodsList.size() : 0;
        tvSumNumber.setText("共计:" + String.valueOf(goodsCount) + "项");
        tvSumPrice.setText("金额:" + StringUtils.doubleToStr(totalMoney));
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private View bindView(ReSelectFood reSelectFood) {
        // Inflated without a parent; the caller adds it to llReviewList, one view per goods item.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dock_delivery_billdetail_item,null);
        TextView fullName = (TextView) view.findViewById(R.id.tv_food_name);
        fullName.setText(reSelectFood.getFullName());

        TextView price = (TextView) view.findViewById(R.id.tv_food_unit);
        // Price, quantity and amount are shown as the raw strings from the item, with no
        // formatting.
        price.setText(reSelectFood.getPrice());

        TextView qty = (TextView) view.findViewById(R.id.tv_food_number);
        qty.setText(reSelectFood.getQty());

        TextView amount = (TextView) view.findViewById(R.id.tv_food_price);
        amount.setText(reSelectFood.getAmount());
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
