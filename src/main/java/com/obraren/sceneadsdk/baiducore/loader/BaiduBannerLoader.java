/*
 * Turns a deprecated banner ad type into an immediate skip. Loading never requests an ad: it
 * records a failure with code -100 and passes control straight to the next loader in the chain.
 * Showing only makes the banner container visible.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

import app.strings.codec.StringDecoder;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <pre>
 *     desc   : 百度 | banner
 *     @deprecated 已过期
 * </pre>
 */
@Deprecated
public class BaiduBannerLoader extends AdLoader {

    private final AtomicBoolean cacheFlag = new AtomicBoolean(false);


    public BaiduBannerLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem configItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, configItem, adListener, params, sceneAdId);
    }

    @Override
    public boolean isSupportCache() {
        // Returns false unconditionally, because this loader never holds a loaded ad.
        return false;
    }


    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    protected void doShow(Activity activity) {
        // Precondition: params and its banner container must be non-null, or this throws
        // NullPointerException.
        params.getBannerContainer().setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadAfterInit() {
        // The failure stat is recorded before loadNext so that it is logged for this source before
        // the chain moves on.
        loadFailStat(-100, StringDecoder.decode(""));
        loadNext();
    }

}
