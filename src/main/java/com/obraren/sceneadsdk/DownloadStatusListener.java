package com.obraren.sceneadsdk;

/**
 * Hears how an app download goes; each call names the download by its URL.
 */
public interface DownloadStatusListener {

    void onStarted(String url);

    void onFailed(String url);

    void onCompleted(String url);

    void onPaused(String url);

    /**
     * @param progress percent done
     * @param soFarBytes bytes written so far
     */
    void onProgress(String url, int progress, long soFarBytes);
}
