package com.obraren.sceneadsdk.adcore.ad.listener;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;

/**
 * The answer to a position's config request.
 */
public interface IPositionConfigListener {

    void onGetConfigSuccess(PositionConfigBean bean);

    void onGetConfigFail(int code, String msg);
}
