/*
 * Sends withdrawal-related POST requests with small JSON bodies and hands the responses to Volley
 * listeners supplied by the caller. Four methods build their URL from the commerce host plus fixed
 * path parts through NetSeverUtils.getUrl. queryDetail instead takes its URL from getFunctionUrl
 * and allows one retry. Every method sends its request through requestBuilder from BaseNetRequest,
 * and nothing is kept between calls.
 */
package com.obraren.sceneadsdk.support.functions.withdraw.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

import util.text.codec.StringDecoder;

public class WithdrawApiRequest extends BaseNetRequest {

    /**
     * Used only by queryDetail to log exceptions.
     */
    private static final String logTag = StringDecoder.decode("");

    public WithdrawApiRequest(Context context) {
        super(context);
    }

    @Override
    protected String getServiceName() {
        return StringDecoder.decode("");
    }

    public void submitWithdraw(int amount, String way, String cash, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {

        // The body carries the withdrawal way, the cash value and the integer amount; an amount of
        // 100, for example, is put as a JSON number, not a string.
        String url = NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), StringDecoder.decode(""), StringDecoder.decode(""));
        try {
            JSONObject object = new JSONObject();
            object.put(StringDecoder.decode(""), way);
            object.put(StringDecoder.decode(""), cash);
            object.put(StringDecoder.decode(""), amount);
            requestBuilder()
                    .url(url)
                    .json(object)
                    .success(listener)
                    .fail(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .request();

        } catch (Exception e) {
            // If building the body or sending throws, the exception is only printed and neither
            // listener is called, so the caller never hears back.
            e.printStackTrace();
        }

    }

    public void fetchStatus(String tenantId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {

        // Only the tenant id is sent; the host comes from getHostCommerceNew, as in
        // submitWithdraw.
        String url = NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), StringDecoder.decode(""), StringDecoder.decode(""));
        try {
            JSONObject object = new JSONObject();
            object.put(StringDecoder.decode(""), tenantId);
            requestBuilder()
                    .url(url)
                    .json(object)
                    .success(listener)
                    .fail(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .request();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void bindAccount(String way, String cash, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {

        // Same body shape as submitWithdraw, minus the amount.
        String url = NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), StringDecoder.decode(""), StringDecoder.decode(""));
        try {
            JSONObject object = new JSONObject();
            object.put(StringDecoder.decode(""), way);
            object.put(StringDecoder.decode(""), cash);

            requestBuilder()
                    .url(url)
                    .json(object)
                    .success(listener)
                    .fail(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .request();

        } catch (Exception e) {
            // As in the other methods, a failure here reaches neither listener.
            e.printStackTrace();
        }

    }



    public void queryRecord(String tenantId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Same single tenant-id body as fetchStatus, sent to its own path.
        String url = NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), StringDecoder.decode(""), StringDecoder.decode(""));
        try {
            JSONObject object = new JSONObject();
            object.put(StringDecoder.decode(""), tenantId);
            requestBuilder()
                    .url(url)
                    .json(object)
                    .success(listener)
                    .fail(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .request();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void queryDetail(String recordId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Unlike the other requests, the URL comes from the base class's getFunctionUrl instead of
        // the commerce host helper.
        String url = getFunctionUrl(StringDecoder.decode(""));
        try {
            JSONObject object = new JSONObject();
            object.put(StringDecoder.decode(""), recordId);
            requestBuilder()
                    .url(url)
                    .json(object)
                    .success(listener)
                    .fail(errorListener)
                    .method(Request.Method.POST)
                    .retryCount(1)
                    .build()
                    .request();

        } catch (Exception e) {
            // Exceptions are both logged under logTag and printed; still no listener is notified.
            LogUtils.loge(logTag, e);
            e.printStackTrace();
        }

    }


}
