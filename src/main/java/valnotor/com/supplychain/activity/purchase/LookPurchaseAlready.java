/*
 * Lists the purchase items stored as ReSelectFood rows in the local xUtils database, lets the user
 * delete a row after a confirmation dialog, and edit each row's price or quantity on a custom
 * on-screen keyboard. initData loads every row into mData and binds them through MyAdapter.
 * Tapping a price or quantity cell records the row position and that cell's TextView, sets
 * change_type and opens the keyboard. The keyboard's OK callback then writes the typed text into
 * both the TextView and the matching mData entry. A delete reaches the database at once, while
 * edits are written back only by the save button.
 */
package valnotor.com.supplychain.activity.purchase;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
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

@ContentView(R.layout.layout_purchase_already)
public class LookPurchaseAlready extends BaseActivity {
    @ViewInject(R.id.lv_food_list)
    private ListView lvFoodList;
    private BaseAdapter mAdapter = null;
    /**
     * Stays null when the table is empty or the query throws, and MyAdapter then receives null;
     * the save button checks for that case.
     */
    private ArrayList<ReSelectFood> mData = null;
    private DbManager dbManager;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.btnRight)
    private Button saveBtn;
    private AlertDialog dialog = null;
    private KeyboardUtil keyboardUtil;
    @ViewInject(R.id.rl_keyboard)
    private RelativeLayout rlKeyboard;
    @ViewInject(R.id.et_amount)
    private XEditText etShow;
    /**
     * TextView of the last tapped quantity or price cell, written directly by onOK before the
     * adapter refresh.
     */
    private TextView tvShowNumber;
    private TextView tvShowPirce;
    /**
     * Index into mData of the row whose cell opened the keyboard; onOK uses it to pick the entry
     * that receives the value.
     */
    private int addPositionClick;
    // 1 = editing price, 2 = editing quantity, -1 = nothing being edited
    private int change_type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initKeyboard looks its views up by id, so it runs after super.onCreate.
        initKeyboard();
    }
    @Override
    protected void initData() {
        dbManager = x.getDb(MyApplication.instance.getDaoConfig());
        try {
            List<ReSelectFood> resultDataList = dbManager.selector(ReSelectFood.class).findAll();
            // The copy is made only when at least one row comes back, so an empty table leaves
            // mData null rather than empty.
            if (resultDataList != null && resultDataList.size() > 0) {
                mData = new ArrayList<>();
                for (ReSelectFood resultData : resultDataList) {
                    mData.add(resultData);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        mAdapter = new MyAdapter<ReSelectFood>(mData, R.layout.layout_look_food_list_item) {
            @Override
            public void bindView(ViewHolder holder, final ReSelectFood obj, final int position) {
                holder.setText(R.id.tv_food_name, obj.getFullName());
                holder.setText(R.id.tv_food_index, obj.getGoodsNo());
                holder.setText(R.id.tv_food_price, obj.getPrice());
                holder.setText(R.id.tv_food_unit, "元/" + obj.getUnit());
                holder.setText(R.id.tv_food_number, obj.getQty());
                holder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (obj != null) {
                            // The dialog is rebuilt on every tap, so its confirm button deletes
                            // exactly this binding's obj and position.
                            initDialog(obj, position);
                            dialog.show();
                        }
                    }
                });
                holder.setOnClickListener(R.id.ll_food_number, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.d("商品数量被点击");
                        addPositionClick = position;
                        // v is the ll_food_number container, so the search finds only this row's
                        // quantity TextView.
                        tvShowNumber = (TextView) v.findViewById(R.id.tv_food_number);
                        // change_type must be set before showKeyBoard, which reads it to choose
                        // the hint and keyboard type.
                        change_type = 2;
                        showKeyBoard();
                    }
                });
                holder.setOnClickListener(R.id.liear_price, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addPositionClick = position;
                        tvShowPirce = (TextView) v.findViewById(R.id.tv_food_price);
                        change_type = 1;
                        showKeyBoard();
                    }
                });
            }
        };
        lvFoodList.setAdapter(mAdapter);
    }

    private void initDialog(final ReSelectFood obj, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否删除商品" + obj.getFullName() + "?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The database delete runs first; the list entry is removed and the view
                    // refreshed only if it doesn't throw. Deleting position 2 of 5 entries leaves
                    // 4, and the later rows shift down by one.
                    dbManager.delete(obj);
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
     * xUtils binds this method to clicks on btnRight through the annotation.
     */
    @Event(R.id.btnRight)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRight:
                if (mData != null && mData.size() > 0) {
                    try {
                        // Price and quantity edits live only in mData until this update writes
                        // them back. Leaving through back or home skips it. A failed update keeps
                        // the screen open after the failure toast.
                        dbManager.update(mData);
                    } catch (DbException e) {
                        e.printStackTrace();
                        MyToast.show("保存失败");
                        return;
                    }
                    finish();
                } else {
                    MyToast.show("您没有选择任何商品");
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

        }
        // After finish the item is still passed to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        // An empty title keeps the toolbar from showing the activity label.
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initKeyboard() {
        etShow = (XEditText) findViewById(R.id.et_amount);
        keyboardUtil = new KeyboardUtil(this, etShow);
        rlKeyboard = (RelativeLayout) findViewById(R.id.rl_keyboard);
        // Input type 0 keeps the system soft keyboard from opening, so text only comes from
        // KeyboardUtil.
        etShow.setInputType(0);
        keyboardUtil.setKeyboardListener(new KeyboardUtil.KeyboardListener() {
            @Override
            public void onOK() {
                String result = etShow.getText().toString();
                // Empty input leaves price and quantity untouched, but the keyboard still closes
                // and change_type is still reset.
                if (!TextUtils.isEmpty(result)) {
                    switch (change_type) {
                        case 1:
                            tvShowPirce.setText(result);
                            tvShowPirce.invalidate();
                            // For example, tapping the price in the third row sets
                            // addPositionClick to 2; typing 12.5 and pressing OK stores "12.5" as
                            // that entry's price, held only in memory until saved.
                            mData.get(addPositionClick).setPrice(result);
                            mAdapter.notifyDataSetChanged();
                            break;
                        case 2:
                            tvShowNumber.setText(result);
                            tvShowNumber.invalidate();
                            mData.get(addPositionClick).setQty(result);
                            mAdapter.notifyDataSetChanged();
                            break;
                    }
                }
                hideKeyBoard();
                // Resetting to -1 makes a later OK without a new tap match neither case.
                change_type = -1;
            }
        });
        // The right-hand drawable works as backspace: it removes the one character before the
        // cursor. With "123" and the cursor at 3 the field becomes "12"; an empty field or a
        // cursor at 0 is left unchanged.
        etShow.setDrawableRightListener(new XEditText.DrawableRightListener() {

            @Override
            public void onDrawableRightClick(View view) {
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

    protected void showKeyBoard() {
        rlKeyboard.setVisibility(View.VISIBLE);
        // Clears the previous entry so each edit starts from blank input.
        etShow.setText("");
        switch (change_type) {
            case 1: {
                etShow.setHint("请输入价格");
                break;
            }
            case 2: {
                etShow.setHint("请输入数量");
                break;
            }
        }
        // Passes the edit mode, 1 or 2, on to the keyboard; hideKeyBoard sets it back to -1.
        keyboardUtil.setType(change_type);
        keyboardUtil.showKeyboard();
    }

    protected void hideKeyBoard() {
        // The container is hidden along with the keyboard, which is what onKeyDown checks to tell
        // whether the keyboard is open.
        rlKeyboard.setVisibility(View.GONE);
        keyboardUtil.hideKeyboard();
        keyboardUtil.setType(-1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the keyboard container is visible, back only closes it and consumes the event;
        // otherwise the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                rlKeyboard.getVisibility() != View.GONE) {
            hideKeyBoard();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
