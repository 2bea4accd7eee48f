/*
 * Feeds inventory category beans to a Spinner and shows each bean's name in the platform's stock
 * spinner layouts. The closed view and the drop-down rows share one binding method and differ only
 * in the layout they inflate.
 */
package valnotor.com.supplychain.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import valnotor.com.supplychain.http.task.inventorytask.entity.InventoryCategoryBean;

/**
 * 盘点类型下拉框适配器
 */
public class InventoryCategorySpinnerAdapter extends BaseAdapter {

    private Context mContext;
    private List<InventoryCategoryBean.ResultDataBean> mList;

    public InventoryCategorySpinnerAdapter(Context context, List<InventoryCategoryBean.ResultDataBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the spinner can be given this adapter before the
        // categories arrive.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindName(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindName(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Inflates only when no recycled view is passed in; the cast to TextView works because both
     * platform layouts have a text view as their root.
     */
    private View bindName(int position, View convertView, ViewGroup parent, int layoutRes) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layoutRes, parent, false);
        }
        ((TextView) convertView).setText(mList.get(position).getName());
        return convertView;
    }
}
