/*
 * Shows the inventory-type goods already stored in the local xUtils database as a list, lets the
 * user delete a row after confirming or change its quantity on a custom numeric keypad, and writes
 * the rows back to the database when the right toolbar button is pressed. initData loads the rows
 * into mData, which the list adapter binds. Tapping a quantity cell records the row position and
 * its TextView, then opens the keypad; the keypad's OK handler copies the typed value into that
 * TextView and the matching mData entry. Deletions reach the database at once, but quantity edits
 * are only stored on save.
 */
package valnotor.com.supplychain.activity.inventory;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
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
import valnotor.com.supplychain.common.Config;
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

@ContentView(R.layout.activity_inventory_already_select)
public class InventoryAlreadySelectActivity extends BaseActivity {
    /**
     * Opened in initData and used later by the delete dialog and the save button.
     */
    private DbManager dbManager;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.btnRight)
    private Button saveBtn;
    @ViewInject(R.id.lv_food_list)
    private ListView lvFoodList;
    private BaseAdapter mAdapter = null;
    /**
     * Stays null when the query returns no rows, which the save handler treats as nothing
     * selected.
     */
    private ArrayList<ReSelectFood> mData = null;

    private AlertDialog dialog = null;

    //自定义键盘
    @ViewInject(R.id.et_amount)
    private XEditText etShow;
    private KeyboardUtil keyboardUtil;
    @ViewInject(R.id.rl_keyboard)
    private RelativeLayout rlKeyboard;
    /**
     * Keypad mode handed to KeyboardUtil; onOK applies the entry to a quantity only while this is
     * 1.
     */
    private static int mInputType = 1;
    /**
     * Both this and addPositionClick are set by the quantity click before the keypad opens, so
     * onOK knows which view and which row to update.
     */
    private TextView tvShowNumber;  //被点击的商品数量显示控件
    private int addPositionClick; //商品数量的点击位置

    /*******
     * 初始化
     *****************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because initKeyboard looks its views up with findViewById.
        initKeyboard();
    }

    @Override
    protected void initData() {
        dbManager = x.getDb(MyApplication.instance.getDaoConfig());
        try {
            // Only rows whose GoodsType equals the inventory type are loaded; a null or empty
            // result leaves mData null.
            List<ReSelectFood> resultDataList = dbManager.selector(ReSelectFood.class).where("GoodsType", "=", Config.GoodsType.TYPE_INVENTORY).findAll();
            if (resultDataList != null && resultDataList.size() > 0) {
                mData = new ArrayList<ReSelectFood>();
                // Copied into an ArrayList so rows can later be removed by position.
                for (ReSelectFood resultData : resultDataList) {
                    mData.add(resultData);
                }
            }
        } catch (DbException e) {
            // A query failure is only logged; the adapter is still built with whatever mData
            // holds.
            e.printStackTrace();
        }
        mAdapter = new MyAdapter<ReSelectFood>(mData, R.layout.layout_goods_already_selected_item) {

            @Override
            public void bindView(MyAdapter.ViewHolder holder, final ReSelectFood obj, final int position) {
                holder.setText(R.id.tv_food_name, obj.getFullName());
                holder.setText(R.id.tv_food_index, obj.getGoodsNo());
                holder.setText(R.id.tv_food_price, obj.getPrice());
                holder.setText(R.id.tv_food_unit, "元/" + obj.getUnit());
                holder.setText(R.id.tv_food_number, obj.getQty());

                // A fresh dialog is built on each delete tap so its confirm button captures this
                // row's obj and position.
                holder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (obj != null) {
                            initDialog(obj, position);
                            dialog.show();
                        }
                    }
                });

                holder.setOnClickListener(R.id.ll_food_number, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LogUtils.d("商品数量被点击");
                        addPositionClick = position;
                        // The clicked view is the quantity container, so the TextView is found
                        // among its children.
                        tvShowNumber = (TextView) view.findViewById(R.id.tv_food_number);
                        showKeyBoard();
                    }
                });
            }
        };

        lvFoodList.setAdapter(mAdapter);
    }


    /**
     * 确认对话框
     */

    private void initDialog(final ReSelectFood obj, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否删除商品" + obj.getFullName() + "?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The database row is deleted first; if that throws, the list entry stays and
                    // a toast reports the failure.
                    dbManager.delete(obj);
                    // Removing by index shifts later rows down; notifyDataSetChanged rebinds them
                    // so their click handlers capture the new positions.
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

    /*******
     * 提交修改
     *****************************************************************/
    @Event(R.id.btnRight)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRight:
                // With nothing loaded or every row deleted there is nothing to save, so the screen
                // just closes.
                if (mData == null || mData.size() <= 0) {
                    MyToast.show("您没有选择任何商品");
                    finish();
                    break;
                }
                try {
                    // Writes every remaining row, including keypad-edited quantities, back to the
                    // database; the screen finishes whether or not this succeeds.
                    dbManager.update(mData);
                } catch (DbException e) {
                    e.printStackTrace();
                    MyToast.show("保存失败");
                }
                finish();
                break;
        }
    }

	/* ********ActionBar**************************/

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes the screen without saving quantity edits.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    /*******
     * 键盘操作
     ***************************************************************/
    private void initKeyboard() {
        etShow = (XEditText) findViewById(R.id.et_amount);
        keyboardUtil = new KeyboardUtil(this, etShow);
        rlKeyboard = (RelativeLayout) findViewById(R.id.rl_keyboard);
        // TYPE_NULL keeps the system soft keyboard closed so input comes only from the custom
        // keypad.
        etShow.setInputType(InputType.TYPE_NULL);
        keyboardUtil.setKeyboardListener(new KeyboardUtil.KeyboardListener() {
            @Override
            public void onOK() {
                String result = etShow.getText().toString();
                // Empty input changes nothing, but the keypad still closes.
                if (!TextUtils.isEmpty(result)) {
                    Log.d("result", "result==" + result);
                    if (mInputType == 1) {

                        tvShowNumber.setText(result);
                        tvShowNumber.invalidate();
                        // The quantity is stored as the typed string, e.g. entering 12 sets Qty to
                        // "12"; it reaches the database only when the save button is pressed.
                        mData.get(addPositionClick).setQty(result);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                hideKeyBoard();
            }
        });

        etShow.setDrawableRightListener(new XEditText.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view) {
                Editable editable = ((EditText) view).getText();
                int index = ((EditText) view).getSelectionStart();
                // Works as backspace: removes the character before the cursor, e.g. "125" with the
                // cursor at the end becomes "12"; nothing happens on empty text or at position 0.
                if (editable != null && editable.length() > 0 && index > 0) {
                    editable.delete(index - 1, index);
                }
            }
        });
    }


    /**
     * 显示键盘
     */
    protected void showKeyBoard() {
        rlKeyboard.setVisibility(View.VISIBLE);
        // Cleared so each entry starts empty instead of showing the previous input.
        etShow.setText("");
        if (mInputType == 1) {
            etShow.setHint("请输入数量");
        }
        keyboardUtil.setType(mInputType);
        keyboardUtil.showKeyboard();
    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyBoard() {
        rlKeyboard.setVisibility(View.GONE);
        keyboardUtil.hideKeyboard();
        keyboardUtil.setType(mInputType);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open keypad instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && rlKeyboard.getVisibility() != View.GONE) {
            hideKeyBoard();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
