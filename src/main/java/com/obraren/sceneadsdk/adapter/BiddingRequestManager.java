/*
 * Keeps one process-wide request object bound to the Context that AdCoreContext holds on first
 * use. It sends the CSJ token, the position and the code id as a JSON body. fastjson parses the
 * reply into BiddingResponse for the ResponseCallback, while a network error reaches the callback
 * as its message only.
 */
package com.obraren.sceneadsdk.adapter;

import android.content.Context;

import codec.StringDecoder;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the backend's bid service for a CSJ bid (server to server) with the SDK's bidding token.
 */
public class BiddingRequestManager extends BaseNetRequest {

    /**
     * Created on the first getInstance call.
     */
    private static BiddingRequestManager instance;

    private BiddingRequestManager(Context context) {
        super(context);
    }

    /**
     * The method is synchronized, so two threads can't create two instances.
     * AdCoreContext.getContext() is read only on the first call, and the instance keeps that
     * Context.
     */
    public static synchronized BiddingRequestManager getInstance() {
        if (instance == null) {
            instance = new BiddingRequestManager(AdCoreContext.getContext());
        }
        return instance;
    }

    /**
     * Supplies the service name that BaseNetRequest uses for this class's requests.
     */
    @Override
    protected String getServiceName() {
        return StringDecoder.decode("");
    }

    /**
     * @param sceneAdId  the position the ad is asked for
     * @param positionId the CSJ code id
     */
    public void requestBidding(String token, String sceneAdId, String positionId,
                               ResponseCallback<BiddingResponse> callback) {
        JSONObject json = new JSONObject();
        try {
            // Each put has a String value, so it can only throw for a null key.
            json.put(StringDecoder.decode(""), token);
            json.put(StringDecoder.decode(""), sceneAdId);
            json.put(StringDecoder.decode(""), positionId);
        } catch (JSONException ignore) {
        }
        // No method is set, so the builder's default applies. data.toString() re-serialises the
        // reply so that fastjson can map it onto BiddingResponse's public fields; fields missing
        // from the reply stay null.
        requestBuilder()
                .url(getUrl(StringDecoder.decode("")))
                .json(json)
                .success(data -> callback.onSuccess(JSON.parseObject(data.toString(), BiddingResponse.class)))
                .fail(error -> callback.onFail(error.getMessage()))
                .build()
                .request();
    }
}
