/*
 * factory gives OkHttp a new listener for every call, which logs the call's URL under
 * OkHttpRequester's tag when the call ends, or when it fails, with the error's message.
 */
package com.obraren.sceneadsdk.base.net.okhttp;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Logs how each call of the OkHttp client ends.
 */
public class OkHttpEventListener extends EventListener {

    public static EventListener.Factory factory() {
        return call -> new OkHttpEventListener();
    }

    @Override
    public void callEnd(Call call) {
        LogUtils.logv(OkHttpRequester.TAG, call.request().url() + " end");
    }

    @Override
    public void callFailed(Call call, IOException e) {
        LogUtils.logv(OkHttpRequester.TAG, call.request().url() + " failed: " + e.getMessage());
    }
}
