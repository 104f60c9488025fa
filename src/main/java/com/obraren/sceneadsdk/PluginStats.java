/*
 * Gathers the plugin download's reporting. Every log method writes one line through LogUtils under
 * a single tag and ignores its Context. uploadResults is the only method that sends data: it turns
 * the map of plugin URL to success into one SensorsDataTracker event.
 */
package com.obraren.sceneadsdk;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.sensorsdata.SensorsDataTracker;

import runtime.strings.codec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * The plugin download's logs, and its results, which go to the backend as an event.
 */
public class PluginStats {

    /**
     * With one shared tag, all lines of a plugin download can be filtered together.
     */
    private static final String TAG = "PluginStats";

    public static void logRequestStart(Context context) {
        LogUtils.logi(TAG, "plugin list request");
    }

    public static void logRequestEnd(Context context) {
        LogUtils.logi(TAG, "plugin list request ended");
    }

    /**
     * The list is printed through its toString, so the line shows whatever PluginListBean's
     * toString gives.
     */
    public static void logPluginList(Context context, List<PluginListBean> pluginList) {
        LogUtils.logi(TAG, "plugin list " + pluginList);
    }

    /**
     * pluginList must not be null, since size() is called on it.
     */
    public static void logDownloadStart(Context context, List<PluginListBean> pluginList) {
        LogUtils.logi(TAG, "downloading " + pluginList.size() + " plugins");
    }

    public static void logDownloadError(Context context, String errMsg) {
        LogUtils.logw(TAG, "plugin download failed: " + errMsg);
    }

    /**
     * Both lists print through toString; an empty failure list prints as [].
     */
    public static void logFinish(Context context, List<String> filePaths, List<String> downloadFailures) {
        LogUtils.logi(TAG, "plugins done: " + filePaths + ", failed: " + downloadFailures);
    }

    public static void logDownloadResult(Context context, List<String> filePaths, boolean allMd5Correct) {
        LogUtils.logi(TAG, "plugin files " + filePaths + ", all md5 correct: " + allMd5Correct);
    }

    /**
     * Sends the download result of each plugin url, with the request id.
     */
    public static void uploadResults(Context context, int requestId, Map<String, Boolean> results) {
        // new JSONObject(Map) keeps each URL as a key with its true or false result. The request
        // id is then put under its own key, and it would replace a URL entry with the same name.
        try {
            JSONObject properties = new JSONObject(results);
            properties.put(StringDecoder.decode(""), requestId);
            SensorsDataTracker.getInstance().track(StringDecoder.decode(""), properties);
        } catch (JSONException e) {
            // On a failure the exception is only logged, and no event is tracked for that call.
            LogUtils.loge(TAG, e);
        }
    }
}
