package com.obraren.sceneadsdk.base.net;

/**
 * {@link ResponseDispatcher} under the names some callers use.
 */
public class ResponseCallbackHelper {

    public static <T> void notifySuccess(ResponseCallback<T> callback, T data) {
        ResponseDispatcher.success(callback, data);
    }

    public static void notifyFail(ResponseCallback<?> callback, String msg) {
        ResponseDispatcher.fail(callback, msg);
    }
}
