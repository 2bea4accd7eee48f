/*
 * A LinearLayout that fills itself with the inflated right-menu layout. Only the XML constructor
 * exists, so it is created from layout files.
 */
package valnotor.com.supplychain.activity.inventory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import valnotor.com.supplychain.R;

/**
 * 盘点列表的右侧筛选菜单：盘点类型、单据日期和确定
 */
public class InventoryListRightMenu extends LinearLayout {

    public InventoryListRightMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_inventory_right_menu, this);
    }
}
