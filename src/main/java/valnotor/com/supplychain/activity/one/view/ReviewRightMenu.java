/*
 * Hosts the right_menu_review layout inside a LinearLayout. Whichever constructor the framework or
 * code calls, the layout is inflated once and attached as the sole child.
 */
package valnotor.com.supplychain.activity.one.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import valnotor.com.supplychain.R;

public class ReviewRightMenu extends LinearLayout {


    public ReviewRightMenu(Context context) {
        super(context);
        final View view = initView(context);
        this.addView(view);
    }

    /**
     * Used when the view is declared in an XML layout. The attrs go to the superclass only, not to
     * the inflated content.
     */
    public ReviewRightMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        final View view = initView(context);
        this.addView(view);
    }

    public ReviewRightMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final View view = initView(context);
        this.addView(view);
    }


    private View initView(Context context) {
        View myView = LayoutInflater.from(context).inflate(R.layout.right_menu_review, null);
        return myView;
    }
}
