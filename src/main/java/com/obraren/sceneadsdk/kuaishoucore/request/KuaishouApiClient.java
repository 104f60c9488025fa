/*
 * Sends a bid request for one position to the host from NetSeverUtils and parses the reply into
 * BidResponse. A single shared instance, bound to the application from AdCoreContext, is reached
 * through getInstance.
 */
package com.obraren.sceneadsdk.kuaishoucore.request;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.NetRequestBuilder;
import com.obraren.sceneadsdk.base.net.ResponseCallback;
import codec.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KuaishouApiClient extends BaseNetRequest {
    protected KuaishouApiClient() {
        super(AdCoreContext.getApplication());
    }

    @Override
    protected String getServiceName() {
        return StringDecoder.decode("");
    }

    @Override
    protected String getHost() {
        return NetSeverUtils.getHost();
    }

    public static KuaishouApiClient getInstance() {
        return KuaishouApiClient.SingletonHolder.instance;
    }

    /**
     * The JVM initialises this holder only when getInstance first reads it, so the instance is
     * created once, on first use, without explicit locking.
     */
    private static class SingletonHolder {
        private static final KuaishouApiClient instance = new KuaishouApiClient();
    }


    public final void requestBid(String appId, String postId, ResponseCallback<BidResponse> callback) {
        try {
            String url = getUrl(StringDecoder.decode(""));

            // The body carries the app id and a list with a single item holding the position id.
            KuaishouRequestBody body = new KuaishouRequestBody();
            body.appId = appId;

            KuaishouRequestBody.RequestItem adItem = new KuaishouRequestBody.RequestItem();
            adItem.postId = postId;

            List<KuaishouRequestBody.RequestItem> items = new ArrayList<>();
            items.add(adItem);
            body.items = items;

            // The body is serialised with fastjson and rewrapped as an org.json object for the
            // builder; a JSONException here goes to callback.onFail.
            JSONObject jsonObject = new JSONObject(JSON.toJSONString(body));
            // On success the response text is parsed into BidResponse; a failed request passes
            // only its error message to onFail.
            NetRequestBuilder.builder(context)
                    .url(url)
                    .json(jsonObject)
                    .method(Request.Method.POST)
                    .success(response -> callback.onSuccess(JSON.parseObject(response.toString(), BidResponse.class)))
                    .fail(error -> callback.onFail(error.getMessage()))
                    .build()
                    .request();
        } catch (JSONException e) {
            callback.onFail(e.getMessage());
        }
    }
}
