/*
 * Opens the host app's main activity, whose class comes from AdCoreContext params, for events of
 * the matching type, starting it in a new task.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;

import org.json.JSONObject;

import sdk.strings.codec.StringDecoder;

public class MainActivityLaunchHandler extends LaunchHandler {
    @Override
    public boolean handle(Context context, String event) {
        try {
            JSONObject jsonObject = new JSONObject(event);
            String type = jsonObject.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(type) && type.equals(StringDecoder.decode(""))) {
                // When the params or the class are not set nothing starts, yet the matched event
                // still returns true.
                if (AdCoreContext.getParams() != null && AdCoreContext.getParams().getMainActivityClass() != null) {
                    Intent intent = new Intent(context, AdCoreContext.getParams().getMainActivityClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                return true;
            }
        } catch (Exception e) {}
        // Any exception is dropped without logging and yields false.
        return false;
    }
}
