/*
 * Sends one ad-error report, holding the ad id, code, reason, platform ad id and a fifth value, as
 * a JSON body. The request is built with the BaseNetRequest builder and goes to a URL formed from
 * a decoded path, with the two listeners supplied by the caller.
 */
package com.obraren.sceneadsdk.statistics.net;

import android.content.Context;

import codec.strings.decode.StringDecoder;

import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdStatisticRequest extends BaseNetRequest {

    private final String tag = StringDecoder.decode("");

    protected AdStatisticRequest(Context context) {
        super(context);
    }

    /**
     * The fifth argument is stored as given; AdStatisticController passes the ad title here.
     */
    protected void reportAdError(int adId, String code, String reason, String platformAdId, String time, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), adId);
            json.put(StringDecoder.decode(""), code);
            json.put(StringDecoder.decode(""), reason);
            json.put(StringDecoder.decode(""), platformAdId);
            json.put(StringDecoder.decode(""), time);
        } catch (JSONException e) {
            // A failed put is only logged, and the request is still sent with the fields put so
            // far.
            LogUtils.loge(tag, e);
        }
        requestBuilder().url(getUrl(StringDecoder.decode(""))).json(json).success(listener).fail(errorListener).build().request();
    }

    @Override
    protected String getBaseUrl() {
        return StringDecoder.decode("");
    }
}
