/*
 * Requests ad configs from the backend through the base class's request builder. Each public fetch
 * method chooses an endpoint by a decoded function name and passes the caller's Volley success and
 * error listeners on unchanged. Only fetchPositionConfig sends a JSON body, which holds the
 * position id. Every other fetch sends null as its body. The answers reach the listeners as
 * JSONObjects and are not parsed here.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.content.Context;

import codec.StringDecoder;

import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The backend's ad configs: a position's, the SDK's ad config, the global config, the strategy config, the
 * high-ecpm pools' config and the product-id mapping.
 */
public class ConfigRequester extends BaseNetRequest {

    public ConfigRequester(Context context) {
        super(context);
    }

    public void fetchPositionConfig(String positionId, Response.Listener<JSONObject> success,
                                    Response.ErrorListener fail) {
        JSONObject json = new JSONObject();
        try {
            // If put throws, the exception is dropped and the request is still sent, with a body
            // that lacks the position id.
            json.put(StringDecoder.decode(""), positionId);
        } catch (JSONException ignored) {
        }
        request(StringDecoder.decode(""), json, success, fail);
    }

    public void fetchAdConfig(Response.Listener<JSONObject> success, Response.ErrorListener fail) {
        request(StringDecoder.decode(""), null, success, fail);
    }

    public void fetchGlobalConfig(Response.Listener<JSONObject> success, Response.ErrorListener fail) {
        request(StringDecoder.decode(""), null, success, fail);
    }

    public void fetchStrategyConfig(Response.Listener<JSONObject> success, Response.ErrorListener fail) {
        request(StringDecoder.decode(""), null, success, fail);
    }

    public void fetchHighEcpmConfig(Response.Listener<JSONObject> success, Response.ErrorListener fail) {
        request(StringDecoder.decode(""), null, success, fail);
    }

    public void fetchProdIdMapping(Response.Listener<JSONObject> success, Response.ErrorListener fail) {
        request(StringDecoder.decode(""), null, success, fail);
    }

    /**
     * Every fetch goes through here. getUrl turns the function name into the full URL, and the
     * built request is sent at once; this method adds no caching or retry of its own.
     */
    private void request(String function, JSONObject json, Response.Listener<JSONObject> success,
                         Response.ErrorListener fail) {
        requestBuilder().url(getUrl(function))
                .json(json)
                .success(success)
                .fail(fail)
                .build()
                .request();
    }
}
