/*
 * Filterable list adapter that keeps a full list and a currently shown list. getCount, getItem and
 * getView all read the shown list, and the Filter swaps it. Filtering searches the spelling map's
 * keys for the typed text and collects the names those keys map to. It keeps the items whose
 * String.valueOf equals one of those names, so an item's toString must return its name.
 */
package valnotor.com.supplychain.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 可筛选的列表适配器：按输入的文字匹配名称拼音（NameAndSpell），只显示匹配的名称
 */
public abstract class Adapter<T> extends BaseAdapter implements Filterable {

    /**
     * Full, unfiltered list; filtering reads it but never edits it.
     */
    private ArrayList<T> mData;
    /**
     * Shown list; it starts as the same object as mData and is replaced by a new list after each
     * filter run.
     */
    private ArrayList<T> mShowData;
    private int mLayoutRes;
    /**
     * Keys are searched for the typed text; each value must equal an item's string form for that
     * item to match.
     */
    private Map<String, String> mSpellMap;

    public Adapter(ArrayList<T> data, int layoutRes, Map<String, String> spellMap) {
        this.mData = data;
        this.mShowData = data;
        this.mLayoutRes = layoutRes;
        this.mSpellMap = spellMap;
    }

    @Override
    public int getCount() {
        return mShowData != null ? mShowData.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return mShowData.get(position);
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
        bindView(holder, getItem(position), position, mShowData);
        return convertView;
    }

    /**
     * data 是当前显示（筛选后）的列表，position 是它的下标
     */
    public abstract void bindView(ViewHolder holder, T obj, int position, ArrayList<T> data);

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<T> result = new ArrayList<>();
                // Null or empty input shows a copy of the full list again.
                if (constraint == null || constraint.length() == 0) {
                    result.addAll(mData);
                } else {
                    // 拼音或名称中含有输入文字的名称
                    Set<String> names = new HashSet<>();
                    // Case-sensitive substring match on keys. With keys "bc" and "baicai" both
                    // mapped to "白菜", typing "bc" keeps every item whose string is "白菜". The set
                    // removes duplicate names.
                    for (Map.Entry<String, String> entry : mSpellMap.entrySet()) {
                        if (entry.getKey().contains(constraint)) {
                            names.add(entry.getValue());
                        }
                    }
                    // Walks mData rather than the shown list, so each filter runs against the full
                    // data and keeps its original order.
                    for (T item : mData) {
                        if (names.contains(String.valueOf(item))) {
                            result.add(item);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = result;
                results.count = result.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread; replacing the reference rather than editing a list leaves
                // mData untouched.
                mShowData = (ArrayList<T>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Subclass only so bindView names this adapter's own holder type; it adds nothing to
     * MyAdapter.ViewHolder.
     */
    public static class ViewHolder extends MyAdapter.ViewHolder {

        public ViewHolder(View item) {
            super(item);
        }
    }
}
