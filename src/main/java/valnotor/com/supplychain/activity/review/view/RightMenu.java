/*
 * Holds the layout R.layout.right_menu_layout and nothing else. Each of the three constructors
 * inflates it and adds it as this LinearLayout's single child, with no state or behaviour beyond
 * that.
 */
package valnotor.com.supplychain.activity.review.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import valnotor.com.supplychain.R;

public class RightMenu extends LinearLayout{
    public RightMenu(Context context) {
        super(context);

        View myInflateView = initView(context);

        addView(myInflateView);
    }

    public RightMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

        View myInflateView = initView(context);

        addView(myInflateView);
    }

    public RightMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View myInflateView = initView(context);

        addView(myInflateView);
    }

    private View initView(Context context){
        // With a null root, the layout_ attributes of the XML root are not applied, so the child
        // gets this LinearLayout's default layout params.
        View myView = LayoutInflater.from(context).inflate(R.layout.right_menu_layout, null);

        return myView;
    }
}
