/*
 * Handles the general dialog launch type. It reads a dialog type, a title and two strings wrapped
 * in ParcelableInfo from the params object, then passes them to the ISupportService obtained from
 * ServiceLocator. A matching type without params returns false, as does any exception, so the
 * command stays open to other handlers.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handler;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.common.model.ParcelableInfo;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

import strings.support.codec.StringDecoder;

public class GeneralDialogLaunchHandler extends LaunchHandler {

    @Override
    public boolean handle(Context context, String launchContent) {

        try {
            JSONObject jsonObject = new JSONObject(launchContent);
            String launchType = jsonObject.optString(StringDecoder.decode(""));
            if (TextUtils.isEmpty(launchType)) {
                return false;
            }

            // 开启通用弹窗
            if (launchType.equals(StringDecoder.decode(""))) {
                JSONObject params = jsonObject.optJSONObject(StringDecoder.decode(""));

                if (params != null) {
                    // Missing keys give 0 from optInt and empty strings from optString, so partial
                    // params still open a dialog.
                    int type = params.optInt(StringDecoder.decode(""));
                    String title = params.optString(StringDecoder.decode(""));
                    ParcelableInfo info = new ParcelableInfo(params.optString(StringDecoder.decode("")), params.optString(StringDecoder.decode("")));

                    // A null service would throw on the next call, and the catch reports that as
                    // not handled.
                    ISupportService supportService = ServiceLocator.getService(ISupportService.class);
                    supportService.LaunchGeneralDialog(context ,type ,title ,info);
                    return true;
                }
            }

            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
