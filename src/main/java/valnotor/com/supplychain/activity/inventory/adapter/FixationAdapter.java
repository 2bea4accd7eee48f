/*
 * Backs a list of goods rows for an inventory count screen and turns them into an upload list.
 * addAll replaces the rows, and getView binds each row's name, number, unit price and counted
 * quantity. Tapping the quantity passes the row position to the registered listener. The caller
 * then writes the entered number back through updateSingleData. getTotalPrice and getSaveGoodsList
 * both read the same rows, treating the 未盘点 string as the mark of a row not yet counted.
 */
package valnotor.com.supplychain.activity.inventory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import valnotor.com.supplychain.R;
import valnotor.com.supplychain.activity.inventory.InventoryFixationActivity;
import valnotor.com.supplychain.common.MyToast;
import valnotor.com.supplychain.http.task.inventorytask.entity.Goods;
import valnotor.com.supplychain.http.task.inventorytask.entity.InventorySingleCategoryBean;

import java.util.ArrayList;
import java.util.List;

public class FixationAdapter extends BaseAdapter {
    private Context mContext;
    private List<InventorySingleCategoryBean.GoodsInfo> mList;
    private LayoutInflater mLayoutInflater;
    /**
     * Receives the row position when a quantity is tapped; while it is null, taps do nothing.
     */
    private InventoryFixationActivity.OnItemCountClickListener mOnItemCountClickListener;
    public FixationAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        // Starts empty, and addAll refills this same list in place rather than swapping in the
        // caller's list.
        mList = new ArrayList<InventorySingleCategoryBean.GoodsInfo>();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A recycled row reuses the holder stored in its tag, which avoids repeating the
        // findViewById lookups on every bind.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.layout_inventory_custom_goods_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        InventorySingleCategoryBean.GoodsInfo goodsInfo  = mList.get(position);

        viewHolder.mNameTv.setText(goodsInfo.getGoodsName());
        viewHolder.mIdTv.setText("商品编号：" + goodsInfo.getGoodsNo());
        viewHolder.mPriceTv.setText("商品价格：" + goodsInfo.getPrice() + "元/" +goodsInfo.getUnit());
        // The due-count column is hidden but keeps its space in the layout, because INVISIBLE is
        // used rather than GONE.
        viewHolder.mDueTv.setVisibility(View.INVISIBLE);
        // Shows either a numeric string or the 未盘点 marker, and getTotalPrice and getSaveGoodsList
        // check for that marker.
        viewHolder.mActualBtn.setText(goodsInfo.getCheckQty());
        // The listener is set again on every bind so that a recycled row reports its current
        // position, not the one it was first built for.
        viewHolder.mActualBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemCountClickListener != null){
                    mOnItemCountClickListener.onClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Replaces all rows with a copy of the given items; a null argument leaves the list and the
     * display unchanged.
     */
    public void addAll(List<InventorySingleCategoryBean.GoodsInfo> goodsInfos){
        if (mList != null && goodsInfos != null){
            mList.clear();
            mList.addAll(goodsInfos);
            notifyDataSetChanged();
        }
    }

    /**
     * A null or empty entry is ignored, so the row keeps its old value; position must be a valid
     * index.
     */
    public void updateSingleData(int position, String num){
        if (!TextUtils.isEmpty(num)){
            mList.get(position).setCheckQty(num);
            notifyDataSetChanged();
        }
    }

    class ViewHolder{
        TextView mNameTv;
        TextView mIdTv;
        TextView mPriceTv;
        TextView mDueTv;
        TextView mActualBtn;
        public ViewHolder(View view){
            mIdTv = (TextView)view.findViewById(R.id.item_goods_id_tv);
            mPriceTv = (TextView)view.findViewById(R.id.item_goods_price_tv);
            mDueTv = (TextView)view.findViewById(R.id.item_goods_due_count_tv);
            mActualBtn = (TextView)view.findViewById(R.id.item_goods_actual_count_tv);
            mNameTv = (TextView)view.findViewById(R.id.item_goods_name_tv);

        }
    }

    /**
     * Each counted row adds quantity times price, so a row of "2" at "3.5" plus an uncounted row
     * gives 7.0. An empty list gives 0, and any other non-numeric string makes parseDouble throw
     * NumberFormatException.
     */
    public Double getTotalPrice(){
        double p = 0;
        for (InventorySingleCategoryBean.GoodsInfo info : mList){
            String checkQty = info.getCheckQty();
            String price = info.getPrice();
            if (!"未盘点".equals(checkQty)) {
                p += Double.parseDouble(checkQty) * Double.parseDouble(price);
            }
        }
        return p;
    }

    public void setOnItemCountClickListener(InventoryFixationActivity.OnItemCountClickListener onItemCountClickListener){
        this.mOnItemCountClickListener = onItemCountClickListener;
    }

    public List<Goods> getSaveGoodsList(){

        // Every row is checked before any Goods object is built, so a single uncounted row shows a
        // toast and returns null, and callers must handle null.
        for (InventorySingleCategoryBean.GoodsInfo info : mList){
            String checkQty = info.getCheckQty();
            if ("未盘点".equals(checkQty)){
                MyToast.show("您尚有商品未盘点，请盘点之后上传");
                return null;
            }
        }
        List<Goods> goods = new ArrayList<>();
        if (mList != null){
            Goods good = null;
            for (InventorySingleCategoryBean.GoodsInfo info : mList){
                good = new Goods();
                good.setGoodsId(info.getGoodsId());
                good.setPrice(info.getPrice());
                good.setCheckQty(info.getCheckQty());
                // Rate is turned into its string form by concatenation with an empty string.
                good.setRate(info.getRate() + "");
                goods.add(good);
            }
        }
        return goods;
    }
}
