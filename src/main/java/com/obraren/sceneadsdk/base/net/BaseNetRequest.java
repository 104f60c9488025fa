package com.obraren.sceneadsdk.base.net;

import android.content.Context;

/**
 * The base of the SDK's backend requests. A request's address is the host, its path and the function,
 * joined; a subclass gives its part by overriding one of the hooks below.
 */
public abstract class BaseNetRequest {

    protected Context context;

    public BaseNetRequest(Context context) {
        this.context = context;
    }

    protected String getHost() {
        return NetSeverUtils.getHost();
    }

    protected String getServiceName() {
        return "";
    }

    protected String getApiPath() {
        return getServiceName();
    }

    protected String getBaseUrl() {
        return getApiPath();
    }

    protected String getRequestPath() {
        return getBaseUrl();
    }

    protected String buildUrl(String function) {
        return NetSeverUtils.buildUrl(getHost(), getRequestPath(), function);
    }

    protected String getUrl(String function) {
        return buildUrl(function);
    }

    protected String getFunctionUrl(String function) {
        return getUrl(function);
    }

    protected NetRequest.Builder requestBuilder() {
        return NetRequestBuilder.builder(context);
    }
}
