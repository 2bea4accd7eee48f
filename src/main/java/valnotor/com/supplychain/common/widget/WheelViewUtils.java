/*
 * Wires the year, month and day wheels of a date picker layout. It sets their ranges, starts them
 * at today, keeps the day range matched to the chosen month and year, and on confirm hands back
 * the date as yyyy-MM-dd before closing; cancel only closes.
 */
package valnotor.com.supplychain.common.widget;

import android.view.View;

import java.util.Calendar;
import java.util.Locale;

import valnotor.com.supplychain.R;

/**
 * 日期选择弹窗（R.layout.datapick）：年、月、日三个滚轮，确定时回传 yyyy-MM-dd
 */
public class WheelViewUtils {

    private static final int YEAR_RANGE = 10;

    public static void CreatePopView(View view, final MyCallInterface callInterface) {
        final WheelView year = (WheelView) view.findViewById(R.id.year);
        final WheelView month = (WheelView) view.findViewById(R.id.month);
        final WheelView day = (WheelView) view.findViewById(R.id.day);

        Calendar calendar = Calendar.getInstance();
        final int minYear = calendar.get(Calendar.YEAR) - YEAR_RANGE;
        // Twenty-one years centred on this one, so index 10 is the current year.
        year.setAdapter(new NumericWheelAdapter(minYear, minYear + 2 * YEAR_RANGE));
        year.setCurrentItem(YEAR_RANGE);
        month.setAdapter(new NumericWheelAdapter(1, 12));
        month.setCyclic(true);
        // Calendar months count from 0, so index 0 shows "01", and the confirm step adds 1 back.
        month.setCurrentItem(calendar.get(Calendar.MONTH));
        day.setCyclic(true);
        // The day wheel has no adapter yet, so its index starts at 0 here and stays 0.
        initDay(day, minYear + year.getCurrentItem(), month.getCurrentItem());
        day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);

        OnWheelChangedListener dayUpdater = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                initDay(day, minYear + year.getCurrentItem(), month.getCurrentItem());
            }
        };
        // Added after the initial positions are set, so that setup does not rebuild the day range
        // again.
        year.addChangingListener(dayUpdater);
        month.addChangingListener(dayUpdater);

        view.findViewById(R.id.btn_date_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, year index 10, month index 2 and day index 4 give the current year
                // followed by -03-05.
                callInterface.textdetails(new StringBuffer(String.format(Locale.CHINA, "%04d-%02d-%02d",
                        minYear + year.getCurrentItem(), month.getCurrentItem() + 1, day.getCurrentItem() + 1)));
                callInterface.dismiss();
            }
        });
        view.findViewById(R.id.btn_date_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callInterface.dismiss();
            }
        });
    }

    /**
     * 按年月设置当月的天数，当前日超出时落到月末
     */
    private static void initDay(WheelView day, int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Clearing the calendar and setting day 1 makes getActualMaximum report the length of the
        // chosen month, for example 28 for February in a non-leap year.
        calendar.clear();
        calendar.set(year, month, 1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int current = day.getCurrentItem();
        day.setAdapter(new NumericWheelAdapter(1, maxDay));
        // A day past month end falls to the last day: index 30 with maxDay 28 becomes 27, which is
        // the 28th.
        day.setCurrentItem(Math.min(current, maxDay - 1));
    }

    public interface MyCallInterface {
        void textdetails(StringBuffer date);

        void dismiss();
    }

    private static class NumericWheelAdapter implements WheelAdapter {
        private final int minValue;
        private final int maxValue;

        NumericWheelAdapter(int minValue, int maxValue) {
            this.minValue = minValue;
            this.maxValue = maxValue;
        }

        @Override
        public String getItem(int index) {
            return String.format(Locale.CHINA, "%02d", minValue + index);
        }

        @Override
        public int getItemsCount() {
            return maxValue - minValue + 1;
        }

        @Override
        public int getMaximumLength() {
            return String.valueOf(maxValue).length();
        }
    }
}
