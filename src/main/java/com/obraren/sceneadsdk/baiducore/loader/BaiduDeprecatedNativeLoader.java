/*
 * Turns a deprecated native ad type into an immediate skip. Each load attempt records a failure
 * and hands over to the next loader. Showing only delegates to the base class's native rendering.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

import app.strings.codec.StringDecoder;

/**
 * <pre>
 *     desc   : 原生广告 已过期
 * </pre>
 */
@Deprecated
public class BaiduDeprecatedNativeLoader extends AdLoader {

    public BaiduDeprecatedNativeLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem configItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, configItem, adListener, params, sceneAdId);
    }


    @Override
    protected void doShow(Activity activity) {
        renderNativeView();
    }

    @Override
    protected void loadAfterInit() {
        // Uses the message-only loadFailStat overload, whereas the banner loader also passes a
        // code. loadNext must follow so that the chain keeps going.
        loadFailStat(StringDecoder.decode(""));
        loadNext();
    }

}
