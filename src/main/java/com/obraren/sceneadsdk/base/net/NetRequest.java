/*
 * Builder collects the context, URL, payload, listeners, method and retry count, and request adds
 * the built request to the shared queue. Volley then calls getHeaders and getBody to send it,
 * parses the reply on a worker thread, and delivers to the listeners on the main thread.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import b.d.a.a_2;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.encode.EncodeUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A request to the SDK's backend, sent by Volley: the signed header JSON in one header, the payload wrapped and
 * encoded as the body; the reply is decoded, a code of 0 hands its data to the success listener, another code
 * a {@link StarbabaServerError} to the fail listener.
 */
public class NetRequest extends Request<JSONObject> {

    private final Context context;
    private final JSONObject json;
    private final Response.Listener<JSONObject> success;

    private NetRequest(Builder builder) {
        // The fail listener goes to Volley's base class, which calls it for network errors,
        // ParseError and the StarbabaServerError built below.
        super(builder.method, builder.url, builder.fail);
        context = builder.context;
        json = builder.json;
        success = builder.success;
        setShouldCache(false);
        // Timeout and backoff keep Volley's defaults; only the retry count comes from the builder.
        setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, builder.retryCount,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    public void request() {
        RequestQueueProvider.getRequestQueue(context).add(this);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Built fresh on each send, retries included. The signature is taken over the header after
        // the timestamp is put, so the two puts must stay in this order.
        JSONObject header = NetSeverUtils.getHeaderJson(context);
        try {
            header.put(a_2.a(""), System.currentTimeMillis());
            header.put(a_2.a(""), EncodeUtils.sign(header));
        } catch (JSONException ignore) {
        }
        Map<String, String> headers = new HashMap<>();
        headers.put(a_2.a(""), header.toString());
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return a_2.a("");
    }

    @Override
    public byte[] getBody() {
        // Without a payload no body is sent, rather than an encoded empty wrapper.
        if (json == null) {
            return null;
        }
        JSONObject outJson = new JSONObject();
        try {
            // The payload is nested under one key of an outer object, and the outer text is what
            // gets encoded.
            outJson.put(a_2.a(""), json);
        } catch (JSONException ignore) {
        }
        return EncodeUtils.encode(outJson.toString()).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Any failure in decoding or parsing becomes a ParseError. A reply without a code
            // reads as 0 through optInt and so counts as success.
            JSONObject reply = new JSONObject(EncodeUtils.decode(new String(response.data, StandardCharsets.UTF_8)));
            int code = reply.optInt(a_2.a(""));
            if (code != 0) {
                StarbabaServerError error = new StarbabaServerError();
                error.setErrorCode(code);
                error.setMessage(reply.optString(a_2.a("")));
                return Response.error(error);
            }
            // A reply with no object under the data key delivers null to the success listener.
            return Response.success(reply.optJSONObject(a_2.a("")), null);
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // With no success listener set, a successful reply is dropped.
        if (success != null) {
            success.onResponse(response);
        }
    }

    public static class Builder {

        private final Context context;
        private String url;
        private JSONObject json;
        private Response.Listener<JSONObject> success;
        private Response.ErrorListener fail;
        private int method = Method.POST;
        private int retryCount = DefaultRetryPolicy.DEFAULT_MAX_RETRIES;

        Builder(Context context) {
            this.context = context;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder json(JSONObject json) {
            this.json = json;
            return this;
        }

        public Builder success(Response.Listener<JSONObject> success) {
            this.success = success;
            return this;
        }

        public Builder fail(Response.ErrorListener fail) {
            this.fail = fail;
            return this;
        }

        public Builder method(int method) {
            this.method = method;
            return this;
        }

        public Builder retryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public NetRequest build() {
            return new NetRequest(this);
        }
    }
}
