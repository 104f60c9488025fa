/*
 * Handles the withdraw launch type by asking the ISupportService from ServiceLocator to open its
 * withdraw screen. An empty or different type returns false so other handlers can try it, and the
 * params object is never read.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handler;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

import strings.support.codec.StringDecoder;

public class WithdrawLaunchHandler extends LaunchHandler {

    @Override
    public boolean handle(Context context, String launchContent) {

        try {
            JSONObject jsonObject = new JSONObject(launchContent);
            String launchType = jsonObject.optString(StringDecoder.decode(""));
            if (TextUtils.isEmpty(launchType)) {
                return false;
            }

            // 开启提现界面
            if (launchType.equals(StringDecoder.decode(""))) {
                ISupportService supportService = ServiceLocator.getService(ISupportService.class);
                supportService.launchWithdrawActivity(context);
                return true;
            }

            // Parse errors and service failures are printed and reported as not handled, so the
            // caller can keep looking for a handler.
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
