package com.obraren.sceneadsdk.statistics.net;

import android.content.Context;

import codec.strings.decode.StringDecoder;

import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;

import org.json.JSONObject;

public class AdStatisticRequest extends BaseNetRequest {

    private final String tag = StringDecoder.decode("");

    protected AdStatisticRequest(Context context) {
        super(context);
    }

    protected void reportAdError(int adId, String code, String reason, String platformAdId, String time, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
    }

    @Override
    protected String getBaseUrl() {
        return StringDecoder.decode("");
    }
}
