/*
 * A fluent builder for a one-off Volley GET: with makes a task, url, onSuccess and onError store
 * the pieces, and execute queues a StringRequest on the shared queue.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * A plain GET of a URL, such as a bidding notice, with its text reply.
 */
public class HttpRequestTask {

    private final Context context;
    private String url;
    private Response.Listener<String> success;
    private Response.ErrorListener error;

    private HttpRequestTask(Context context) {
        this.context = context;
    }

    public static HttpRequestTask with(Context context) {
        return new HttpRequestTask(context);
    }

    public HttpRequestTask url(String url) {
        this.url = url;
        return this;
    }

    public HttpRequestTask onSuccess(Response.Listener<String> success) {
        this.success = success;
        return this;
    }

    public HttpRequestTask onError(Response.ErrorListener error) {
        this.error = error;
        return this;
    }

    /**
     * Returns the same task, so build adds nothing and execute works without it.
     */
    public HttpRequestTask build() {
        return this;
    }

    public void execute() {
        // Each call queues a new request, so calling execute twice sends the GET twice.
        RequestQueueProvider.getRequestQueue(context).add(new StringRequest(Request.Method.GET, url, success, error));
    }
}
