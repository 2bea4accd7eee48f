/*
 * Presents right_menu_layout as a single LinearLayout view. Construction always ends by inflating
 * that layout and appending it, so a newly built menu holds one child.
 */
package valnotor.com.supplychain.activity.one.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import valnotor.com.supplychain.R;

public class RightMenu extends LinearLayout {

    public RightMenu(Context context) {
        super(context);
        final View view = initView(context);
        this.addView(view);
    }

    public RightMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        final View view = initView(context);
        this.addView(view);
    }

    public RightMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final View view = initView(context);
        this.addView(view);
    }

    /**
     * Returns a fresh, unattached view on every call. Calling it again and adding the result would
     * stack a second copy.
     */
    private View initView(Context context) {
        View myView = LayoutInflater.from(context).inflate(R.layout.right_menu_layout, null);
        return myView;
    }
}
