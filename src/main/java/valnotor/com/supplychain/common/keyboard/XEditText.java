/*
 * An EditText that reports taps on its right-hand compound drawable to a listener and otherwise
 * handles touches as usual.
 */
package valnotor.com.supplychain.common.keyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 右侧图标（删除）可点击的输入框
 */
public class XEditText extends EditText {

    private DrawableRightListener mRightListener;

    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableRightListener(DrawableRightListener listener) {
        this.mRightListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mRightListener != null) {
            // In the left, top, right, bottom array, index 2 is the right drawable.
            Drawable right = getCompoundDrawables()[2];
            // The hit area is the strip that ends at the right padding: with width 300, padding 10
            // and a 40-wide icon, x from 250 is accepted.
            if (right != null && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
                mRightListener.onDrawableRightClick(this);
                // Consumed here, so the default touch handling is skipped for this tap.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public interface DrawableRightListener {
        void onDrawableRightClick(View view);
    }
}
