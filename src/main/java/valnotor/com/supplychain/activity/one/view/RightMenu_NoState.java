/*
 * Wraps layout_right_menu_nostate in a LinearLayout. Each constructor defers to the superclass,
 * then inflates the layout and adds it with addView's default parameters.
 */
package valnotor.com.supplychain.activity.one.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import valnotor.com.supplychain.R;

public class RightMenu_NoState extends LinearLayout {

    public RightMenu_NoState(Context context) {
        super(context);
        final View view = initView(context);
        this.addView(view);
    }

    public RightMenu_NoState(Context context, AttributeSet attrs) {
        super(context, attrs);
        final View view = initView(context);
        this.addView(view);
    }

    public RightMenu_NoState(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final View view = initView(context);
        // Without explicit params the child gets LinearLayout defaults: wrap_content both ways
        // when horizontal, or match_parent width when attrs make it vertical.
        this.addView(view);
    }

    private View initView(Context context) {
        View myView = LayoutInflater.from(context).inflate(R.layout.layout_right_menu_nostate, null);
        return myView;
    }
}
