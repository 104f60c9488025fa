/*
 * Every log method first asks isLogEnable(tag): output happens only while AdCoreContext reports
 * debug mode and LogConfigManager does not filter that tag. Only then is the tag normalised and
 * the message turned into a string for logcat.
 */
package com.obraren.sceneadsdk.base.utils.log;

import android.util.Log;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.log.LogConfigManager;

/**
 * The SDK's log: it writes to logcat while the SDK runs in debug mode, but not the tags LogConfigManager filters.
 */
public class LogUtils {

    private static final String DEFAULT_TAG = "SceneAdSdk";

    public static boolean isLogEnable() {
        return AdCoreContext.isDebug();
    }

    /**
     * The filter is checked with the tag as passed, before tag() turns a null or empty tag into
     * DEFAULT_TAG.
     */
    private static boolean isLogEnable(String tag) {
        return isLogEnable() && !LogConfigManager.getInstance().isFiltered(tag);
    }

    private static String tag(String tag) {
        return tag == null || tag.isEmpty() ? DEFAULT_TAG : tag;
    }

    public static void logv(String tag, String msg) {
        if (isLogEnable(tag)) {
            // String.valueOf writes a null message as the text "null".
            Log.v(tag(tag), String.valueOf(msg));
        }
    }

    public static void logd(String tag, String msg) {
        if (isLogEnable(tag)) {
            Log.d(tag(tag), String.valueOf(msg));
        }
    }

    public static void logi(String tag, String msg) {
        if (isLogEnable(tag)) {
            Log.i(tag(tag), String.valueOf(msg));
        }
    }

    public static void logw(String tag, String msg) {
        if (isLogEnable(tag)) {
            Log.w(tag(tag), String.valueOf(msg));
        }
    }

    public static void loge(String tag, String msg) {
        if (isLogEnable(tag)) {
            Log.e(tag(tag), String.valueOf(msg));
        }
    }

    public static void loge(String tag, Throwable e) {
        if (isLogEnable(tag)) {
            // The message is the throwable's toString, and the third argument adds its stack
            // trace.
            Log.e(tag(tag), String.valueOf(e), e);
        }
    }
}
