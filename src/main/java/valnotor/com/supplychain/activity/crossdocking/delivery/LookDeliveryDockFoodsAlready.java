/*
 * Lists every ReSelectFood row stored in the local xUtils database and lets the user delete a row
 * after confirming, or change a row's price or quantity on an on-screen numeric keypad. initData
 * loads the rows into mData, which backs the list adapter. A tap on a row's price or quantity
 * stores the row position, the tapped TextView and the edit kind in fields, then opens the keypad;
 * the keypad's OK callback reads those fields to update both the view and mData. Deletes reach the
 * database at once, while edits reach it only through the right toolbar button.
 */
package valnotor.com.supplychain.activity.crossdocking.delivery;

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

import valnotor.com.supplychain.MyApplication;
import valnotor.com.supplychain.R;
import valnotor.com.supplychain.activity.BaseActivity;
import valnotor.com.supplychain.activity.adapter.MyAdapter;
import valnotor.com.supplychain.common.LogUtils;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.common.keyboard.KeyboardUtil;
import valnotor.com.supplychain.common.keyboard.XEditText;
import valnotor.com.supplychain.http.task.one.entity.ReSelectFood;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.layout_delivery_dock_already)
public class LookDeliveryDockFoodsAlready extends BaseActivity {

    /** 键盘修改价格 */
    private static final int CHANGE_PRICE = 1;
    /** 键盘修改数量 */
    private static final int CHANGE_NUMBER = 2;

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.btnRight)
    private Button saveBtn;

    @ViewInject(R.id.lv_food_list)
    private ListView lvFoodList;

    /**
     * Opened in initData and used later by the delete dialog and the save button, so both rely on
     * initData having run first.
     */
    private DbManager dbManager;
    private BaseAdapter mAdapter = null;
    /**
     * Stays null when the query finds no rows or throws, so the adapter is built over null and the
     * save button treats null as empty.
     */
    private ArrayList<ReSelectFood> mData = null;
    /**
     * Rebuilt for each delete tap, so it always refers to the row that was tapped last.
     */
    private AlertDialog dialog = null;
    /* 数字键盘所用 */
    @ViewInject(R.id.rl_keyboard)
    private RelativeLayout rlKeyboard;
    private KeyboardUtil keyboardUtil;
    @ViewInject(R.id.et_amount)
    private XEditText etShow;
    /**
     * Adapter position of the row last tapped for editing; onOK uses it to index mData.
     */
    private int addPositionClick;
    /**
     * Taken from the tapped row and only read in onOK when change_type is CHANGE_PRICE, which is
     * set in the same click handler.
     */
    private TextView tvShowPirce;
    private TextView tvShowNumber;
    /** 标志当前键盘使用时修改的是价格？还是数量？ */
    private int change_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initKeyboard runs after super.onCreate, because it looks its views up with findViewById.
        super.onCreate(savedInstanceState);
        // 初始化键盘
        initKeyboard();

    }

    @Override
    protected void initData() {

        dbManager = x.getDb(MyApplication.instance.getDaoConfig());
        try {
            List<ReSelectFood> resultDataList = dbManager.selector(ReSelectFood.class).findAll();

            // On a null or empty result mData stays null rather than becoming an empty list.
            if (resultDataList != null && resultDataList.size() > 0) {
                mData = new ArrayList<ReSelectFood>();

                for (ReSelectFood resultData : resultDataList) {

                    mData.add(resultData);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        mAdapter = new MyAdapter<ReSelectFood>(mData, R.layout.layout_dock_look_foods_list_item) {

            @Override
            public void bindView(ViewHolder holder, final ReSelectFood obj, final int position) {

                holder.setText(R.id.tv_food_name, obj.getFullName());
                holder.setText(R.id.tv_food_index, obj.getGoodsNo());
                holder.setText(R.id.tv_food_price, obj.getPrice());
                holder.setText(R.id.tv_food_unit, "元/" + obj.getUnit());
                holder.setText(R.id.tv_food_number, obj.getQty());
                // Each bind hands this row's object and position to initDialog, then shows the new
                // dialog.
                holder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (obj != null) {
                            initDialog(obj, position);
                            dialog.show();

                        }
                    }
                });

                // 点击数量修改数量
                holder.setOnClickListener(R.id.ll_food_number, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.d("商品数量被点击");

                        // v is the tapped container, and findViewById searches v's own subtree, so
                        // it returns the quantity text of that row only.
                        addPositionClick = position;
                        // 获取点击的textView
                        tvShowNumber = (TextView) v.findViewById(R.id.tv_food_number);
                        // Set before showKeyBoard, which picks the hint and the keypad type from
                        // change_type.
                        change_type = CHANGE_NUMBER;
                        showKeyBoard();
                    }
                });
                // 点击价格修改价格
                holder.setOnClickListener(R.id.liear_price, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addPositionClick = position;
                        // 获取点击的textView
                        tvShowPirce = (TextView) v.findViewById(R.id.tv_food_price);
                        change_type = CHANGE_PRICE;
                        showKeyBoard();
                    }
                });

            }
        };
        lvFoodList.setAdapter(mAdapter);
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initDialog(final ReSelectFood obj, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否删除商品" + obj.getFullName() + "?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dbManager.delete(obj);
                    // Runs only after the database delete succeeds; on DbException the list is
                    // left as it was and a toast is shown.
                    mData.remove(position);
                    mAdapter.notifyDataSetChanged();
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

    /**
     * xUtils binds this private method to the right toolbar button.
     */
    @Event(value = {R.id.btnRight})
    private void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnRight:
                if(mData == null || mData.size()<=0){
                    MyToast.show("您没有选择任何商品");
                    return;
                }
                try {
                    // Price and quantity edits live only in mData until this update writes every
                    // row back. A failed update keeps the screen open.
                    dbManager.update(mData);
                } catch (DbException e) {
                    e.printStackTrace();
                    MyToast.show("保存失败");
                    return;
                }
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow finishes without calling update, so price and quantity edits are dropped,
        // while rows already deleted stay deleted.
        if(id == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Looks up etShow and rlKeyboard directly, even though both fields also carry ViewInject
     * annotations.
     */
    private void initKeyboard() {
        etShow = (XEditText) findViewById(R.id.et_amount);
        keyboardUtil = new KeyboardUtil(this, etShow);
        rlKeyboard = (RelativeLayout) findViewById(R.id.rl_keyboard);
        // 输入框不弹出系统键盘
        etShow.setInputType(InputType.TYPE_NULL);
        keyboardUtil
                .setKeyboardListener(new KeyboardUtil.KeyboardListener() {
                    @Override
                    public void onOK() {
                        String result = etShow.getText().toString();
                        // Empty input changes nothing, but the keypad still closes and the edit
                        // type is reset below.
                        if (!TextUtils.isEmpty(result)) {
                            switch (change_type) {
                                case CHANGE_NUMBER:
                                    tvShowNumber.setText(result);
                                    tvShowNumber.invalidate();
                                    // The typed text is stored as a string exactly as entered,
                                    // e.g. "12.5", and is written to the database only on save.
                                    mData.get(addPositionClick).setQty(result);
                                    // The refresh rebinds the rows from mData, so the text set
                                    // above is replaced by the same value from the model.
                                    mAdapter.notifyDataSetChanged();
                                    break;
                                case CHANGE_PRICE:
                                    tvShowPirce.setText(result);
                                    tvShowPirce.invalidate();
                                    mData.get(addPositionClick).setPrice(result);
                                    mAdapter.notifyDataSetChanged();
                                    break;
                                default:
                                    break;
                            }
                        }
                        hideKeyBoard();
                        // 将修改类型置空
                        change_type = -1;
                    }

                });

        // The right-hand drawable works as a backspace key for the amount field.
        etShow.setDrawableRightListener(new XEditText.DrawableRightListener() {

            @Override
            public void onDrawableRightClick(View view) {
                Editable edt = ((EditText) view).getText();
                // 获取光标位置
                int start = ((EditText) view).getSelectionStart();
                // With the cursor at 0 there is nothing before it; for "123" with the cursor at 3,
                // delete(2, 3) leaves "12".
                if (edt != null && edt.length() > 0 && start > 0) {
                    edt.delete(start - 1, start); // 删除光标位置的前一个字
                }
            }
        });

    }

    /** 显示键盘 */
    protected void showKeyBoard() {
        rlKeyboard.setVisibility(View.VISIBLE);
        // Cleared so each edit starts empty instead of showing the previous row's value.
        etShow.setText("");
        switch (change_type) {
            case CHANGE_PRICE:
                etShow.setHint("请输入价格");
                break;
            case CHANGE_NUMBER:
                etShow.setHint("请输入数量");
                break;
            default:
                break;
        }
        keyboardUtil.setType(change_type);
        keyboardUtil.showKeyboard();
    }

    /** 隐藏键盘 */
    protected void hideKeyBoard() {
        rlKeyboard.setVisibility(View.GONE);
        keyboardUtil.hideKeyboard();
        // Mirrors onOK setting change_type to -1, so neither the keypad nor the activity keeps the
        // last edit kind.
        keyboardUtil.setType(-1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the keypad is visible, the first Back press only hides it and is consumed; a
            // second press reaches the superclass.
            if (rlKeyboard.getVisibility() != View.GONE) {
                hideKeyBoard();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
