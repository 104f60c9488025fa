package com.obraren.sceneadsdk.support.functions.launch;

/**
 * The answer to a launch config fetch: the URL of the ad id, or no success.
 */
public interface LaunchCallback {

    void onResult(boolean success, String url);
}
