/*
 * Callback pair called when a wheel starts and stops scrolling.
 */
package valnotor.com.supplychain.common.widget;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
