package com.obraren.sceneadsdk.base.services;

/**
 * The push module's service, handed in by the host app.
 */
public interface IJPushService {

    /**
     * @return the activity that shows a pushed message's page
     */
    Class<?> getDetailActivity();
}
