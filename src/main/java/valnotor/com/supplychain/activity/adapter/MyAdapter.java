/*
 * Generic list adapter that holds one list and a row layout and leaves only the filling of each
 * row to subclasses through bindView. Row views are reused, and each one keeps its ViewHolder in
 * its tag. The ViewHolder caches child views by id, so each child is looked up once per row view.
 * Its setters cast the cached view to the type each setter needs.
 */
package valnotor.com.supplychain.activity.adapter;

import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import valnotor.com.supplychain.common.widget.CornerLabelView;

/**
 * 通用列表适配器：子类只需实现 bindView
 */
public abstract class MyAdapter<T> extends BaseAdapter {

    private ArrayList<T> mData;
    private int mLayoutRes;

    public MyAdapter(ArrayList<T> data, int layoutRes) {
        this.mData = data;
        this.mLayoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing.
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
        // Inflating with attachToRoot false lets the list attach the row itself; a recycled row
        // already carries its holder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(mLayoutRes, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Called for every row shown, new or recycled, so subclasses must set every field they use
        // each time; a reused view still shows the previous row's values.
        bindView(holder, getItem(position), position);
        return convertView;
    }

    public abstract void bindView(ViewHolder holder, T obj, int position);

    public static class ViewHolder {

        /**
         * Cache keyed by view id; a null lookup result is stored too, but it reads back as
         * missing, so that id is searched again next time.
         */
        private final SparseArray<View> mViews = new SparseArray<>();
        private final View mItem;

        public ViewHolder(View item) {
            this.mItem = item;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = mViews.get(id);
            if (view == null) {
                view = mItem.findViewById(id);
                mViews.put(id, view);
            }
            return (V) view;
        }

        public void setText(int id, String text) {
            TextView view = getView(id);
            view.setText(text);
        }

        public void setTextColor(int id, int color) {
            TextView view = getView(id);
            view.setTextColor(color);
        }

        public void setImageResource(int id, int resId) {
            ImageView view = getView(id);
            view.setImageResource(resId);
        }

        public void setImageBackground(int id, int resId) {
            getView(id).setBackgroundResource(resId);
        }

        public void setVisibility(int id, int visibility) {
            getView(id).setVisibility(visibility);
        }

        public void setTag(int id, Object tag) {
            getView(id).setTag(tag);
        }

        public void setOnClickListener(int id, View.OnClickListener listener) {
            getView(id).setOnClickListener(listener);
        }

        /**
         * Adds a watcher alongside any already on the view; earlier watchers stay attached.
         */
        public void setOnTextChangedListner(int id, TextWatcher watcher) {
            TextView view = getView(id);
            view.addTextChangedListener(watcher);
        }

        public void setTriangleValue(int id, String text, int textSize, int textColor, int bgColor) {
            CornerLabelView view = getView(id);
            view.setText(text);
            view.setTextSize(textSize);
            view.setTextColor(textColor);
            view.setFillColor(bgColor);
        }
    }
}
