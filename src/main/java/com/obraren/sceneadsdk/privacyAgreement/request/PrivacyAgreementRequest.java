/*
 * Sends privacy agreement records to the commerce server as JSON POST requests, built on
 * BaseNetRequest. A single instance is created lazily on the first getInstance call. buildUrl
 * joins the commerce host, the path from getRequestPath and an action, and submitPrivacyRecord
 * uses it to post categoryIn, an optional categoryOut and the platform. Outcomes are only logged,
 * so callers get no result.
 */
package com.obraren.sceneadsdk.privacyAgreement.request;

import android.text.TextUtils;

import com.android.volley.Request;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import base.text.codec.StringDecoder;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

/**
 * 隐私协议子类用户记录相关请求
 */
public class PrivacyAgreementRequest extends BaseNetRequest {

    protected PrivacyAgreementRequest() {
        // Reads the AdCoreContext context once, when the single instance is first made.
        super(AdCoreContext.getContext());
    }

    /**
     * The holder class is initialized only on first access, and JVM class initialization builds
     * INSTANCE exactly once, even across threads.
     */
    private static class SingletonHolder {
        private static final PrivacyAgreementRequest INSTANCE = new PrivacyAgreementRequest();
    }

    public static PrivacyAgreementRequest getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    protected String buildUrl(String action) {
        return NetSeverUtils.joinUrl(NetSeverUtils.getHostCommerceNew(), getRequestPath(), action);
    }

    /**
     * 提交隐私协议记录
     *
     * @param categoryIn  上报端分类
     * @param categoryOut 可为空，为空时不提交
     * @param platform    平台
     */
    public void submitPrivacyRecord(String categoryIn, String categoryOut, String platform) {

        String url = buildUrl(StringDecoder.decode(""));
        try {
            JSONObject object = new JSONObject();
            object.put(StringDecoder.decode(""), categoryIn);

            // A null or empty categoryOut leaves its field out of the body rather than sending an
            // empty value.
            if (!TextUtils.isEmpty(categoryOut)) {
                object.put(StringDecoder.decode(""), categoryOut);
            }

            object.put(StringDecoder.decode(""), platform);

            requestBuilder().url(url).json(object)
                    .success(response -> {
                        LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
                    }).fail(error -> {
                        String message = StringDecoder.decode("") + error.getMessage();
                        LogUtils.logd(StringDecoder.decode(""), message);
                    }).method(Request.Method.POST).build().request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getRequestPath() {
        return StringDecoder.decode("");
    }
}
