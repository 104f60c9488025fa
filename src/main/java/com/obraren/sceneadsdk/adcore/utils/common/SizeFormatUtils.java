package com.obraren.sceneadsdk.adcore.utils.common;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Writes a byte count in its largest whole unit.
 */
public class SizeFormatUtils {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * @param scale digits after the point
     */
    public static String formatFileSize(long size, int scale) {
        BigDecimal value = BigDecimal.valueOf(size);
        BigDecimal step = BigDecimal.valueOf(1024);
        int unit = 0;
        while (value.compareTo(step) >= 0 && unit < UNITS.length - 1) {
            value = value.divide(step);
            unit++;
        }
        return value.setScale(scale, RoundingMode.HALF_UP) + UNITS[unit];
    }
}
