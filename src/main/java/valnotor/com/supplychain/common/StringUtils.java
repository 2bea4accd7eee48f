/*
 * Text helpers for blank checks, random ids, two-decimal amount strings, and dates relative to
 * today formatted with a pattern the caller gives.
 */
package valnotor.com.supplychain.common;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class StringUtils {

    public static boolean isEmpty(String str) {
        // Trims first, so a string of spaces counts as empty.
        return str == null || str.trim().length() == 0;
    }

    public static String getOneUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * 保留两位小数
     */
    public static String doubleToStr(double value) {
        // Going through Double.toString keeps the short decimal form, so 2.675 becomes "2.68",
        // where the raw binary value would round to 2.67.
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String doubleToStr(Double value) {
        return value == null ? "0.00" : doubleToStr(value.doubleValue());
    }

    public static String getPriceWtihPointCount(double value) {
        return doubleToStr(value);
    }

    /**
     * 当前时间
     */
    public static String getDataTime(String format) {
        return formatDay(format, 0, 0);
    }

    /**
     * 明天
     */
    public static String getTomorwTime(String format) {
        return formatDay(format, 0, 1);
    }

    /**
     * 查询的默认起始时间：一个月前
     */
    public static String getQueryBeginTime(String format) {
        return formatDay(format, -1, 0);
    }

    public static Date toDate(String str, SimpleDateFormat format) {
        try {
            return format.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparseable text returns null rather than throwing.
            return null;
        }
    }

    /**
     * Months are added before days, and Calendar clamps overflow: one month before 31 March gives
     * the last day of February.
     */
    private static String formatDay(String format, int months, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, months);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(format, Locale.CHINA).format(calendar.getTime());
    }
}
