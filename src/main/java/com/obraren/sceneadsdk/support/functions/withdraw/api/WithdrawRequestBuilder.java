/*
 * Builds one withdrawal POST request at a time through a fluent sequence. begin creates a fresh
 * request builder and parameter object, the setters attach listeners and parameters, and one
 * submit method sends the request and clears both. Calling a setter or submit method before begin,
 * or again after a submit without a new begin, throws NullPointerException from checkNotNull.
 * Listeners live in fields that are read when a response arrives, so each wrapped callback reaches
 * whichever listener is set at that moment.
 */
package com.obraren.sceneadsdk.support.functions.withdraw.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.encode.AESUtils;
import com.obraren.sceneadsdk.support.functions.withdraw.ResultListener;
import com.obraren.sceneadsdk.support.functions.withdraw.data.WithdrawError;

import org.json.JSONException;
import org.json.JSONObject;

import util.text.codec.StringDecoder;

public class WithdrawRequestBuilder extends BaseNetRequest implements WithdrawRequestHandle {

    private NetRequest.Builder request;
    private JSONObject params;
    private ResultListener<JSONObject> successListener;
    private ResultListener<WithdrawError> errorListener;

    public WithdrawRequestBuilder(Context context) {
        super(context);
    }

    /**
     * Guards the begin-first order: a null here means begin has not been called since the last
     * send.
     */
    private void checkNotNull(@Nullable Object data) {
        if (data == null) {
            throw new NullPointerException(StringDecoder.decode(""));
        }
    }

    // 发送请求后清空本次的请求与参数
    private void sendAndReset(String url) {
        request.method(Request.Method.POST)
                .url(url)
                .json(params)
                .build()
                .request();
        // Clearing both fields forces a new begin before the next request; if build or request
        // throws, they stay set.
        request = null;
        params = null;
    }

    public WithdrawRequestBuilder begin() {
        request = requestBuilder();
        params = new JSONObject();
        return this;
    }

    public WithdrawRequestBuilder setErrorListener(ResultListener<WithdrawError> errorListener) {
        // A null listener returns before the begin check, so it never throws.
        if (errorListener == null) {
            return this;
        }
        checkNotNull(request);
        this.errorListener = errorListener;
        request.fail(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (WithdrawRequestBuilder.this.errorListener != null) {
                    // A Volley error becomes a WithdrawError with the fixed code 11 and the Volley
                    // message, which may be null.
                    WithdrawRequestBuilder.this.errorListener.onResult(new WithdrawError(11, error.getMessage()));
                }
            }
        });
        return this;
    }

    public WithdrawRequestBuilder addParam(String key, Object value) {
        // A put that fails, such as one with a non-finite double, is logged and the builder still
        // returns itself.
        checkNotNull(params);
        try {
            params.put(key, value);
        } catch (JSONException e) {
            LogUtils.loge(StringDecoder.decode(""), e);
        }
        return this;
    }

    public WithdrawRequestBuilder setSuccessListener(ResultListener<JSONObject> successListener) {
        if (successListener == null) {
            return this;
        }
        checkNotNull(request);
        this.successListener = successListener;
        request.success(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (WithdrawRequestBuilder.this.successListener != null) {
                    WithdrawRequestBuilder.this.successListener.onResult(response);
                }
            }
        });
        return this;
    }

    // 参数经AES加密后再提交
    public void submitEncrypted(String account, int money, double rate, int viewCount) {
        checkNotNull(request);
        String url = buildUrl(StringDecoder.decode(""));
        try {
            JSONObject object = new JSONObject();
            object.put(StringDecoder.decode(""), money);
            object.put(StringDecoder.decode(""), rate);
            object.put(StringDecoder.decode(""), viewCount);
            // TextUtils.isEmpty skips both a null and an empty account, so in that case only the
            // three numbers are encrypted.
            if (!TextUtils.isEmpty(account)) {
                object.put(StringDecoder.decode(""), account);
            }
            // The whole inner JSON is encrypted by AESUtils and stored as one string parameter,
            // next to any values added with addParam.
            String encrypted = AESUtils.encrypt(object.toString());
            params.put(StringDecoder.decode(""), encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even when building or encrypting failed, so the request then goes out without
        // the encrypted field.
        sendAndReset(url);
    }

    protected String buildUrl(String methodName) {
        // The URL is the commerce host, this builder's service name and the given method name.
        return NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), getServiceName(), methodName);
    }

    public void submitWithdrawal() {
        checkNotNull(request);
        sendAndReset(buildUrl(StringDecoder.decode("")));
    }

    public void submitCancel() {
        checkNotNull(request);
        sendAndReset(buildUrl(StringDecoder.decode("")));
    }

    @Override
    protected String getServiceName() {
        return StringDecoder.decode("");
    }
}
