/*
 * Sends privacy dialog analytics events through SensorsDataTracker, one method per event. Each
 * builds a JSONObject whose first field is the step count, adds the grant choice or click type
 * where the event has one, and tracks it under that event's name.
 */
package com.obraren.sceneadsdk.privacyAgreement;

import base.text.codec.StringDecoder;

import com.obraren.sceneadsdk.sensorsdata.SensorsDataTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 隐私协议埋点
 */
public class PrivacyEventTracker {

    /**
     * 上报授权选择
     */
    public static void trackPrivacyChoice(int grant, int step) {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), step);
            object.put(StringDecoder.decode(""), grant);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a failed put, so the event is sent with only the fields added before the
        // failure.
        SensorsDataTracker.getInstance().track(StringDecoder.decode(""), object);
    }

    /**
     * 隐私协议弹框点击
     * @param type 类型
     * @param step 弹框次数
     */
    public static void trackPrivacyDialog(int type, int step) {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), step);
            object.put(StringDecoder.decode(""), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataTracker.getInstance().track(StringDecoder.decode(""), object);
    }

    /**
     * 上报弹框次数
     */
    public static void trackPrivacyStep(int step) {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), step);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataTracker.getInstance().track(StringDecoder.decode(""), object);
    }
}
