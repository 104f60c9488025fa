/*
 * Uploads one event immediately. execUpload wraps the event in a single Stat and has StatHelper
 * build the batch body, stamped with the current time. It then posts that body to a URL built from
 * the server host, and both success and failure are only logged.
 */
package com.obraren.sceneadsdk.statistics.third_party;

import android.content.Context;

import codec.strings.decode.StringDecoder;

import com.obraren.sceneadsdk.base.net.NetRequestBuilder;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.utils.TimeUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.helper.StatHelper;

import org.json.JSONObject;

import java.util.Collections;

/**
 * Uploads a statistics event to the backend as a batch of one Stat, built by StatHelper.
 */
public class ThirdPartyStatistics {

    private static final String TAG = "ThirdPartyStatistics";

    public void execUpload(Context context, String eventName, JSONObject properties) {
        JSONObject body = StatHelper.buildUploadJson(
                Collections.singletonList(StatHelper.createStat(eventName, properties)), TimeUtils.getCurrentTime());
        // When StatHelper returns no body, nothing is sent and nothing is logged.
        if (body == null) {
            return;
        }
        // The event is not kept after a failure, because the fail callback only logs.
        NetRequestBuilder.builder(context)
                .url(NetSeverUtils.getUrl(NetSeverUtils.getHost(), StringDecoder.decode(""), StringDecoder.decode("")))
                .json(body)
                .success(response -> LogUtils.logd(TAG, eventName + " uploaded"))
                .fail(error -> LogUtils.loge(TAG, eventName + " not uploaded: " + error))
                .build()
                .request();
    }
}
