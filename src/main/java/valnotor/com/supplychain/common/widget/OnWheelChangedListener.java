/*
 * Callback given a wheel with its old and new values when the value changes.
 */
package valnotor.com.supplychain.common.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
