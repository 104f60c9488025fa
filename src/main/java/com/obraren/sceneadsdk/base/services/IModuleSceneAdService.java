package com.obraren.sceneadsdk.base.services;

/**
 * The SDK's own state that its modules read, registered at its start.
 */
public interface IModuleSceneAdService {

    /**
     * @return the product id that the host app started the SDK with
     */
    String getPrdId();
}
