/*
 * Shows one order handed over in the Intent and, if it is still pending, lets the user approve it
 * on the server. initData reads the extras, builds the confirm dialog, fills the header fields and
 * adds one row per item while adding up the amounts. The right-hand button opens the dialog, and
 * confirming calls getWebReviewOrderBack. That method first builds reviewOrderParam from the
 * stored login info, then starts ReviewOrderTask. On a success code the activity closes; on any
 * other reply it stays open so the user can try again.
 */
package valnotor.com.supplychain.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import valnotor.com.supplychain.R;
import valnotor.com.supplychain.activity.entity.LoginInfo;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.PreferencesUtils;
import valnotor.com.supplychain.common.StringUtils;
import valnotor.com.supplychain.http.task.five.ReviewOrderTask;
import valnotor.com.supplychain.http.task.five.entity.ReviewOrderDetails;
import valnotor.com.supplychain.http.task.five.entity.ReviewOrderEntity;
import valnotor.com.supplychain.http.task.five.entity.ReviewOrderParam;
import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * desc   :  审核详情页
 */
@ContentView(R.layout.activity_review_order_details)
public class ReviewDetailsActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.lv_review_list)
    private LinearLayout llReviewList;

    @ViewInject(R.id.tv_supply_org)
    private TextView tvSupplyOrg;  //供应机构

    @ViewInject(R.id.tv_order_id)
    private TextView tvOrderId;  //订单号

    @ViewInject(R.id.tv_department)
    private TextView tvDepartment;  //部门

    @ViewInject(R.id.tv_user_id)
    private TextView tvUserId; //经办人

    @ViewInject(R.id.tv_remark)
    private TextView tvRemark; //备注

    @ViewInject(R.id.tv_order_date)
    private TextView tvOrderDate; //订单日期

    @ViewInject(R.id.tv_sum_number)
    private TextView tvSumNumber;

    @ViewInject(R.id.tv_sum_price)
    private TextView tvSumPrice;

    /**
     * Switched between the pending and reviewed images, first from the Intent status and again
     * after the server replies.
     */
    @ViewInject(R.id.iv_status)
    ImageView mStatusIv;

    /**
     * Visible only for pending orders, where a click opens mAlertDialog.
     */
    @ViewInject(R.id.btnRight)
    private Button mRightBtn;

    /**
     * Status text from the Intent; only the exact value "待审核" makes the order reviewable.
     */
    private String mOrderStatus;

    /**
     * Category from the Intent, sent unchanged as the bill type of the review request.
     */
    private String mOrderCategoryId;

    private BaseAdapter mAdapter = null;

    private ArrayList<ReSelectFood> mData = null;

    /**
     * Order details from the "food_details" extra; both the screen and the review request read
     * from it.
     */
    private ReviewOrderDetails resultData;
    /**
     * Rebuilt by initReviewOrderParam before each request and then handed to ReviewOrderTask.
     */
    private ReviewOrderParam reviewOrderParam;
    /**
     * Running sum of item amounts built up in initData, so rows with amounts "12.5" and "7.5" give
     * 20.0.
     */
    private double totalMoney = 0.0;
    private AlertDialog mAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the toolbar's up arrow, which initViews turns on.
        int i = item.getItemId();
        if (i == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void initData() {
        mOrderStatus = getIntent().getStringExtra("order_status");
        mOrderCategoryId = getIntent().getStringExtra("order_category_id");
        resultData = (ReviewOrderDetails) getIntent().getSerializableExtra("food_details");
        if (resultData == null) {
            // Without the order details there is nothing to show or review.
            MyToast.show("查看详情失败");
            finish();
            return;
        }

        // Must run after the null check because the dialog message reads the order number from
        // resultData, and before the click listener that shows the dialog.
        initDialog();

        if (mOrderStatus.equals("待审核")) {
            mStatusIv.setImageResource(R.drawable.please_not_reviewed);
            mRightBtn.setVisibility(View.VISIBLE);
            mRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAlertDialog.show();
                }
            });
        } else {
            mRightBtn.setVisibility(View.GONE);
            mStatusIv.setImageResource(R.drawable.please_reviewed);
        }

        if (resultData != null){
            tvOrderId.setText(resultData.getOrderNo());
            tvOrderDate.setText(resultData.getOccurDate());
            tvDepartment.setText(resultData.getDepName());
            tvSupplyOrg.setText(resultData.getSupplierName());
            tvUserId.setText(resultData.getHandlerName());
            tvRemark.setText(resultData.getNote());
        }

        List<ReSelectFood> goodsList = resultData.getGoodsList();

        if (goodsList != null && goodsList.size() > 0){
            for (ReSelectFood food : goodsList){
                // Each amount string is parsed with Double.valueOf, so the same text shown in the
                // row is what gets added to the total.
                totalMoney += Double.valueOf(food.getAmount()); //订单总金额
                View view = bindView(food);
                llReviewList.addView(view);
            }
            // The count is the number of rows, so three goods give "共计:3项".
            tvSumNumber.setText("共计:"+String.valueOf(goodsList.size())+"项");
            tvSumPrice.setText("金额:"+ StringUtils.doubleToStr(totalMoney));
        }
    }

    /**
     * 创建审核提示框
     */
    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否对"+resultData.getOrderNo()+"进行审核?");
        // Confirming sends the review request for the order already loaded into resultData.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getWebReviewOrderBack(resultData);
            }
        });
        // The negative button has an empty handler, so it only closes the dialog.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        mAlertDialog = builder.create();
    }

    public View bindView(ReSelectFood orderItem) {
        // Each call inflates a new, unattached row, and initData appends the rows in list order.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_review_order_details_item, null);
        ((TextView)view.findViewById(R.id.tv_food_name)).setText(orderItem.getFullName());
        ((TextView)view.findViewById(R.id.tv_food_unit)).setText(orderItem.getPrice());
        ((TextView)view.findViewById(R.id.tv_food_number)).setText(orderItem.getQty());
        ((TextView)view.findViewById(R.id.tv_food_price)).setText(orderItem.getAmount());
        return view;
    }

    @Override
    protected void initViews() {
        // The toolbar is the action bar with an empty title, and its up arrow is handled in
        // onOptionsItemSelected.
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * 获取data传给后台做分析，返回是否审核成功
     * */
    private void getWebReviewOrderBack(ReviewOrderDetails data) {

        // The loading dialog shown here is closed in both branches of the callback.
        showDialog();
        // The request sends the param object built here.
        initReviewOrderParam(data);

        new ReviewOrderTask().startReviewOrderTask(new ReviewOrderTask.ReviewOrderBackListener() {
            @Override
            public void getWebDataBack(ReviewOrderEntity returnData) {
                // Success requires both a reply and a return code of exactly "0"; a null reply
                // counts as a failure.
                if (returnData != null && "0".equals(returnData.getCodeReturn())) {
                    MyToast.show("审核成功");
                    mStatusIv.setImageResource(R.drawable.please_reviewed);
                    // The button is disabled and hidden before finish so that it cannot send the
                    // order a second time.
                    mRightBtn.setClickable(false);
                    mRightBtn.setOnClickListener(null);
                    mRightBtn.setVisibility(View.GONE);
                    cancelDialog();
                    finish();
                } else {
                    MyToast.show("审核失败");
                    // On failure the pending image returns and the button stays, so the user can
                    // confirm again.
                    mStatusIv.setImageResource(R.drawable.please_not_reviewed);
                    cancelDialog();
                }
            }
        }, reviewOrderParam);
    }

    private void initReviewOrderParam(ReviewOrderDetails data){
        // Chain, organisation and operator ids come from the login info saved under "login_info".
        LoginInfo loginInfo = (LoginInfo) PreferencesUtils.getObject("login_info");
        if (loginInfo != null){
            reviewOrderParam = new ReviewOrderParam();
            reviewOrderParam.setChainOrgId(loginInfo.getChainOrgId());
            reviewOrderParam.setOrgId(loginInfo.getOrgId());
            reviewOrderParam.setBId(data.getBId());
            reviewOrderParam.setOperatorId(loginInfo.getUserId());
            // The bill type comes from the Intent's category rather than from the order details.
            reviewOrderParam.setBillType(mOrderCategoryId);
        }else {
            MyToast.show("登录失效请重新登录");
        }
    }
}
