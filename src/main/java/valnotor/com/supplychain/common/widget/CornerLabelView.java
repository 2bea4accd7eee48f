/*
 * A TextView that first fills a right triangle across its top-right corner and then draws its own
 * text over it, rotated 45 degrees.
 */
package valnotor.com.supplychain.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 列表行右上角的三角标签：三角形填充背景色，文字斜放在三角形内
 */
public class CornerLabelView extends TextView {

    /**
     * Uses the Paint default colour, black, until setFillColor is called.
     */
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public CornerLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * 三角形背景色
     */
    public void setFillColor(int color) {
        mFillPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        mPath.reset();
        mPath.moveTo(0, 0);
        mPath.lineTo(w, 0);
        mPath.lineTo(w, h);
        mPath.close();
        canvas.drawPath(mPath, mFillPaint);
        canvas.save();
        // Shifts the text a sixth of the view's size right and up toward the filled corner before
        // rotating, for example 10 px each way in a 60 px view.
        canvas.translate(w / 6, -h / 6);
        canvas.rotate(45, w / 2, h / 2);
        super.onDraw(canvas);
        canvas.restore();
    }
}
