/*
 * Formats a double to exactly two decimals, always with a period.
 */
package com.lansator.dfsdk.utils;

import java.util.Locale;

public class Utils {

    /**
     * 保留两位小数
     */
    public static String format2(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
