/*
 * Wraps a right-side filter menu inflated from R.layout.layout_review_right_menu and tracks two
 * groups of rows inside it: five category rows and three status rows. Each constructor inflates
 * the layout and collects both groups into lists in layout order, so the lists are filled before
 * any public method can run. setCateSelect and setStatusSelect highlight the row whose view id
 * matches and reset every other row in that group. init highlights the first row of each group and
 * leaves the other rows as they are.
 */
package valnotor.com.supplychain.activity.review.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import valnotor.com.supplychain.R;

import java.util.ArrayList;
import java.util.List;

public class ReviewRightMenu extends LinearLayout{

    /**
     * Holds review_cate_one through review_cate_five in that order, so index 0 is always
     * review_cate_one, which init relies on.
     */
    private List<LinearLayout> mCateLinearlayout;
    /**
     * Holds all, ok and wait in that order; init treats index 0 (all) as the default status.
     */
    private List<LinearLayout> mStatusLinearlayout;

    public static final int CATEGORY_CAIGOURUKU = 102;
    public static final int CATEGORY_CAIGOUZHIBO = 106;
    public static final int CATEGORY_PEISONGRUKU = 203;
    public static final int CATEGORY_QINGPEI = 201;
    public static final int CATEGORY_RUKUZHIBO = 206;


    /**
     * Every constructor does the same two steps, so the inflated tree is the single child of this
     * LinearLayout however the view is created.
     */
    public ReviewRightMenu(Context context) {
        super(context);

        View myInflateView = initView(context);

        addView(myInflateView);
    }

    public ReviewRightMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

        View myInflateView = initView(context);

        addView(myInflateView);
    }

    public ReviewRightMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View myInflateView = initView(context);

        addView(myInflateView);
    }

    private View initView(Context context){
        // With a null root, the layout_ attributes on the XML root are not applied, and addView
        // then gives the child this LinearLayout's default layout params.
        View myView = LayoutInflater.from(context).inflate(R.layout.layout_review_right_menu, null);
        // Must run here in construction, because the select and init methods read the two lists
        // without a null check.
        initBtnArrs(myView);
        return myView;
    }

    private void initBtnArrs(View myView){
        LinearLayout one, two, three, four, five, all, ok, wait;

        // Each id must exist in the inflated layout and name a LinearLayout, or the cast throws
        // ClassCastException during construction.
        one = (LinearLayout) myView.findViewById(R.id.review_cate_one);
        two = (LinearLayout) myView.findViewById(R.id.review_cate_two);
        three = (LinearLayout) myView.findViewById(R.id.review_cate_three);
        four = (LinearLayout) myView.findViewById(R.id.review_cate_four);
        five = (LinearLayout) myView.findViewById(R.id.review_cate_five);

        mCateLinearlayout = new ArrayList<LinearLayout>();
        mCateLinearlayout.add(one);
        mCateLinearlayout.add(two);
        mCateLinearlayout.add(three);
        mCateLinearlayout.add(four);
        mCateLinearlayout.add(five);

        all = (LinearLayout) myView.findViewById(R.id.all);
        ok = (LinearLayout) myView.findViewById(R.id.ok);
        wait = (LinearLayout) myView.findViewById(R.id.wait);

        mStatusLinearlayout = new ArrayList<LinearLayout>();
        mStatusLinearlayout.add(all);
        mStatusLinearlayout.add(ok);
        mStatusLinearlayout.add(wait);
    }

    /**
     * Compares the given view id with each category row's id; for example, R.id.review_cate_three
     * selects the third row and resets rows one, two, four and five to R.color.font_back_two. An
     * id that matches no row clears all five.
     */
    public void setCateSelect(int id){
        for(int i = 0; i < mCateLinearlayout.size(); i++){
            LinearLayout linearLayout = mCateLinearlayout.get(i);
            TextView textView = null;

            View v = linearLayout.getChildAt(0);
            if (v instanceof TextView) {
                textView = (TextView) v;
            }
            // Stops the whole method at the first row whose first child is not a TextView, leaving
            // that row and all later rows unchanged.
            if (textView == null) {
                return;
            }

            if(linearLayout.getId() == id){
                linearLayout.setSelected(true);
                // The highlight colour is parsed from a hex string here, while the normal colour
                // comes from a colour resource.
                textView.setTextColor(Color.parseColor("#8E9CEA"));
            }else{
                linearLayout.setSelected(false);
                textView.setTextColor(getResources().getColor(R.color.font_back_two));
            }
        }
    }

    /**
     * Works like setCateSelect but over the three status rows; for example, R.id.ok selects the
     * second row and resets all and wait.
     */
    public void setStatusSelect(int id){
        for(int i = 0; i < mStatusLinearlayout.size(); i++){
            LinearLayout linearLayout = mStatusLinearlayout.get(i);
            TextView textView = null;

            View v = linearLayout.getChildAt(0);
            if (v instanceof TextView) {
                textView = (TextView) v;
            }
            // As in setCateSelect, a row without a leading TextView ends the loop early.
            if (textView == null) {
                return;
            }

            if(linearLayout.getId() == id){
                linearLayout.setSelected(true);
                textView.setTextColor(Color.parseColor("#8E9CEA"));
            }else{
                linearLayout.setSelected(false);
                textView.setTextColor(getResources().getColor(R.color.font_back_two));
            }
        }
    }

    /**
     * Only sets the highlight on the first row of each group and clears nothing, so rows selected
     * earlier stay selected.
     */
    public void init(){
        LinearLayout cateLl = mCateLinearlayout.get(0);
        TextView cateTv = null;
        View v = cateLl.getChildAt(0);
        if (v instanceof TextView) {
            cateTv = (TextView) v;
        }
        // Returning here also skips the status group, so a layout change in the first category row
        // would leave the status default unset.
        if (cateTv == null) {
            return;
        }
        cateLl.setSelected(true);
        cateTv.setTextColor(Color.parseColor("#8E9CEA"));

        LinearLayout statusLl = mStatusLinearlayout.get(0);
        TextView statusTv = null;
        View v1 = statusLl.getChildAt(0);
        if (v1 instanceof TextView) {
            statusTv = (TextView) v1;
        }
        if (statusTv == null) {
            return;
        }
        statusLl.setSelected(true);
        statusTv.setTextColor(Color.parseColor("#8E9CEA"));
    }
}
