/*
 * Parses amounts given as numbers or comma-grouped strings into BigDecimal and prints them with
 * thousands commas and a fixed number of decimals, rounding half up. toDecimal is the shared
 * parser behind both the scale-two conversion and every format call. add and sub do double
 * arithmetic through BigDecimal.
 */
package cn.com.telnevan.i.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 金额计算与显示（千分位逗号，四舍五入）
 */
public class MathUtils {

    /** 数字或数字字符串（可带逗号）转为两位小数的 BigDecimal；空或非法为 0 */
    public static BigDecimal formatComma2BigDecimal(Object value) {
        return toDecimal(value).setScale(2, RoundingMode.HALF_UP);
    }

    private static BigDecimal toDecimal(Object value) {
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        try {
            // Commas are stripped before parsing, so "1,234.5" becomes 1234.5. Null becomes "",
            // which, like any other unparsable text, falls through to zero.
            return new BigDecimal(value == null ? "" : value.toString().replace(",", "").trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    public static String formatCommaAnd2Point(Object value) {
        return format("#,##0.00", value);
    }

    public static String formatCommaAnd1Point(Object value) {
        return format("#,##0.0", value);
    }

    public static String formatCommaAndNoPoint(Object value) {
        return format("#,##0", value);
    }

    private static String format(String pattern, Object value) {
        // Locale.US fixes the grouping comma and the decimal point whatever the device locale. For
        // example, 1234.567 with "#,##0.00" prints "1,234.57".
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(toDecimal(value));
    }

    public static double add(double a, double b) {
        // Going through Double.toString keeps the short decimal form, so 0.1 + 0.2 gives 0.3
        // instead of 0.30000000000000004.
        return new BigDecimal(Double.toString(a)).add(new BigDecimal(Double.toString(b))).doubleValue();
    }

    public static double sub(double a, double b) {
        return new BigDecimal(Double.toString(a)).subtract(new BigDecimal(Double.toString(b))).doubleValue();
    }

    public static BigDecimal sub(BigDecimal a, BigDecimal b) {
        return a.subtract(b);
    }
}
