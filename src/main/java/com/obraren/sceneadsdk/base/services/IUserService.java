package com.obraren.sceneadsdk.base.services;

import com.obraren.sceneadsdk.base.common.model.ParcelableInfo;

/**
 * The user module's service, handed in by the host app.
 */
public interface IUserService {

    void addJddFirstCoin(ParcelableInfo info);
}
