/*
 * Header view holding a date text, a department spinner and a remark field, exposed as public
 * fields for the hosting screen. Only the constructor that takes just a context inflates the
 * layout and fills those fields; the two constructors that take attributes leave them null.
 */
package valnotor.com.supplychain.activity.inventory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import valnotor.com.supplychain.R;

public class FixationHeaderView extends LinearLayout {
    public TextView mDateTv;
    public Spinner mSpinner;
    public EditText mRemarkEt;
    public FixationHeaderView(Context context) {
        super(context);
        initViews(context);
    }

    public FixationHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixationHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initViews(Context context){

        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_inventory_fixation_header_view, this);
        mDateTv = (TextView) view.findViewById(R.id.danju_time);
        mSpinner = (Spinner) view.findViewById(R.id.department_spinner);
        mRemarkEt = (EditText) view.findViewById(R.id.tv_beizhu);

    }
}
