/*
 * Shows one saved purchase bill, passed in as a serializable extra under "foodDetails". The header
 * fields are copied into text views, and each goods item is inflated into its own row inside
 * llReviewList. The footer shows the number of items and the total of their amounts, and the
 * toolbar home button simply closes the screen.
 */
package valnotor.com.supplychain.activity.purchase;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import valnotor.com.supplychain.R;
import valnotor.com.supplychain.activity.BaseActivity;
import valnotor.com.supplychain.common.StringUtils;
import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;
import valnotor.com.supplychain.http.task.purchasetask.entity.BillResultData;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_review_purchase_details)
public class PurchaseBillDetail extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_sum_number)
    private TextView tvSumNumber;
    @ViewInject(R.id.tv_sum_price)
    private TextView tvSumPrice;
    @ViewInject(R.id.lv_review_list)
    private LinearLayout llReviewList;

    @ViewInject(R.id.tv_order_id)
    private TextView tvOrderId;
    @ViewInject(R.id.tv_order_date)
    private TextView tvOrderDate;
    @ViewInject(R.id.tv_supply_org)
    private TextView tvSupplyOrg;
    @ViewInject(R.id.tv_department)
    private TextView tvDepartment;
    @ViewInject(R.id.tv_storage)
    private TextView tvStorage;
    @ViewInject(R.id.tv_user_id)
    private TextView tvUserId;
    @ViewInject(R.id.tv_remark)
    private TextView tvRemark;

    private BillResultData resultData;

    /**
     * Starts at zero and is added to in initData; the screen builds its rows from this total
     * without resetting it.
     */
    private double totalMoney = 0;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing extra leaves every header field unset and skips the goods rows too, because
        // goodList is null in that case.
        resultData = (BillResultData) intent.getSerializableExtra("foodDetails");
        if (resultData != null) {
            tvOrderId.setText(resultData.getOrderNo());
            tvOrderDate.setText(resultData.getOccurDate());
            tvDepartment.setText(resultData.getDepName());
            tvSupplyOrg.setText(resultData.getSupplierName());
            tvStorage.setText(resultData.getStoreName());
            tvUserId.setText(resultData.getHandlerName());
            tvRemark.setText(resultData.getNote());
        }
        List<ReSelectFood> goodList = resultData != null ? resultData.getGoodsList() : null;
        // The footer is written only when there is at least one item. The total adds the item
        // amounts as given rather than multiplying quantity by price; for example, amounts "12.5"
        // and "8" give 20.5.
        if (goodList != null && goodList.size() > 0) {
            for (ReSelectFood bean : goodList) {
                totalMoney += Double.valueOf(bean.getAmount());
                View contentView = bindView(bean);
                llReviewList.addView(contentView);
            }
            tvSumNumber.setText("共计:" + String.valueOf(goodList.size()) + "项");
            tvSumPrice.setText("金额:" + StringUtils.doubleToStr(totalMoney));
        }
    }


    /**
     * Inflates one row without a parent. Name, unit price, quantity and amount are shown as the
     * raw strings from the item, with no formatting.
     */
    private View bindView(ReSelectFood reSelectFood) {
        View view = LayoutInflater.from(this).inflate(
                R.layout.layout_purchase_detail_item, null);
        TextView fullName = (TextView) view.findViewById(R.id.tv_food_name);
        fullName.setText(reSelectFood.getFullName());
        TextView price = (TextView) view.findViewById(R.id.tv_food_unit);
        price.setText(reSelectFood.getPrice());
        TextView qty = (TextView) view.findViewById(R.id.tv_food_number);
        qty.setText(reSelectFood.getQty());
        TextView amount = (TextView) view.findViewById(R.id.tv_food_price);
        amount.setText(reSelectFood.getAmount());
        return view;
    }


    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        setTitle("");
        // 添加左侧返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
