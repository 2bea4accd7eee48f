/*
 * Shows every ReSelectFood row stored in the local xUtils database as an editable list. The user
 * can delete an item, or change its price or quantity through an in-page numeric keyboard.
 * initData loads the rows and builds the adapter. Each row's click handlers store the tapped
 * position, the target TextView and a change type (1 price, 2 quantity) in shared fields, then
 * call showKeyBoard. The keyboard's onOK callback reads those fields to update both the row view
 * and the in-memory item. Edits reach the database only when the right toolbar button saves the
 * whole list.
 */
package valnotor.com.supplychain.activity.crossdocking.purchase;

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

/**
 * 已备货查看列表
 */
@ContentView(R.layout.layout_purchase_dock_already)
public class LookPurchaseDockFoodsAlready extends BaseActivity {
    private BaseAdapter mAdapter = null;
    /**
     * Holds the rows loaded in initData; it stays null when the table is empty or the query fails,
     * which the save handler reports as nothing selected.
     */
    private ArrayList<ReSelectFood> mData = null;
    /**
     * Chooses what showKeyBoard and onOK do: 1 edits the price, 2 the quantity; onOK sets it to -1
     * afterwards so neither branch runs until a row is tapped again.
     */
    private int change_type; // 1 价格变更 2数量变更 ，默认-1
    private DbManager dbManager;
    private AlertDialog dialog = null;
    /**
     * Index into mData of the row last tapped for editing; onOK writes the keyboard result to the
     * item at this index.
     */
    private int addPositionClick;
    /**
     * Quantity TextView of the tapped row, set directly by onOK so the new value shows at once.
     */
    private TextView tvShowNumber;
    private TextView tvShowPirce;
    private KeyboardUtil keyboardUtil;

