package com.obraren.sceneadsdk.base.utils.toast;

import android.os.Handler;
import android.os.Message;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * Hands a Toast's messages to its own handler and keeps what that handler throws (such as a window
 * token gone) from crashing the app.
 */
public class ToastHandlerWrapper extends Handler {

    private final Handler impl;

    public ToastHandlerWrapper(Handler impl) {
        super(impl.getLooper());
        this.impl = impl;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            impl.dispatchMessage(msg);
        } catch (Exception e) {
            LogUtils.loge(null, e);
        }
    }
}
