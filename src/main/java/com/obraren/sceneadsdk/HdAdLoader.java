/*
 * Fetches one ad description for a code through HdAdRequester and delivers it as HdAdData, and
 * fires plain GET requests for report URLs. A single instance holds the application context and
 * one requester. loadAd parses one field of the JSON reply into an HdAdBean with fastjson and
 * rejects it if it is null or has no jump protocol. Results and failures both reach the listener
 * on the main thread through ThreadUtils, and failures go through notifyFail.
 */
package com.obraren.sceneadsdk;

import android.content.Context;
import android.text.TextUtils;

import text.codec.util.StringDecoder;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data.HdAdBean;
import com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data.HdAdData;
import com.obraren.sceneadsdk.base.net.RequestQueueProvider;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

public class HdAdLoader {

    /**
     * The application context is kept rather than the caller's, so the long-lived singleton does
     * not hold on to an Activity.
     */
    private Context context;
    private final HdAdRequester requester;
    private static volatile HdAdLoader instance;

    private HdAdLoader(Context context) {
        this.context = context.getApplicationContext();
        requester = new HdAdRequester(this.context);
    }

    private static final String tag = StringDecoder.decode("");

    /**
     * Double-checked locking on the volatile field. Only the first caller's context is used, and
     * later arguments are ignored.
     */
    public static HdAdLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (HdAdLoader.class) {
                if (instance == null) {
                    instance = new HdAdLoader(context);
                }
            }
        }

        return instance;
    }

    /**
     * The message is logged even when there is no listener. The callback is posted to the main
     * thread, so listeners may touch UI directly.
     */
    private void notifyFail(HdAdLoadListener listener, String msg) {
        LogUtils.logi(null, msg);
        if (listener == null) {
            return;
        }
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                listener.onFail(msg);
            }
        });
    }

    /**
     * Fire-and-forget GET through the shared Volley queue. A null or empty URL is dropped, and
     * success or error is only logged.
     */
    public void reportUrl(String url) {
        if (TextUtils.isEmpty(url)) return;
        RequestQueueProvider.getRequestQueue(context)
        .add(new JsonObjectRequest(Request.Method.GET, url,
                new JSONObject(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String msg = StringDecoder.decode("") + error.getMessage();
                        LogUtils.logi(StringDecoder.decode(""), msg);
                    }
                })
        );
    }

    public void loadAd(String code, final HdAdLoadListener listener) {
        requester.requestAd(code, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                // optString gives an empty string instead of null when the key is absent, so
                // parsing always gets a String.
                final HdAdBean bean = JSON.parseObject(response.optString(StringDecoder.decode("")), HdAdBean.class);
                if (bean == null) {
                    notifyFail(listener, StringDecoder.decode(""));
                    return;
                }
                // An ad without a jump protocol counts as unusable and is reported as a failure.
                if (TextUtils.isEmpty(bean.getJumpProtocol())) {
                    notifyFail(listener, StringDecoder.decode(""));
                    return;
                }
                // With no listener a valid ad is dropped silently, while the failure paths above
                // still log.
                if (listener == null) return;
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        HdAdData ad = new HdAdData(bean, listener);
                        listener.onAdLoaded(ad);
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley errors may carry a null message, which is passed on unchanged.
                notifyFail(listener, error.getMessage());
            }
        });
    }

}
