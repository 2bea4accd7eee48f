/*
 * Shows the ReSelectFood rows saved in the local xUtils database as a list, and lets the user
 * delete a row after confirming, edit its price or quantity on a custom on-screen keyboard, and
 * write all rows back. initData loads the rows into mData and binds them with a MyAdapter. Tapping
 * a row's price or quantity stores the row index, the field kind in change_type and the tapped
 * TextView, then opens the keyboard panel. onOK copies the typed text into that TextView and into
 * the matching mData entry. The right toolbar button saves every row and closes the screen.
 */
package valnotor.com.supplychain.activity.delivery;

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

@ContentView(R.layout.layout_look_delivery_already)
public class LookDeliveryAlready extends BaseActivity {
	@ViewInject(R.id.lv_food_list)
	private ListView lvFoodList;

	@ViewInject(R.id.toolbar)
	private Toolbar toolbar;
	@ViewInject(R.id.btnRight)
	private Button saveBtn;
	@ViewInject(R.id.et_amount)
	private XEditText etShow;
	private KeyboardUtil keyboardUtil;
	@ViewInject(R.id.rl_keyboard)
	private RelativeLayout rlKeyboard;

	/**
	 * Index into mData of the row being edited; set on a tap and read in onOK.
	 */
	private int addPositionClick;
	/**
	 * Field being edited: 1 for price, 2 for quantity, -1 after OK; also passed to
	 * keyboardUtil.setType.
	 */
	private int change_type;

	private BaseAdapter mAdapter = null;
	/**
	 * Stays null when the table is empty or the query throws, and the adapter is then built with
	 * null.
	 */
	private ArrayList<ReSelectFood> mData = null;
	private AlertDialog dialog = null;
	private DbManager dbManager;
	private TextView tvShowNumber;
	private TextView tvShowPirce;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initKeyboard looks up etShow and rlKeyboard itself, so it runs only after
		// super.onCreate.
		initKeyboard();
	}

	@Override
	protected void initData() {
		dbManager = x.getDb(MyApplication.instance.getDaoConfig());
		try {
			List<ReSelectFood> resultDataList = dbManager.selector(
					ReSelectFood.class).findAll();
			// With 0 rows mData stays null, and the save button then reports that nothing was
			// chosen.
			if (resultDataList != null && resultDataList.size() > 0) {
				mData = new ArrayList<>();
				for (ReSelectFood resultData : resultDataList) {
					mData.add(resultData);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		// position and obj are final so the click listeners created for each row capture them.
		mAdapter = new MyAdapter<ReSelectFood>(mData,
				R.layout.layout_look_food_list_item) {
			@Override
			public void bindView(ViewHolder holder, final ReSelectFood obj,
					final int position) {
				holder.setText(R.id.tv_food_name, obj.getFullName());
				holder.setText(R.id.tv_food_index, obj.getGoodsNo());
				holder.setText(R.id.tv_food_price, obj.getPrice());
				holder.setText(R.id.tv_food_unit, "元/" + obj.getUnit());
				holder.setText(R.id.tv_food_number, obj.getQty());
				holder.setOnClickListener(R.id.tv_delete,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// initDialog rebuilds the dialog on each tap, so the dialog field
								// always holds the prompt for the row tapped last.
								if (obj != null) {
									initDialog(obj, position);
									dialog.show();
								}
							}
						});

				holder.setOnClickListener(R.id.ll_food_number,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								LogUtils.d("商品数量被点击");
								LookDeliveryAlready.this.addPositionClick = position;
								// v is the tapped ll_food_number container; the search of its
								// children finds this row's quantity TextView.
								tvShowNumber = (TextView) v
										.findViewById(R.id.tv_food_number);
								change_type = 2;
								showKeyBoard();
							}
						});

				holder.setOnClickListener(R.id.tv_food_price,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								LookDeliveryAlready.this.addPositionClick = position;
								// v is the price TextView itself, which findViewById returns
								// because its id matches.
								tvShowPirce = (TextView) v
										.findViewById(R.id.tv_food_price);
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
					// The row leaves mData only if the database delete did not throw, so the list
					// and the table stay matched.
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
			if (mData == null || mData.size() <= 0) {
				MyToast.show("您没有选择任何商品");
				return;
			}
			try {
				// Writes every row in mData, including edited prices and quantities; on failure
				// the screen stays open.
				dbManager.update(mData);
			} catch (DbException e) {
				e.printStackTrace();
				MyToast.show("保存失败");
				return;
			}

			// The screen closes once the update succeeded.
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void initViews() {
		setSupportActionBar(toolbar);
		setTitle("");
		// The up arrow shown here is handled in onOptionsItemSelected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	private void initKeyboard() {
		etShow = (XEditText) findViewById(R.id.et_amount);
		keyboardUtil = new KeyboardUtil(this, etShow);
		rlKeyboard = (RelativeLayout) findViewById(R.id.rl_keyboard);
		// An input type of 0 keeps the system keyboard closed, so text comes only from
		// KeyboardUtil.
		etShow.setInputType(0);
		keyboardUtil.setKeyboardListener(new KeyboardUtil.KeyboardListener() {
			@Override
			public void onOK() {
				String result = LookDeliveryAlready.this.etShow.getText()
						.toString();
				// Empty input leaves the row unchanged, but the panel still hides.
				if (!TextUtils.isEmpty(result)) {
					switch (change_type) {
					case 2:
						tvShowNumber.setText(result);
						tvShowNumber.invalidate();
						// The text is stored as typed, e.g. "12" becomes the row's quantity
						// string.
						mData.get(addPositionClick).setQty(result);
						mAdapter.notifyDataSetChanged();
						break;
					case 1:
						tvShowPirce.setText(result);
						tvShowPirce.invalidate();
						mData.get(addPositionClick).setPrice(result);
						mAdapter.notifyDataSetChanged();
					default:
						break;
					}
				}
				LookDeliveryAlready.this.hideKeyBoard();
				// change_type is reset after every OK, whether or not anything was entered.
				change_type = -1;
			}
		});

		etShow.setDrawableRightListener(new XEditText.DrawableRightListener() {
			@Override
			public void onDrawableRightClick(View view) {
				// Removes the character before the cursor: "123" with the cursor at 3 calls
				// delete(2, 3) and leaves "12"; at 0 nothing happens.
				Editable editable = ((EditText) view).getText();
				// 得到光标的位置
				int index = ((EditText) view).getSelectionStart();
				if (editable != null && editable.length() > 0) {
					if (index > 0)
						editable.delete(index - 1, index);
				}

			}
		});
	}

	protected void showKeyBoard() {
		rlKeyboard.setVisibility(View.VISIBLE);
		// Earlier input is cleared; callers must set change_type first because it picks the hint
		// and the keyboard type.
		etShow.setText("");
		switch (change_type) {
		case 1:
			etShow.setHint("请输入价格");
			break;

		case 2:
			etShow.setHint("请输入数量");
			break;
		}
		keyboardUtil.setType(change_type);
		keyboardUtil.showKeyboard();
	}

	// 隐藏键盘面板并重置键盘类型
	protected void hideKeyBoard() {
		rlKeyboard.setVisibility(View.GONE);
		keyboardUtil.hideKeyboard();
		// Only the keyboard's type is reset here; change_type itself is reset in onOK.
		keyboardUtil.setType(-1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按返回键的话，如果键盘present,则取消键盘
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& rlKeyboard.getVisibility() != View.GONE) {
			hideKeyBoard();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
