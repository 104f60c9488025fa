/*
 * Sends the position code as a one-field JSON body, POSTed through BaseNetRequest's builder to the
 * URL that getUrl builds. The JSON reply goes to the caller's success listener and any error goes
 * to the error listener.
 */
package com.obraren.sceneadsdk;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;

import org.json.JSONException;
import org.json.JSONObject;

import text.codec.util.StringDecoder;

/**
 * Asks the backend for the interactive ad of a position code.
 */
public class HdAdRequester extends BaseNetRequest {

    public HdAdRequester(Context context) {
        super(context);
    }

    /**
     * Returns nothing; the result reaches the caller only through the two listeners.
     */
    public void requestAd(String code, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject json = new JSONObject();
        try {
            // put with a String value throws only for a null key, which is why the exception is
            // ignored.
            json.put(StringDecoder.decode(""), code);
        } catch (JSONException ignore) {
        }
        // The method is set to POST explicitly here, unlike the bid request, which keeps the
        // builder's default.
        requestBuilder()
                .url(getUrl(StringDecoder.decode("")))
                .json(json)
                .success(listener)
                .fail(errorListener)
                .method(Request.Method.POST)
                .build()
                .request();
    }
}
