/*
 * Opens the sign-in welfare page through ISupportService. The event's back-route object is read
 * once and used three ways: as a key/value ParcelableInfo, as a "from" string, and as the route
 * LaunchUtils injects. A decoded launch type is added before the intent is handed over. A matched
 * type returns true, and exceptions are printed and give false.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.base.common.model.ParcelableInfo;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

import sdk.strings.codec.StringDecoder;

/**
 * 打开签到福利页面
 *
 */
public class SignFuliLaunchHandler extends LaunchHandler {

    @Override
    public boolean handle(Context context, String event) {
        try {
            JSONObject jsonObject = new JSONObject(event);
            String type = jsonObject.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(type) && type.equals(StringDecoder.decode(""))) {
                JSONObject backToJsonObject = jsonObject.optJSONObject(StringDecoder.decode(""));
                ParcelableInfo parcelableInfo = new ParcelableInfo();
                // from stays null when there is no back-route object, and that null is still put
                // as an extra.
                String from = null;
                if (backToJsonObject != null) {
                    String key = backToJsonObject.optString(StringDecoder.decode(""));
                    String value = backToJsonObject.optString(StringDecoder.decode(""));
                    parcelableInfo.setKey(key);
                    parcelableInfo.setValue(value);

                    // from comes from the same object as the key and value, so all three share one
                    // source.
                    from = backToJsonObject.optString(StringDecoder.decode(""));
                }

                Intent intent = new Intent();
                intent.putExtra(StringDecoder.decode(""),from);
                intent.putExtra(StringDecoder.decode(""),parcelableInfo);
                // The back-route object may be null here, just as it was for the extras above.
                LaunchUtils.injectBackRouteIntoIntent(intent, backToJsonObject);
                LaunchUtils.injectLaunchTypeToIntent(intent, StringDecoder.decode(""), null);
                ServiceLocator.getService(ISupportService.class).openSignFuliActivity(context,intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
