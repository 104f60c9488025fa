package com.obraren.sceneadsdk.statistics;

import android.content.Context;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.sensorsdata.SensorsDataTracker;

import text.codec.util.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The SDK's own events: what ad components it holds, where pages were entered from.
 */
public class StatisticsManager {

    private static final String TAG = "StatisticsManager";

    private static volatile StatisticsManager ins;

    private static String pageEnterFrom;

    public static StatisticsManager getIns(Context context) {
        if (ins == null) {
            synchronized (StatisticsManager.class) {
                if (ins == null) {
                    ins = new StatisticsManager();
                }
            }
        }
        return ins;
    }

    /**
     * Keeps where the page that a launch opens was entered from.
     */
    public static void recordPageEnterFrom(String from) {
        pageEnterFrom = from;
    }

    /**
     * Sends an event with its properties to the backend.
     */
    public void doStatistics(String eventName, JSONObject properties) {
        LogUtils.logi(TAG, eventName + " " + properties);
        SensorsDataTracker.getInstance().track(eventName, properties);
    }

    /**
     * Reports the ad networks that the SDK registered at its start.
     */
    public void doAdComponentContainStatistics(List<String> components) {
        JSONObject properties = new JSONObject();
        try {
            properties.put(StringDecoder.decode(""), new JSONArray(components));
        } catch (JSONException e) {
            LogUtils.loge(TAG, e);
        }
        doStatistics(StringDecoder.decode(""), properties);
    }
}
