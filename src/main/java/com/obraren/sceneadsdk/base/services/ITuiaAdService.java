package com.obraren.sceneadsdk.base.services;

import android.content.Context;

import com.obraren.sceneadsdk.base.common.model.ParcelableInfo;

/**
 * The Tuia module's service, handed in by the host app.
 */
public interface ITuiaAdService {

    /**
     * @return the Tuia-Fox ad source
     */
    Object generateTuiaFoxAdSource();

    void launchTuia(Context context, String tuiaUrl, int unitId, ParcelableInfo info);
}
