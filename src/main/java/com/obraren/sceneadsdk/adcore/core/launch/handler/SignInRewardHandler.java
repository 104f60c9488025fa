/*
 * Passes sign-in reward data to AdCoreContext.handleSignInReward when the type matches and a data
 * object is present. The data object is turned into a QzxSignInDialogBean and a key/value
 * ParcelableInfo. False is returned on every path.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handler;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.beans.qzxsign.QzxSignInDialogBean;
import com.obraren.sceneadsdk.base.common.model.ParcelableInfo;

import org.json.JSONObject;

import sdk.strings.codec.StringDecoder;

/**
 * 处理签到奖励
 *
 */
public class SignInRewardHandler extends LaunchHandler {
    @Override
    public boolean handle(Context context, String event) {
        try {
            JSONObject jsonObject = new JSONObject(event);
            String type = jsonObject.optString(StringDecoder.decode(""));
            // The data object is read before the type check so that the single condition below can
            // require both.
            JSONObject dataJsonObject = jsonObject.optJSONObject(StringDecoder.decode(""));

            if (!TextUtils.isEmpty(type) && type.equals(StringDecoder.decode("")) && dataJsonObject != null) {
                // The same data object is parsed by fastjson into the bean via its text, and two
                // of its fields are then read separately as key and value.
                QzxSignInDialogBean bean = JSON.parseObject(dataJsonObject.toString(),QzxSignInDialogBean.class);
                String key = dataJsonObject.optString(StringDecoder.decode(""));
                String value = dataJsonObject.optString(StringDecoder.decode(""));
                AdCoreContext.handleSignInReward(bean,new ParcelableInfo(key,value));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
