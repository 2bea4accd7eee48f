/*
 * Wraps the food_type layout in a LinearLayout so it can be used as one custom view from code or
 * XML. Each constructor runs the superclass setup, then inflates that layout and adds it as the
 * only child.
 */
package valnotor.com.supplychain.activity.one.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import valnotor.com.supplychain.R;

public class FoodSelect extends LinearLayout {
    public FoodSelect(Context context) {
        super(context);
        final View view = initView(context);
        this.addView(view);
    }

    public FoodSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
        final View view = initView(context);
        this.addView(view);
    }

    public FoodSelect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final View view = initView(context);
        this.addView(view);
    }

    private View initView(Context context) {
        // A null root discards the layout attributes on the XML root, so addView applies
        // LinearLayout defaults instead.
        View myView = LayoutInflater.from(context).inflate(R.layout.food_type, null);
        return myView;
    }
}
