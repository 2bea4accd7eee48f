/*
 * Works through decimal strings, so mul(0.1, 3) gives 0.3 and round(2.675, 2) gives 2.68, with
 * halves rounded up.
 */
package valnotor.com.supplychain.common;

import java.math.BigDecimal;

/**
 * 精确的小数运算
 */
public class Arith {

    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double round(double v, int scale) {
        return new BigDecimal(Double.toString(v)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
