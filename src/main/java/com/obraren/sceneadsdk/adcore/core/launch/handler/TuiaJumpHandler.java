/*
 * Opens a Tuia link through JumpUtils for events of the matching type. The link and a key/value
 * pair are taken from the event's data object.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handler;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.utils.common.JumpUtils;
import com.obraren.sceneadsdk.base.common.model.ParcelableInfo;

import org.json.JSONObject;

import sdk.strings.codec.StringDecoder;

/**
 * Tuia跳转Handler
 *
 */
public class TuiaJumpHandler extends LaunchHandler {
    @Override
    public boolean handle(Context context, String event) {
        try {
            JSONObject jsonObject = new JSONObject(event);
            String type = jsonObject.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(type) && type.equals(StringDecoder.decode(""))) {
                JSONObject dataJsonObject = jsonObject.optJSONObject(StringDecoder.decode(""));
                if (dataJsonObject != null) {
                    String tuiaLink = dataJsonObject.optString(StringDecoder.decode(""));
                    String fromServer = dataJsonObject.optString(StringDecoder.decode(""));
                    String eventMsg = dataJsonObject.optString(StringDecoder.decode(""));
                    // An empty link or a missing data object skips the jump, but the matched event
                    // still returns true.
                    if (!TextUtils.isEmpty(tuiaLink)) {
                        JumpUtils.launchTuia(context, tuiaLink,0, new ParcelableInfo(fromServer, eventMsg));
                    }
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
