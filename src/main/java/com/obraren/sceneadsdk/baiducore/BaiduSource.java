/*
 * Baidu as an ad source: init starts the Baidu SDK with the app id from the params and marks the
 * source ready, and personalEnable sets Baidu's personal-ad limit.
 */
package com.obraren.sceneadsdk.baiducore;

import android.content.Context;

import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.StandInAd;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

/**
 * 百度广告源：用 SceneAdParams 的百度 appId 初始化 SDK
 */
public class BaiduSource extends AdSource {

    @Override
    public String getSourceType() {
        return b.d.a.a_2.a("");
    }

    @Override
    public void init(Context context, SceneAdParams params) {
        StandInAd.init(context, params.getBaiduAppId());
        ready = true;
    }

    @Override
    public void personalEnable(boolean enable) {
        // Inverted because Baidu's setting limits personal ads: enable true means no limit.
        MobadsPermissionSettings.setLimitPersonalAds(!enable);
    }
}
