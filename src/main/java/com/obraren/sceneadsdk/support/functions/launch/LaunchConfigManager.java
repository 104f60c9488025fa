/*
 * Resolves a positive integer id to a launch URL by asking the server through LaunchConfigRequest,
 * then reports the result through LaunchCallback. Every server reply is kept per id in an
 * in-memory map, so later calls for that id skip the network. launchAdById uses the result to open
 * the URL wrapped in a fixed prefix and suffix, or shows a toast when there is none.
 */
package com.obraren.sceneadsdk.support.functions.launch;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import codec.strings.decode.StringDecoder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.base.utils.toast.ToastMaker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LaunchConfigManager {

    private static volatile LaunchConfigManager instance;

    private LaunchConfigRequest request;

    private Context appContext;

    /**
     * Holds every successful reply, empty ones included; failed requests are not stored, so a
     * later call retries them.
     */
    private Map<Integer, String> cache;

    public static LaunchConfigManager getInstance(Context context) {
        // Reads the volatile field into a local so the common path reads it only once.
        LaunchConfigManager manager = instance;
        if (manager == null) {
            synchronized (LaunchConfigManager.class) {
                manager = instance;
                if (manager == null) {
                    manager = new LaunchConfigManager(context);
                    instance = manager;
                }
            }
        }

        return manager;
    }


    public LaunchConfigManager(Context context) {
        cache = new HashMap<>();
        request = new LaunchConfigRequest(context);
        appContext = context.getApplicationContext();
    }

    private void dispatchResult(String launchUrl, LaunchCallback launchCallback) {
        // An empty URL, or one equal to a fixed decoded value, counts as failure.
        if (TextUtils.isEmpty(launchUrl) || launchUrl.equals(StringDecoder.decode(""))) {
            launchCallback.onResult(false, null);
        } else {
            launchCallback.onResult(true, launchUrl);
        }
    }

    public void launchAdById(int id) {
        fetchConfig(id, new LaunchCallback() {
            @Override
            public void onResult(boolean success, String url) {
                if (success) {
                    // The URL is placed between a decoded prefix and suffix before being handed to
                    // LaunchUtils.
                    LaunchUtils.launch(appContext, StringDecoder.decode("") + url + StringDecoder.decode(""));
                } else {
                    ToastMaker.makeText(appContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void fetchConfig(final int id, final LaunchCallback callback) {
        // An id of 0 or below fails at once without a request.
        if (id <= 0) {
            callback.onResult(false, null);
            return;
        }

        // containsKey also answers ids whose cached URL is empty, reporting failure without asking
        // again.
        if (cache.containsKey(id)) {
            dispatchResult(cache.get(id), callback);
            return;
        }

        request.requestConfig(id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // optString gives an empty string when the field is missing, which dispatchResult
                // treats as failure.
                String url = jsonObject.optString(StringDecoder.decode(""));
                cache.put(id, url);
                dispatchResult(url, callback);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onResult(false, null);
            }
        });
    }
}
