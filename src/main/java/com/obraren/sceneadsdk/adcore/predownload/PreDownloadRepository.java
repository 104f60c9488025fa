/*
 * Fetches the preload configuration with one GET request and hands the parsed result to the
 * caller's callback. The singleton builds the request URL once, when it is constructed.
 * getPreloadConfig sends the request through NetRequestBuilder. A response goes to onConfigLoaded,
 * which logs it and parses it into a PreloadConfig, and a network error goes to notifyError. In
 * both cases the caller gets the outcome only through ResponseCallbackHelper.
 */
package com.obraren.sceneadsdk.adcore.predownload;

import android.content.Context;

import app.codec.strings.StringDecoder;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.NetRequestBuilder;
import com.obraren.sceneadsdk.base.net.ResponseCallback;
import com.obraren.sceneadsdk.base.net.ResponseCallbackHelper;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

public class PreDownloadRepository {

    /**
     * Built once in the constructor from the base host plus two fixed path parts, so this instance
     * keeps the host that was current when it was created.
     */
    private String configUrl;

    /**
     * The field is volatile so that the double-checked locking in getInstance hands other threads
     * a fully constructed instance.
     */
    private static volatile PreDownloadRepository instance;

    private static final String TAG = StringDecoder.decrypt("");

    private PreDownloadRepository() {
        configUrl = NetSeverUtils.getBaseHost() + StringDecoder.decrypt("") + StringDecoder.decrypt("");
    }

    private static void notifyError(ResponseCallback<PreloadConfig> callback, VolleyError e) {
        // Only the error's message is passed on, so the caller receives a string and not the
        // VolleyError itself.
        ResponseCallbackHelper.notifyFail(callback, e.getMessage());
    }

    private static void onConfigLoaded(ResponseCallback<PreloadConfig> callback, JSONObject res) {
        LogUtils.logi(null, StringDecoder.decrypt("")  + res.toString());
        PreloadConfig config = PreloadConfig.parseJson(res);
        LogUtils.logi(null,  StringDecoder.decrypt("") + config);
        ResponseCallbackHelper.notifySuccess(callback, config);
    }

    public static PreDownloadRepository getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (PreDownloadRepository.class) {
                if (instance == null) {
                    instance = new PreDownloadRepository();
                }
            }
        }

        return instance;
    }

    /**
     * Nothing is returned. The result arrives only through callback: success goes through
     * onConfigLoaded and failure through notifyError.
     */
    public void getPreloadConfig(Context context, ResponseCallback<PreloadConfig> callback) {
        NetRequestBuilder.builder(context)
                .url(configUrl)
                .method(Request.Method.GET)
                .success(res -> {
                    onConfigLoaded(callback, res);
                })
                .fail(e -> notifyError(callback, e))
                .build()
                .request();

    }
}
