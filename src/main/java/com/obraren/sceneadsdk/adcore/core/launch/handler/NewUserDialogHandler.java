/*
 * Shows a new-user dialog through ISupportService when the event type matches and a data object is
 * present. It passes a single string field taken from that data object.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handler;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

import sdk.strings.codec.StringDecoder;

/**
 * 显示Zjtx新人弹窗
 *
 */
public class NewUserDialogHandler extends LaunchHandler {

    @Override
    public boolean handle(Context context, String event) {
        try {
            JSONObject jsonObject = new JSONObject(event);
            String type = jsonObject.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(type) && type.equals(StringDecoder.decode(""))) {
                JSONObject dataJsonObject = jsonObject.optJSONObject(StringDecoder.decode(""));
                // A matched type with no data object falls through to false.
                if (dataJsonObject != null) {
                    // Only one field's string value is passed, not the data object itself;
                    // optString yields an empty string when that field is missing.
                    String json = dataJsonObject.optString(StringDecoder.decode(""));
                    ServiceLocator.getService(ISupportService.class).showZjtxNewUserDialog(json);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
