/*
 * Sends the plugin-list request: a POST whose JSON body holds the request id, sent to the URL
 * built from the decoded path, with the Volley listeners that PluginController supplies.
 */
package com.obraren.sceneadsdk.adcore.plugin.controller;

import android.content.Context;

import runtime.strings.codec.StringDecoder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

public class PluginListRequest extends BaseNetRequest {

    private final String tag = PluginListRequest.class.getSimpleName();

    /**
     * Package-private, so only classes in this controller package can create it.
     */
    PluginListRequest(Context context) {
        super(context);
    }

    @Override
    protected String getApiPath() {
        return StringDecoder.decode("");
    }

    public Context getContext() {
        return context;
    }

    /**
     * 请求获取插件列表
     */
    void requestPluginList(int requestId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = getUrl(StringDecoder.decode(""));

        try {
            JSONObject jsonobj = new JSONObject();
            jsonobj.put(StringDecoder.decode(""), requestId);

            requestBuilder()
                    .url(url)
                    .json(jsonobj)
                    .success(listener)
                    .fail(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .request();
        }catch (Exception e){
            // If building the JSON or the request throws, the error is only logged and neither
            // listener is called, so the caller gets no result.
            LogUtils.loge(StringDecoder.decode(""),StringDecoder.decode("") + e.getLocalizedMessage());
        }

    }


}
