/*
 * Supplies a wheel's item text by index, its item count and its maximum length.
 */
package valnotor.com.supplychain.common.widget;

public interface WheelAdapter {
    String getItem(int index);

    int getItemsCount();

    int getMaximumLength();
}
