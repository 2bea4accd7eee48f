/*
 * Shows the goods chosen for an order, read as ReSelectFood rows from the local xUtils database,
 * and lets the user delete a row or retype its quantity on a custom keyboard, writing each change
 * back to the table. When the stored login info has payment switched on, a pay bar shows the
 * running total of quantity times price; otherwise it is hidden. Paying fills the order parameter
 * passed in by the previous screen with the stored goods and hands it to PayProcess. sendStatus
 * reacts to the result: on success it empties the goods table and closes the order-flow screens,
 * on failure it maps the code to a message. A quantity edit spans two calls, since a row click
 * stores change_type, addPositionClick and tvShowNumber, and the keyboard's onOK later reads them.
 */
package valnotor.com.supplychain.activity.one;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;

import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.R;
import valnotor.com.supplychain.activity.BaseActivity;
import valnotor.com.supplychain.activity.adapter.MyAdapter;
import valnotor.com.supplychain.activity.entity.LoginInfo;
import valnotor.com.supplychain.activity.frame.ConfirmAdapter;
import valnotor.com.supplychain.activity.frame.DocCreateAdapter;
import valnotor.com.supplychain.activity.frame.PayProcess;
import valnotor.com.supplychain.common.AppManager;
import valnotor.com.supplychain.common.Arith;
import valnotor.com.supplychain.common.GsonUtil;
import valnotor.com.supplychain.common.LogUtils;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.PreferencesUtils;
import valnotor.com.supplychain.common.keyboard.KeyboardUtil;
import valnotor.com.supplychain.common.keyboard.XEditText;
import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;
import valnotor.com.supplychain.http.task.one.entity.SavePleaseOrderParam;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_look_foods)
public class LookFoodsActivity extends BaseActivity implements PayProcess.BackPayStatus {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.btnRight)
    private Button saveBtn;

    @ViewInject(R.id.lv_food_list)
    private ListView lvFoodList;

    @ViewInject(R.id.rela_pay)
    private RelativeLayout mRelativeLayout;

    @ViewInject(R.id.btn_go_pay)
    private Button mBtnGoPay;

    @ViewInject(R.id.text_pay_money)
    private TextView mTvMoney;

    @ViewInject(R.id.rl_keyboard)
    private RelativeLayout rlKeyboard;

    @ViewInject(R.id.et_amount)
    private XEditText etShow;

    private BaseAdapter mAdapter = null;
    /**
     * Stays null when the query finds no rows or fails, so readers such as getTotalAmount and the
     * save button check for null first.
     */
    private ArrayList<ReSelectFood> mData = null;
    /**
     * Rebuilt by initDialog on every delete click, so it always refers to the row that was tapped.
     */
    private AlertDialog dialog = null;
    private DbManager dbManager;

    /**
     * Copied from the login info's pay switch in initData; it decides whether the pay bar is shown
     * and whether the price text is updated.
     */
    private boolean isNeedPay = false;

    /**
     * Drives the custom keyboard that types into etShow; its type follows change_type and goes
     * back to -1 when hidden.
     */
    private KeyboardUtil keyboardUtil;
    // 被点击数量的列表位置
    private int addPositionClick;
    /**
     * 修改类型，2表示修改商品数量，-1表示未在修改
     */
    private int change_type;

    /**
     * 点击的数量控件
     */
    private TextView tvShowNumber;

    /**
     * Order header received through the Intent; gotoPay sets its goods list before it goes to
     * PayProcess.
     */
    private SavePleaseOrderParam mParam;

    /**
     * Read from preferences in initData; supplies the pay switch, the org id and the entity built
     * for makeOrder.
     */
    private LoginInfo mLoginInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParam = (SavePleaseOrderParam) getIntent().getSerializableExtra("OrderMes");
        // initKeyboard looks up etShow and rlKeyboard with findViewById, so the content view must
        // already be set at this point.
        initKeyboard();
    }

    @Override
    protected void initData() {

        mLoginInfo = (LoginInfo) PreferencesUtils.getObject("login_info");
        //判断支付状态
        isNeedPay = mLoginInfo.isPayOpenStatus();
        if (isNeedPay) {
            mRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            mRelativeLayout.setVisibility(View.GONE);
        }


        // One manager opened with the app's DaoConfig serves every delete and update here and is
        // also passed to DocCreateAdapter.getGoodsList in gotoPay.
        dbManager = x.getDb(MyApplication.instance.getDaoConfig());
        try {
            List<ReSelectFood> resultDataList = dbManager.selector(ReSelectFood.class).findAll();
            // A list is created only when at least one row comes back; an empty table leaves mData
            // null.
            if (resultDataList != null && resultDataList.size() > 0) {
                mData = new ArrayList<>();
                for (ReSelectFood resultData : resultDataList) {
                    mData.add(resultData);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        // Listeners are created anew on each bind, so each one captures the row's current obj and
        // position.
        mAdapter = new MyAdapter<ReSelectFood>(mData, R.layout.look_food_listview_item) {

            @Override
            public void bindView(ViewHolder holder, ReSelectFood obj, int position) {
                holder.setText(R.id.tv_food_name, obj.getFullName());
                holder.setText(R.id.tv_food_index, obj.getGoodsNo());
                holder.setText(R.id.tv_food_price, obj.getPrice());
                holder.setText(R.id.tv_food_unit, "元/" + obj.getUnit());
                holder.setText(R.id.tv_food_number, obj.getQty());
                holder.setText(R.id.tv_note, obj.getNote());
                holder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (obj != null) {
                            initDialog(obj, position);
                            dialog.show();
                        }
                    }
                });
                // Stores the row index and the tapped quantity TextView, then sets change_type to
                // 2 so onOK writes the typed text into this row's quantity.
                holder.setOnClickListener(R.id.ll_food_number, new View.OnClickListener() {
                    //点击商品数量改变
                    @Override
                    public void onClick(View v) {
                        LogUtils.d("商品数量被点击");
                        addPositionClick = position;
                        tvShowNumber = (TextView) v.findViewById(R.id.tv_food_number);
                        change_type = 2;
                        showKeyBoard();
                    }
                });
            }
        };
        lvFoodList.setAdapter(mAdapter);

        // Called once the list is bound so the pay bar shows the total as soon as the screen
        // opens.
        updatePrice();
    }


    /**
     * Writes the total only when payment is on; with payment off the price text is never touched.
     */
    private void updatePrice() {
        Logger.d(isNeedPay);
        if (isNeedPay) {
            Logger.d(getTotalAmount());
            mTvMoney.setText("￥" + getTotalAmount());
        }
    }

    /**
     * If the database delete fails, the row stays in mData and the list is unchanged; if only the
     * later update fails, the row is already gone and just a toast appears.
     */
    private void initDialog(final ReSelectFood obj, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否删除商品" + obj.getFullName() + "?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //删除某一条数据
                try {
                    dbManager.delete(obj);
                    // Removing by index only after the database delete succeeds keeps the list and
                    // the table in step.
                    mData.remove(position);
                    mAdapter.notifyDataSetChanged();
                    try {
                        dbManager.update(mData);
                    } catch (DbException e1) {
                        e1.printStackTrace();
                        MyToast.show("保存失败");
                    }
                    // Recomputes the pay bar so the removed row's amount drops out of the total.
                    updatePrice();
                } catch (DbException e) {
                    e.printStackTrace();
                    MyToast.show("删除失败");
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog = builder.create();
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * xUtils routes clicks from both buttons to this method.
     */
    @Event(value = {R.id.btnRight, R.id.btn_go_pay})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRight:
                //点击保存按钮
                if (mData != null && mData.size() > 0) {
                    // Writes every row back, including quantities edited on the keyboard, before
                    // the screen closes.
                    try {
                        dbManager.update(mData);
                    } catch (DbException e) {
                        e.printStackTrace();
                        MyToast.show("保存失败");
                        return;
                    }
                    // Save only writes rows back. A save error is shown and the screen stays
                    // open.
                    updatePrice();
                    finish();
                } else {
                    MyToast.show("您没有选择任何商品");
                }
                break;
            case R.id.btn_go_pay:
                //去支付
                gotoPay();
                break;

        }
    }

    /**
     * The goods come from the database through DocCreateAdapter rather than from mData, so they
     * reflect the last rows written.
     */
    private void gotoPay() {
        mParam.setGoodsList(GsonUtil.getGsonInstance().toJson(DocCreateAdapter.getGoodsList(dbManager)));
        mParam.setGoodsList(DocCreateAdapter.getGoodsList(dbManager));
        PayProcess process = new PayProcess(mParam, this, this);
        // A zero total, for example an empty basket or rows whose prices are all zero, stops here
        // before any dialog opens or any order is made.
        if (process.getTotalAmount(mParam.getGoodsList()) == 0) {
            MyToast.show("总商品价格为0,无法进行支付");
            return;
        }

        // sendStatus calls cancelDialog, which closes the dialog opened here in both its branches.
        showDialog();
        process.makeOrder(mLoginInfo.getLoginOrgId(),new ConfirmAdapter().createEntity(mLoginInfo),mLoginInfo);
    }

    /**
     * 支付是否成功
     */
    @Override
    public void sendStatus(boolean isSendSuccess, int code) {
        // Runs first so the waiting dialog closes whether payment succeeded or failed.
        cancelDialog();
        Logger.d("支付 返回"+isSendSuccess);
        if (isSendSuccess) {
            //支付成功还是要重置
            try {
                // Deletes every ReSelectFood row, so the next order starts with an empty basket.
                dbManager.delete(ReSelectFood.class);
            } catch (DbException e) {
                e.printStackTrace();
            }
            // Saves an empty string under the "order_primary" key.
            PreferencesUtils.saveObject("order_primary","");
            //关闭下单流程相关的Activity
            List<Activity> activityStack = AppManager.getAppManager().getActivityStack();
            for (Activity activity : activityStack) {
                if (activity.getClass().getName().contains("SelectTypeActivity")) {
                    activity.finish();
                } else if (activity.getClass().getName().contains("SelectHistory")) {
                    activity.finish();
                } else if (activity.getClass().getName().contains("SelectContract")) {
                    activity.finish();
                } else if (activity.getClass().getName().contains("MakePleaseOrder")) {
                    activity.finish();
                }
            }
            finish();
        } else {
            String str;
            // For example, code 1000002 shows the order-signing message, and any code not listed
            // falls back to the generic payment failure text.
            if (code == 0) {
                str = "后台存单失败,请联系管理员";
            } else if (code == 1000001) {
                str = "生成单据失败,请联系管理员";
            } else if (code == 1000002) {
                str = "订单加签失败,请联系管理员";
            } else if (code == 1000003) {
                str = "订单支付失败,请联系管理员";
            } else {
                str = "支付失败";
            }
            MyToast.show(str);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen; the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * 初始化键盘
     */
    private void initKeyboard() {

        etShow = (XEditText) findViewById(R.id.et_amount);
        keyboardUtil = new KeyboardUtil(this, etShow);
        rlKeyboard = (RelativeLayout) findViewById(R.id.rl_keyboard);
        // TYPE_NULL keeps the field from working as ordinary text input, so its text comes from
        // the custom keyboard.
        etShow.setInputType(InputType.TYPE_NULL);
        keyboardUtil.setKeyboardListener(new KeyboardUtil.KeyboardListener() {
            @Override
            public void onOK() {
                // Empty input skips the switch and only hides the keyboard; case 1 does nothing
                // here.
                String result = etShow.getText().toString();
                ReSelectFood obj;
                if (!TextUtils.isEmpty(result)) {
                    switch (change_type) {
                        case 1:
                            break;
                        case 2:
                            tvShowNumber.setText(result);
                            tvShowNumber.invalidate();
                            obj = mData.get(addPositionClick);
                            // The quantity is stored as the typed string; getTotalAmount later
                            // parses it with Double.parseDouble.
                            obj.setQty(result);
                            mAdapter.notifyDataSetChanged();
                            if (mData != null && mData.size() > 0) {
                                try {
                                    dbManager.update(mData);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                    MyToast.show("保存失败");
                                }
                                if (isNeedPay) {
                                    mTvMoney.setText("￥" + getTotalAmount());
                                }
                            } else {
                                MyToast.show("您没有选择任何商品");
                                // Returning here skips hideKeyBoard and the reset below, so the
                                // keyboard stays open and change_type stays 2.
                                return;
                            }
                            break;
                    }
                }
                hideKeyBoard();
                // Resetting to -1 means later OK presses change nothing until another quantity
                // click sets the type again.
                change_type = -1;
            }
        });
        etShow
                .setDrawableRightListener(new XEditText.DrawableRightListener() {

                    @Override
                    public void onDrawableRightClick(View view) {
                        // Deletes the single character before the cursor; nothing happens when the
                        // field is empty or the cursor is at position 0.
                        Editable editable = ((EditText) view).getText();
                        int start = ((EditText) view).getSelectionStart();

                        if (editable != null && editable.length() > 0) {
                            if (start > 0) {
                                editable.delete(start - 1, start);
                            }
                        }
                    }
                });
    }

    /**
     * 显示键盘
     */
    protected void showKeyBoard() {
        rlKeyboard.setVisibility(View.VISIBLE);
        // Clearing the field means each edit starts blank rather than from the previous entry.
        etShow.setText("");
        switch (change_type) {
            case 1:
                etShow.setHint("请输入单价");
                break;

            case 2:
                etShow.setHint("请输入数量");
                break;

            default:
                break;
        }
        // The keyboard's type mirrors change_type, for example 2 when a quantity is being entered.
        keyboardUtil.setType(change_type);
        keyboardUtil.showKeyboard();
    }

    protected void hideKeyBoard() {
        rlKeyboard.setVisibility(View.GONE);//隐藏键盘布局
        keyboardUtil.hideKeyboard();//隐藏键盘
        keyboardUtil.setType(-1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the custom keyboard first and consumes the event; only when the keyboard is
        // hidden does back reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && !(rlKeyboard.getVisibility() == View.GONE)) {
            hideKeyBoard();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Sums Arith.mul of parsed quantity and price over all rows and passes the sum to Arith.round
     * with scale 2; for example, qty "2" with price "3.5" parses to 2.0 and 3.5 before
     * multiplying, and a qty or price that is not numeric makes Double.parseDouble throw
     * NumberFormatException.
     */
    public double getTotalAmount() {
        double total = 0;
        // Both a null list and an empty list give 0, which gotoPay's zero-total check also depends
        // on.
        if (mData == null) {
            return 0;
        }
        if (mData.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < mData.size(); i++) {
            total += Arith.mul(Double.parseDouble(mData.get(i).getQty()), Double.parseDouble(mData.get(i).getPrice()));
        }
        return Arith.round(total, 2);
    }
}
