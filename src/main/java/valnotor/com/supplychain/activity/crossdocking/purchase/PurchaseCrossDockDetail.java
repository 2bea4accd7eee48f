/*
 * Shows one purchase cross-dock bill read-only. The bill arrives as a serializable intent extra
 * under "foodsDetails", and its header fields fill the text views. initData walks the goods lines
 * once. It inflates each line into a row under llReviewList and adds the line's amount to
 * totalMoney, then writes the line count and the formatted total. initViews installs the toolbar
 * as the action bar with an up arrow, and the home item closes the activity.
 */
package valnotor.com.supplychain.activity.crossdocking.purchase;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import valnotor.com.supplychain.R;
import valnotor.com.supplychain.activity.BaseActivity;
import valnotor.com.supplychain.common.StringUtils;
import valnotor.com.supplychain.http.task.crossdocking.purchase.entity.BillDetailResultData;
import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_purchase_dock_detail)
public class PurchaseCrossDockDetail extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.lv_review_list)
    private LinearLayout llReviewList;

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
    @ViewInject(R.id.tv_sum_number)
    private TextView tvSumNumber;
    @ViewInject(R.id.tv_sum_price)
    private TextView tvSumPrice;

    @ViewInject(R.id.tv_remark)
    private TextView tvRemark;

    private BillDetailResultData resultData;

    /**
     * Running sum of the line amounts. It starts at zero and only grows inside initData's loop, so
     * it holds the bill total once that loop ends.
     */
    private double totalMoney = 0.00 ;

    @Override
    protected void initData()
    {
        // The key must match the one the list screen uses when it opens this activity for an
        // approved bill.
        resultData = (BillDetailResultData) getIntent().getSerializableExtra("foodsDetails");
        if(resultData != null)
        {
            tvOrderId.setText(resultData.getOrderNo());
            tvOrderDate.setText(resultData.getOccurDate());
            tvDepartment.setText(resultData.getDepName());
            tvSupplyOrg.setText(resultData.getSupplierName());
            tvUserId.setText(resultData.getHandlerName());
            tvStorage.setText(resultData.getStoreName());
            tvRemark.setText(resultData.getNote());
        }

        List<ReSelectFood> reSelectFoods = resultData.getGoodsList();
        // A null or empty goods list adds no rows and leaves the count and total labels unset.
        if(reSelectFoods != null && reSelectFoods.size() > 0)
        {
            for(ReSelectFood bean : reSelectFoods)
            {
                // Each amount arrives as text and is parsed here. For example, lines of "10.5" and
                // "4.5" give totalMoney 15.0, which doubleToStr formats for the total label.
                totalMoney = totalMoney + Double.valueOf(bean.getAmount());
                View view = bindView(bean);
                llReviewList.addView(view);
            }

            // The count is the number of goods lines, not the sum of their quantities.
            tvSumNumber.setText("共计" + String.valueOf(reSelectFoods.size()) + "项");
            tvSumPrice.setText("金额:" + StringUtils.doubleToStr(totalMoney));
        }


    }

    /**
     * Builds one row from the item layout and copies the name, price, quantity and amount strings
     * exactly as received, without formatting them.
     */
    private View bindView(ReSelectFood reSelectFood)
    {

        View view = LayoutInflater.from(this).inflate(R.layout.layout_purchase_detail_item,null);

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
    protected void initViews()
    {
        setSupportActionBar(toolbar);
        // Clears the default title text so the toolbar shows no activity title.
        setTitle("");
        //获取到ActionBar
        ActionBar actionBar = getSupportActionBar();
        //给左上角图标的左边加上一个返回的图标
        actionBar.setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home://点击返回图标事件
                // The up arrow acts like back and finishes this screen.
                finish();
                break;
            default:break;
        }
        return super.onOptionsItemSelected(item);
    }
}
