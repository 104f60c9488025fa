/*
 * Returns wall-clock milliseconds since the epoch, which shift if the device clock is changed.
 */
package com.obraren.sceneadsdk.base.utils;

public class TimeUtils {

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
