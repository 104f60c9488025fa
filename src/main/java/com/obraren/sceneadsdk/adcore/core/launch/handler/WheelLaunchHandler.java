/*
 * Opens the wheel page through ISupportService for events of the matching type. When a data object
 * is present, it is parsed into a WheelConfigBean extra, supplies a key/value ParcelableInfo, and
 * is used as the back route. A decoded launch type is added before the intent is handed over. A
 * matched type returns true, and exceptions are printed and give false.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.base.beans.wheel.WheelConfigBean;
import com.obraren.sceneadsdk.base.common.model.ParcelableInfo;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

import sdk.strings.codec.StringDecoder;

public class WheelLaunchHandler extends LaunchHandler {
    @Override
    public boolean handle(Context context, String event) {
        try {
            JSONObject jsonObject = new JSONObject(event);
            String type = jsonObject.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(type) && type.equals(StringDecoder.decode(""))) {

                JSONObject dataJsonObject = jsonObject.optJSONObject(StringDecoder.decode(""));

                Intent intent = new Intent();
                ParcelableInfo parcelableInfo = new ParcelableInfo();
                // The data object itself is used as the back-route source here, rather than a
                // separate nested back-route object.
                if (dataJsonObject != null) {
                    WheelConfigBean bean = JSON.parseObject(dataJsonObject.toString(), WheelConfigBean.class);
                    intent.putExtra(StringDecoder.decode(""),bean);

                    String fromServer = dataJsonObject.optString(StringDecoder.decode(""));
                    String eventMsg = dataJsonObject.optString(StringDecoder.decode(""));
                    parcelableInfo.setKey(fromServer);
                    parcelableInfo.setValue(eventMsg);
                    LaunchUtils.injectBackRouteIntoIntent(intent, dataJsonObject);
                }
                // The ParcelableInfo extra is added even without a data object, so the page always
                // finds it, with no key or value set in that case.
                intent.putExtra(StringDecoder.decode(""),parcelableInfo);
                // The launch type is injected after all extras are set, just before the intent
                // goes to openWheel.
                LaunchUtils.injectLaunchTypeToIntent(intent, StringDecoder.decode(""), null);
                ServiceLocator.getService(ISupportService.class).openWheel(context,intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
