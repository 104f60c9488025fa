/*
 * Opens the idiom answer page through ISupportService when the event type matches. A fresh intent
 * first gets the event's back-route object and a decoded launch type from LaunchUtils, so the page
 * receives both. It returns true once the service call returns; lookup, parse or launch exceptions
 * are printed and give false.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

import sdk.strings.codec.StringDecoder;

/**
 * 启动成语答题页面
 *
 */
public class IdiomAnswerHandler extends LaunchHandler {

    @Override
    public boolean handle(Context context, String event) {
        try {
            JSONObject jsonObject = new JSONObject(event);
            String type = jsonObject.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(type) && type.equals(StringDecoder.decode(""))) {
                Intent intent = new Intent();
                // optJSONObject gives null when the key is absent or not an object, and that null
                // is passed on to injectBackRouteIntoIntent unchanged.
                JSONObject backToJsonObject = jsonObject.optJSONObject(StringDecoder.decode(""));
                LaunchUtils.injectBackRouteIntoIntent(intent, backToJsonObject);
                LaunchUtils.injectLaunchTypeToIntent(intent, StringDecoder.decode(""), null);
                ServiceLocator.getService(ISupportService.class).launchIdiomAnswer(context, intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
