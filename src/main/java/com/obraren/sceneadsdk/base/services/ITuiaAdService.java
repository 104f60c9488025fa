package com.obraren.sceneadsdk.base.services;

/**
 * The Tuia module's service, handed in by the host app.
 */
public interface ITuiaAdService {

    /**
     * @return the Tuia-Fox ad source
     */
    Object generateTuiaFoxAdSource();
}
