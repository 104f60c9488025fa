package com.obraren.sceneadsdk.base.net;

/**
 * Hands a result to a callback that may be null.
 */
public class ResponseDispatcher {

    public static <T> void success(ResponseCallback<T> callback, T data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    public static void fail(ResponseCallback<?> callback, String msg) {
        if (callback != null) {
            callback.onFail(msg);
        }
    }
}
