/*
 * Starts an activity in this app whose class name is a decoded constant, when the event's type
 * field matches another decoded constant; returns true after the start request, and false on a
 * type mismatch or on any JSON or launch exception.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.utils.device.ProcessUtils;

import org.json.JSONObject;

import sdk.strings.codec.StringDecoder;

/**
 * 启动任意控件的Handler
 *
 */
public class ComponentLaunchHandler extends LaunchHandler {

    @Override
    public boolean handle(Context context, String event) {
        try {
            JSONObject jsonObject = new JSONObject(event);
            String type = jsonObject.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(type) && type.equals(StringDecoder.decode(""))) {
                Intent intent = new Intent();
                // setClassName with a Context resolves the class inside the caller's own package;
                // NEW_TASK lets a non-Activity context start it, and startActivitySafely makes the
                // actual call.
                intent.setClassName(context, StringDecoder.decode(""));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ProcessUtils.startActivitySafely(context, intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
