package valnotor.com.supplychain.activity.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 可搜索的列表适配器：按“名称+拼音”过滤，子类只需实现 bindView（data 为当前显示的列表）
 */
public abstract class Adapter<T> extends BaseAdapter implements Filterable {

    private final ArrayList<T> mAllData;
    private ArrayList<T> mData;
    private final int mLayoutRes;
    private final Map<String, String> mSpellMap;   // 名称+拼音 -> 名称

    public Adapter(ArrayList<T> data, int layoutRes, Map<String, String> spellMap) {
        this.mAllData = data;
        this.mData = data;
        this.mLayoutRes = layoutRes;
        this.mSpellMap = spellMap;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(mLayoutRes, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, getItem(position), position, mData);
        return convertView;
    }

    public abstract void bindView(ViewHolder holder, T obj, int position, ArrayList<T> data);

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<T> found = new ArrayList<>();
                String text = constraint == null ? "" : constraint.toString().trim().toLowerCase();
                for (T item : mAllData) {
                    for (Map.Entry<String, String> entry : mSpellMap.entrySet()) {
                        if (entry.getValue().equals(String.valueOf(item))
                                && entry.getKey().toLowerCase().contains(text)) {
                            found.add(item);
                            break;
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                mData = (ArrayList<T>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public static class ViewHolder {

        private final SparseArray<View> mViews = new SparseArray<>();
        private final View mItem;

        public ViewHolder(View item) {
            this.mItem = item;
        }

        private View getView(int id) {
            View view = mViews.get(id);
            if (view == null) {
                view = mItem.findViewById(id);
                mViews.put(id, view);
            }
            return view;
        }

        public void setText(int id, String text) {
            ((TextView) getView(id)).setText(text);
        }

        public void setOnClickListener(int id, View.OnClickListener listener) {
            getView(id).setOnClickListener(listener);
        }
    }
}
