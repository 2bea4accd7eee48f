/*
 * Shows one review order passed in through the launching intent, lists its goods, and lets the
 * user approve it while it is still pending. initData reads the intent extras and the stored login
 * info, builds the confirmation dialog, fills the header fields and inflates one row per goods
 * item. Confirming the dialog takes one of two paths. It either starts a payment through
 * PayProcess, whose result comes back through sendStatus, or it sends a review request through
 * ReviewOrderTask, whose callback updates the status image. On success, both paths close the
 * screen.
 */
package valnotor.com.supplychain.activity.review;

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
import valnotor.com.supplychain.activity.BaseActivity;
import valnotor.com.supplychain.activity.entity.LoginInfo;
import valnotor.com.supplychain.activity.frame.ConfirmAdapter;
import valnotor.com.supplychain.activity.frame.PayProcess;
import valnotor.com.supplychain.common.Arith;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.PreferencesUtils;
import valnotor.com.supplychain.common.apppay.AliPayUtils;
import valnotor.com.supplychain.http.task.Review.entity.ReviewDeliveryDetails;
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
 * The layout is bound through the xUtils ContentView annotation. Each ViewInject field below is
 * filled from this layout by its id.
 */
@ContentView(R.layout.activity_review_order_details)
public class ReviewDetailsActivity extends BaseActivity implements PayProcess.BackPayStatus {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;//标题
    @ViewInject(R.id.tv_order_id)
    private TextView tvOrderId;//订单号
    @ViewInject(R.id.tv_order_date)
    private TextView tvOrderDate;//订单日期
    @ViewInject(R.id.tv_department)
    private TextView tvDepartment;//供应部门
    @ViewInject(R.id.tv_supply_org)
    private TextView tvSupplyOrg;//供应单位
    @ViewInject(R.id.tv_user_id)
    private TextView tvUserId;//交货员
    @ViewInject(R.id.tv_remark)
    private TextView tvRemark;//备注
    @ViewInject(R.id.tv_sum_number)
    private TextView tvSumNumber;//共计食材
    @ViewInject(R.id.tv_sum_price)
    private TextView tvSumPrice;//金额
    /**
     * Holds the goods rows that initData adds by hand, one inflated view per item, with no adapter
     * behind it.
     */
    @ViewInject(R.id.lv_review_list)
    private LinearLayout llReviewList;
    @ViewInject(R.id.iv_status)
    ImageView mStatusIv;
    @ViewInject(R.id.btnRight)
    private Button mRightBtn;
    /**
     * Compared with "待审核" to decide whether the approve button is shown.
     */
    private String mOrderStatus; //订单状态
    /**
     * Sent as the bill type of the review request built in initReviewOrderParam.
     */
    private String mOrderCategoryId; //订单号类型
    private ReviewOrderDetails resultData;
    private AlertDialog mAlertDialog;
    /**
     * Rebuilt by initReviewOrderParam right before each review request. It is left unchanged when
     * no login info is stored.
     */
    private ReviewOrderParam reviewOrderParam;
    private BaseAdapter mAdapter = null;
    private ArrayList<ReSelectFood> mData = null;
    /**
     * Grows in initData by each goods item's amount string, parsed as a double.
     */
    private double totalMoney = 0.0d;
    /**
     * Copied from the login info's payment switch. Together with billType "201", it sends approval
     * through the payment path.
     */
    private boolean isNeedPay = false;
    private LoginInfo mLoginInfo = null;
    /**
     * Comes from the "amount" extra. It is shown as the order total and is parsed as a double when
     * paying, so it must hold a number for gotoPay.
     */
    private String amount = "0";
    private String billType = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in initViews, closes the screen.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initData() {
        mOrderStatus = getIntent().getStringExtra("order_status");
        mOrderCategoryId = getIntent().getStringExtra("order_category_id");
        resultData = (ReviewOrderDetails)getIntent().getSerializableExtra("food_details");
        if(resultData == null) {
            // Without the order details there is nothing to show or approve.
            MyToast.show("查看详情失败");
            finish();
            return;
        }
        // The amount and bill type are read only after the null check, since a missing order ends
        // the screen first.
        amount = getIntent().getStringExtra("amount");
        billType = getIntent().getStringExtra("type");

        // The login object saved in preferences supplies the payment switch here and the org and
        // user ids used later for payment.
        mLoginInfo = (LoginInfo) PreferencesUtils.getObject("login_info");
        isNeedPay = mLoginInfo.isPayOpenStatus();

        // The dialog must exist before the button listener below can show it, and it reads
        // resultData's order number, so it is built after the null check.
        initDialog();
        // Only a pending order gets a visible approve button. Any other status shows the reviewed
        // image and hides the button.
        if(mOrderStatus.equals("待审核")) {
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

        if(resultData != null) {
            tvOrderId.setText(resultData.getOrderNo());
            tvOrderDate.setText(resultData.getOccurDate());
            tvDepartment.setText(resultData.getDepName());
            tvSupplyOrg.setText(resultData.getSupplierName());
            tvUserId.setText(resultData.getHandlerName());
            tvRemark.setText(resultData.getNote());
        }
        List<ReSelectFood> goodsList = resultData.getGoodsList();
        if(goodsList != null && goodsList.size() > 0){
            for(ReSelectFood reSelectFood : goodsList) {
                // Each amount string is parsed with Double.valueOf, so items "12.5" and "7.5"
                // bring totalMoney to 20.0. A non-numeric amount throws a NumberFormatException.
                totalMoney = totalMoney + Double.valueOf(reSelectFood.getAmount());

                View convertView = bindView(reSelectFood);
                llReviewList.addView(convertView);
            }

            tvSumNumber.setText("共计:" + String.valueOf(goodsList.size()) + "项");
            // The total shown is the amount extra exactly as passed in, so "20.00" displays as
            // 金额:20.00.
            tvSumPrice.setText("金额:" + amount);
        }

    }

    private void initDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否对" + resultData.getOrderNo() + "进行审核?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Payment is taken only when the login's payment switch is on and the bill type is
                // "201". Every other case goes straight to the review request.
                if(isNeedPay && billType.equals("201")) {
                    gotoPay();
                }else{
                    getWebReviewOrderBack(resultData);
                }
            }
        });
        // Cancel adds nothing beyond the dialog dismissing itself.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        mAlertDialog = builder.create();
    }

    /**
     * Inflates one row with no parent view, and the caller attaches it to llReviewList. The four
     * text fields take the item's name, price, quantity and amount strings unchanged.
     */
    public View bindView(ReSelectFood reSelectFood) {
        View convertView = LayoutInflater.from(this).inflate(R.layout.activity_review_order_details_item, null);

        TextView fullName = (TextView) convertView.findViewById(R.id.tv_food_name);
        fullName.setText(reSelectFood.getFullName());

        TextView price = (TextView) convertView.findViewById(R.id.tv_food_unit);
        price.setText(reSelectFood.getPrice());

        TextView qty = (TextView) convertView.findViewById(R.id.tv_food_number);
        qty.setText(reSelectFood.getQty());

        TextView amount = (TextView)convertView.findViewById(R.id.tv_food_price);
        amount.setText(reSelectFood.getAmount());
        return convertView;
    }

    @Override
    protected void initViews() {
        // The toolbar becomes the action bar with an empty title and an up arrow, which
        // onOptionsItemSelected handles.
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * A non-positive amount such as "0" or "-3" stops here with a toast, before any progress
     * dialog is shown. Otherwise the bill id has its hyphens removed ("a1-b2" becomes "a1b2").
     * That stripped id is used as the payment order id and for the ConfirmAdapter entity. The
     * result arrives later in sendStatus.
     */
    private void gotoPay() {
        //支付金额小于或者等于0
        if(Double.parseDouble(amount) <= 0){
            MyToast.show("账单金额为0,无法进行支付");
            return;
        }
        showDialog();
        //调用支付方法
        String bid = resultData.getBId().replace("-", "");
        PayProcess process = new PayProcess(ReviewDetailsActivity.this, this);
        process.pay(bid, Double.parseDouble(amount),
                mLoginInfo.getLoginOrgId(),
                new ConfirmAdapter().createEntity(mLoginInfo, bid),
                AliPayUtils.orgOrderSubject(mLoginInfo.getOrgName() , resultData.getOrderNo()));
    }

    /**
     * @param isSend
     *          支付接入状态
     *          true:后台生成单据成功
     *          false:后台生成单据失败
     *
     * @param status
     *          错误码
     * */
    @Override
    public void sendStatus(boolean isSend, int status) {
        // Closes the progress dialog that gotoPay opened. On success the order is marked reviewed,
        // the button is disabled and hidden, and the screen finishes. On failure the status code
        // picks the message: 0 and 1000001 to 1000003 are back-end failures, 500 means no network,
        // and any other code asks the user to retry.
        cancelDialog();
        if(isSend){
            mStatusIv.setImageResource(R.drawable.please_reviewed);
            mRightBtn.setClickable(false);
            mRightBtn.setOnClickListener(null);
            mRightBtn.setVisibility(View.GONE);
            finish();
        }else{
            String message = "";
            if(status == 0){
                //调用后台存单失败
                message = "后台存单失败,请联系管理员";
            }else if(status == 1000001){
                //生成单据失败
                message = "生成单据失败,请联系管理员";
            }else if(status == 1000002){
                //订单加签失败
                message = "订单加签失败,请联系管理员";
            }else if(status == 1000003){
                //订单支付失败
                message = "订单支付失败,请联系管理员";
            }else if(status == 500) {
                message = "网络不通畅";
            } else {
                message = "订单异常,请重试";
            }
            MyToast.show(message);
            mStatusIv.setImageResource(R.drawable.please_not_reviewed);
        }
    }

    /**
     * A null or empty list gives Arith.round(0.0, 2). Otherwise, each item adds Arith.mul of its
     * parsed quantity and price, and the sum is passed through Arith.round with 2. A quantity or
     * price that is not numeric throws a NumberFormatException.
     */
    private double getReSelectTotalAmount(List<ReSelectFood> reSelectFoodList) {
        double totalMoney = 0.0;
        if(reSelectFoodList == null || reSelectFoodList.isEmpty()) {
            return Arith.round(totalMoney,2);
        }
        for(int i = 0; i<reSelectFoodList.size(); i++) {
            ReSelectFood reSelectFood = reSelectFoodList.get(i);
            totalMoney += Arith.mul(Double.parseDouble(reSelectFood.getQty()) ,Double.parseDouble(reSelectFood.getPrice()));
        }
        return Arith.round(totalMoney,2);
    }

    /**
     * Same flow as the overload below, but takes delivery details and builds the parameter from
     * their bill id.
     */
    private void getWebReviewOrderBack(ReviewDeliveryDetails confirmDeliveryDetails){
        showDialog();
        initReviewOrderParam(confirmDeliveryDetails);//初始化reviewOrderParam
        ReviewOrderTask reviewOrderTask = new ReviewOrderTask();
        reviewOrderTask.startReviewOrderTask(new ReviewOrderTask.ReviewOrderBackListener() {
            @Override
            public void getWebDataBack(ReviewOrderEntity reviewOrderEntity) {
                // Success requires a non-null response whose return code is exactly "0". A null
                // response or any other code counts as failure and keeps the screen open, so the
                // user can approve again.
                if(reviewOrderEntity!= null && "0".equals(reviewOrderEntity.getCodeReturn())) {
                    MyToast.show("审核成功");
                    mStatusIv.setImageResource(R.drawable.please_reviewed);
                    mRightBtn.setClickable(false);
                    mRightBtn.setOnClickListener(null);
                    mRightBtn.setVisibility(View.GONE);
                    cancelDialog();
                    finish();
                }else{
                    MyToast.show("审核失败");
                    mStatusIv.setImageResource(R.drawable.please_not_reviewed);
                    cancelDialog();
                }
            }
        }, reviewOrderParam);
    }

    /**
     * The dialog's confirm path passes resultData, declared as ReviewOrderDetails, to this
     * overload. A progress dialog stays up until the task's callback cancels it in either branch.
     */
    private void getWebReviewOrderBack(ReviewOrderDetails confirmDeliveryDetails){
        showDialog();
        initReviewOrderParam(confirmDeliveryDetails);//初始化reviewOrderParam
        ReviewOrderTask reviewOrderTask = new ReviewOrderTask();
        reviewOrderTask.startReviewOrderTask(new ReviewOrderTask.ReviewOrderBackListener() {
            @Override
            public void getWebDataBack(ReviewOrderEntity reviewOrderEntity) {
                if(reviewOrderEntity!= null && "0".equals(reviewOrderEntity.getCodeReturn())) {
                    MyToast.show("审核成功");
                    mStatusIv.setImageResource(R.drawable.please_reviewed);
                    mRightBtn.setClickable(false);
                    mRightBtn.setOnClickListener(null);
                    mRightBtn.setVisibility(View.GONE);
                    cancelDialog();
                    finish();
                }else{
                    MyToast.show("审核失败");
                    mStatusIv.setImageResource(R.drawable.please_not_reviewed);
                    cancelDialog();
                }
            }
        }, reviewOrderParam);
    }

    /**
     * The chain org, org and operator ids come from the stored login info, the bill id comes from
     * the order details, and the bill type comes from mOrderCategoryId. Without stored login info
     * it only shows a toast.
     */
    private void initReviewOrderParam(ReviewOrderDetails confirmDeliveryDetails){
        LoginInfo loginInfo = (LoginInfo) PreferencesUtils.getObject("login_info");
        if (loginInfo != null) {
            reviewOrderParam = new ReviewOrderParam();
            reviewOrderParam.setChainOrgId(loginInfo.getChainOrgId());
            reviewOrderParam.setOrgId(loginInfo.getOrgId());
            reviewOrderParam.setBId(confirmDeliveryDetails.getBId());
            reviewOrderParam.setOperatorId(loginInfo.getUserId());
            reviewOrderParam.setBillType(mOrderCategoryId);
        }else{
            MyToast.show("登录失效请重新登录");
        }
    }

    /**
     * Mirrors the overload above for delivery details, filling the same five values into a new
     * ReviewOrderParam.
     */
    private void initReviewOrderParam(ReviewDeliveryDetails confirmDeliveryDetails) {
        LoginInfo loginInfo = (LoginInfo) PreferencesUtils.getObject("login_info");
        if (loginInfo != null) {
            reviewOrderParam = new ReviewOrderParam();
            reviewOrderParam.setChainOrgId(loginInfo.getChainOrgId());
            reviewOrderParam.setOrgId(loginInfo.getOrgId());
            reviewOrderParam.setBId(confirmDeliveryDetails.getBId());
            reviewOrderParam.setOperatorId(loginInfo.getUserId());
            reviewOrderParam.setBillType(mOrderCategoryId);
        }else{
            MyToast.show("登录失效请重新登录");
        }
    }

}
