/*
 * Public entry to NetRequest.Builder, whose constructor is package-private.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

/**
 * Starts a backend request.
 */
public class NetRequestBuilder {

    public static NetRequest.Builder builder(Context context) {
        return new NetRequest.Builder(context);
    }
}