    @ViewInject(R.id.lv_food_list)
    private ListView lvFoodList;

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.rl_keyboard)
    private RelativeLayout rlKeyboard;
    @ViewInject(R.id.et_amount)
    private XEditText etShow;

    @ViewInject(R.id.btnRight)
    private Button saveBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initKeyboard();
    }

    @Override
    protected void initData() {
        // The same DbManager is used later by the delete dialog and the save button.
        dbManager = x.getDb(MyApplication.instance.getDaoConfig());
        try {
            List<ReSelectFood> resultDataList = dbManager.selector(ReSelectFood.class)
                    .findAll();
            // A new list is made only when at least one row exists, so an empty table leaves mData
            // null and the adapter receives null.
            if (resultDataList != null && resultDataList.size() > 0) {
                mData = new ArrayList<>();
                for (ReSelectFood resultData : resultDataList) {
                    mData.add(resultData);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        mAdapter = new MyAdapter<ReSelectFood>(mData, R.layout.layout_dock_look_foods_list_item) {
            @Override
            public void bindView(final ViewHolder holder, final ReSelectFood obj, final int position) {
                holder.setText(R.id.tv_food_name, obj.getFullName());
                holder.setText(R.id.tv_food_index, obj.getGoodsNo());
                holder.setText(R.id.tv_food_price, obj.getPrice());
                holder.setText(R.id.tv_food_unit, "元/" + obj.getUnit());
                holder.setText(R.id.tv_food_number, obj.getQty());
                // A fresh dialog is built on each tap so its confirm button deletes this row's
                // object and position.
                holder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (obj != null) {
                            initDialog(obj, position);
                            dialog.show();
                        }
                    }
                });

                holder.setOnClickListener(R.id.ll_food_number, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.d("商品数量被点击");
                        // Position and mode must be set before showKeyBoard, which picks the hint
                        // and keyboard type from change_type; onOK later applies the input to this
                        // position.
                        addPositionClick = position;
                        // v is the quantity cell, so the search finds the quantity TextView of
                        // this row only.
                        tvShowNumber = (TextView) v.findViewById(R.id.tv_food_number);
                        change_type = 2;
                        showKeyBoard();

                    }
                });


                //添加价格变更点击
                holder.setOnClickListener(R.id.liear_price, new View.OnClickListener() {
                    public void onClick(View v) {
                        // Example: tapping the price of the third row sets addPositionClick to 2
                        // and change_type to 1; entering 12.5 and pressing OK then calls
                        // mData.get(2).setPrice("12.5").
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
                // The database delete runs first; the list entry is removed and the list redrawn
                // only if it succeeds, so a failed delete leaves the screen unchanged and shows a
                // toast.
                try {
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

    @Event(R.id.btnRight)
    private void onClick(View v) {


        switch (v.getId()) {
            case R.id.btnRight:
                // Guards against a null or empty list before any database write.
                if(mData==null||mData.size()<=0){
                    MyToast.show("您没有选择任何商品");
                    return;
                }
                try {
                    // Writes every row in mData back, including keyboard edits that until now
                    // changed only the in-memory objects; on failure the activity stays open so
                    // nothing is lost.
                    dbManager.update(mData);
                } catch (DbException e) {
                    e.printStackTrace();
                    MyToast.show("保存失败");
                    return;
                }
                finish();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();  //back button
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initKeyboard() {

        etShow = (XEditText) findViewById(R.id.et_amount);
        keyboardUtil = new KeyboardUtil(this, etShow);

        //键盘布局
        rlKeyboard = (RelativeLayout) findViewById(R.id.rl_keyboard);
        // TYPE_NULL keeps the system soft keyboard from opening for this field, so input comes
        // from the in-page keyboard.
        etShow.setInputType(InputType.TYPE_NULL);


        keyboardUtil.setKeyboardListener(new KeyboardUtil.KeyboardListener() {
            @Override
            public void onOK() {
                String result = etShow.getText().toString();
                // Empty input changes nothing, but the keyboard is still hidden and the mode reset
                // below.
                if (!TextUtils.isEmpty(result)) {
                    Log.d("result", "result==" + result);

                    switch (change_type) {
                        case 1:
                            //价格变更处理
                            tvShowPirce.setText(result);
                            // Setting the TextView directly and also updating mData keeps the
                            // value correct after notifyDataSetChanged rebinds the row from the
                            // item.
                            tvShowPirce.invalidate();

                            mData.get(addPositionClick).setPrice(result);

                            mAdapter.notifyDataSetChanged();
                            break;
                        case 2:
                            //商品数量变更处理
                            tvShowNumber.setText(result);
                            tvShowNumber.invalidate();
                            mData.get(addPositionClick).setQty(result);
                            mAdapter.notifyDataSetChanged();
                            break;
                    }
                }
                hideKeyBoard();
                // Reset after every OK so a stale mode cannot apply the next input to the wrong
                // field.
                change_type = -1;
            }
        });

        etShow.setDrawableRightListener(new XEditText.DrawableRightListener() {

            @Override
            public void onDrawableRightClick(View view) {
                // Removes the one character before the cursor: "123" with the cursor at 3 becomes
                // "12"; nothing happens at position 0 or on empty text.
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
        // The field is cleared on every opening, so a new value replaces the old one rather than
        // appending to it.
        etShow.setText("");
        switch (change_type) {
            case 1:
                etShow.setHint("请输入价格");
                break;
            case 2:
                etShow.setHint("请输入数量");
                break;
        }
        // The mode is passed to the keyboard before it is shown; hideKeyBoard sets it back to -1.
        keyboardUtil.setType(change_type);
        keyboardUtil.showKeyboard();
    }

    protected void hideKeyBoard() {
        rlKeyboard.setVisibility(View.GONE);
        keyboardUtil.hideKeyboard();
        keyboardUtil.setType(-1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While the keyboard panel is visible, Back only closes it and consumes the key; otherwise
        // it goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && rlKeyboard.getVisibility() != View.GONE) {
            hideKeyBoard();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
