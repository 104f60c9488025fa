/*
 * Sends tracking events to the backend as JSON POST requests. getInstance returns one lazily built
 * tracker per process, constructed with the core context. track wraps an event name and its
 * properties in one object and posts it to a path resolved by the base class's getUrl.
 */
package com.obraren.sceneadsdk.sensorsdata;

import com.android.volley.Request;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import util.text.codec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's event tracker: each event goes to the backend, with its properties, through the SDK's request base.
 */
public class SensorsDataTracker extends BaseNetRequest {

    private SensorsDataTracker() {
        super(AdCoreContext.getContext());
    }

    /**
     * The holder is loaded on the first getInstance call, so AdCoreContext.getContext() is read
     * once at that moment and must already be set.
     */
    private static class SingletonHolder {
        private static final SensorsDataTracker INSTANCE = new SensorsDataTracker();
    }

    public static SensorsDataTracker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void track(String event, JSONObject properties) {
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(""), event);
            json.put(StringDecoder.decode(""), properties);
            requestBuilder().url(getUrl(StringDecoder.decode(""))).json(json).method(Request.Method.POST)
                    .build().request();
        } catch (JSONException e) {
            LogUtils.loge(null, e);
        }
    }
}
