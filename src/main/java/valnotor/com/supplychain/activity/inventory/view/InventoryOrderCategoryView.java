/*
 * Single category entry that inflates its own layout and shows a category name. It also carries an
 * integer cid that the caller sets and reads back, which is never displayed. Every constructor
 * chains to the three-argument one, so the layout is always inflated, whether the view is built in
 * code or from XML.
 */
package valnotor.com.supplychain.activity.inventory.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import valnotor.com.supplychain.R;

public class InventoryOrderCategoryView extends LinearLayout {
    private TextView mNameTv;
    /**
     * Set only through setCid; it defaults to 0 until a caller assigns it.
     */
    private int cid;

    public InventoryOrderCategoryView(Context context) {
        this(context, null);
    }

    public InventoryOrderCategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InventoryOrderCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = LayoutInflater.from(context).inflate(R.layout.layout_inventory_category_item,this);
        mNameTv = (TextView)view.findViewById(R.id.tv_inventory_category_name);
    }

    public void setName(String name){
        if (mNameTv != null){
            // An empty or null name is ignored, so the previous text stays on screen.
            if (!TextUtils.isEmpty(name)){
                mNameTv.setText(name);
            }
        }
    }

    public String getName(){
        if (mNameTv != null){
            // Returns the displayed text with surrounding whitespace removed, so it can differ
            // from the string passed to setName.
            String s = mNameTv.getText().toString().trim();
            return s;
        }
        return null;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }
}
