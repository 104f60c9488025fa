package com.obraren.sceneadsdk.base.net;

/**
 * The result of a backend request, parsed.
 */
public interface ResponseCallback<T> {

    void onSuccess(T data);

    void onFail(String msg);
}
