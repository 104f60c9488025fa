/*
 * Adds a first-coin reward through IUserService for events of the matching type. A key/value pair
 * read from the event's data object goes to the service wrapped in a ParcelableInfo.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handler;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.common.model.ParcelableInfo;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

import sdk.strings.codec.StringDecoder;

/**
 * 添加Jdd首金
 * 
 */
public class JddFirstCoinHandler extends LaunchHandler {

    @Override
    public boolean handle(Context context, String event) {
        try {
            JSONObject jsonObject = new JSONObject(event);
            String type = jsonObject.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(type) && type.equals(StringDecoder.decode(""))) {
                JSONObject dataJsonObject = jsonObject.optJSONObject(StringDecoder.decode(""));

                // The ParcelableInfo is built even without a data object, so addJddFirstCoin is
                // still called, with no key or value set.
                ParcelableInfo parcelableInfo = new ParcelableInfo();
                if (dataJsonObject != null) {
                    // The explicit empty default means a missing field becomes an empty string
                    // rather than null.
                    String key = dataJsonObject.optString(StringDecoder.decode(""), "");
                    String value = dataJsonObject.optString(StringDecoder.decode(""), "");
                    parcelableInfo.setKey(key);
                    parcelableInfo.setValue(value);
                }
                ServiceLocator.getService(IUserService.class).addJddFirstCoin(parcelableInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // False is returned on every path, including after addJddFirstCoin has run.
        return false;
    }
}
