/*
 * Shows one inventory-check order, passed in as a serialized detail bean under the extra key
 * "inventory_order_detail". initData reads the bean and hands it to updateUI. updateUI fills the
 * header fields, inflates one row per goods item through bindView into the goods container, and
 * sums the item amounts for the totals line. Nothing is drawn unless the bean's return code is 0,
 * and every row shares the single LayoutParams cached by getAddLinearLayoutParams.
 */
package valnotor.com.supplychain.activity.inventory;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import valnotor.com.supplychain.R;
import valnotor.com.supplychain.activity.BaseActivity;
import valnotor.com.supplychain.http.task.inventorytask.entity.InventoryDetailBean;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 详情
 */
@ContentView(R.layout.activity_inventory_order_detail)
public class InventoryOrderDetailActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.lv_review_list)
    private LinearLayout mGoodsLl;
    @ViewInject(R.id.tv_order_id)
    private TextView tvOrderId;
    @ViewInject(R.id.tv_order_date)
    private TextView tvOrderDate;
    @ViewInject(R.id.tv_department)
    private TextView tvDepartment;
    @ViewInject(R.id.tv_remark)
    private TextView tvRemark;
    @ViewInject(R.id.tv_sum_number)
    private TextView tvSumNumber;
    @ViewInject(R.id.tv_sum_price)
    private TextView tvSumPrice;
    /**
     * Created lazily by getAddLinearLayoutParams and then reused for every goods row added, so all
     * rows are full width and wrap their height.
     */
    private LinearLayout.LayoutParams mLayoutParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        // Without extras, no field on the screen is filled.
        if (extras == null) {
            return;
        }
        InventoryDetailBean mDetailOrderBean = (InventoryDetailBean) extras.getSerializable("inventory_order_detail");
        updateUI(mDetailOrderBean);
    }

    /**
     * 更新UI
     * @param mDetailOrderBean Bean
     */
    private void updateUI(InventoryDetailBean mDetailOrderBean) {
        if(mDetailOrderBean == null){
            return;
        }
        int returnCode = mDetailOrderBean.getCodeReturn();
        // Any return code other than 0 leaves every field unfilled, and no message is shown.
        if(returnCode == 0){
            //0 ：成功
            double sumPrice = 0;

            InventoryDetailBean.ResultDataBean resultData = mDetailOrderBean.getResultData();

            tvOrderId.setText(resultData.getOrderNo());
            tvOrderDate.setText(resultData.getOccurDate());
            tvDepartment.setText(resultData.getDepName());
            String note = resultData.getNote();

            if (TextUtils.isEmpty(note)) {
                note = "无";
            }
            tvRemark.setText(note);

            List<InventoryDetailBean.ResultDataBean.GoodsListBean> goodsLists = resultData.getGoodsList();

            // Each amount string must parse as a double, because Double.parseDouble throws
            // otherwise. The total is the sum of the row amounts, not price times quantity.
            for (int i = 0; i < goodsLists.size(); i++) {
                InventoryDetailBean.ResultDataBean.GoodsListBean goodsListBean = goodsLists.get(i);
                View view = bindView(goodsListBean);
                mGoodsLl.addView(view, getAddLinearLayoutParams());
                double amountPrice = Double.parseDouble(goodsListBean.getAmount());
                sumPrice += amountPrice;
            }
            // The count is the number of goods rows, not the sum of their quantities.
            tvSumNumber.setText("共计" + goodsLists.size() + "项");
            // The pattern forces two decimals but needs no integer digit. So 12.5 prints as 12.50,
            // 0.5 prints as .50, and an empty list gives .00.
            DecimalFormat fnum = new DecimalFormat("#.00");
            String dd = fnum.format(sumPrice);
            tvSumPrice.setText("金额" + dd +"元");
        }

    }

    public View bindView(InventoryDetailBean.ResultDataBean.GoodsListBean item) {

        // Inflated with no parent, so the item root's own layout params are not applied; the
        // caller supplies params when adding the row to the container.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_inventory_order_details_item, null);

        TextView tvName = (TextView) view.findViewById(R.id.tv_food_name);
        tvName.setText(item.getFullName());

        TextView tvPrice = (TextView) view.findViewById(R.id.tv_food_unit);
        // Price, quantity and amount are shown exactly as the strings the bean holds, with no
        // formatting.
        tvPrice.setText(item.getPrice());

        TextView tvNum = (TextView) view.findViewById(R.id.tv_food_number);
        tvNum.setText(item.getQty());

        TextView tvCurrencyCost = (TextView) view.findViewById(R.id.tv_food_price);
        tvCurrencyCost.setText(item.getAmount());

        return view;
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public LinearLayout.LayoutParams getAddLinearLayoutParams() {
        if (mLayoutParams == null) {
            mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        return mLayoutParams;
    }

}
