/*
 * Plugs the GDT network into AdSource. init keeps the params' app id for getAppId, then starts
 * GDTAdSdk and sets ready right after the call, without waiting for any result.
 */
package com.obraren.sceneadsdk.gdtcore;

import android.content.Context;

import text.obfuscation.decoder.StringDecoder;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

/**
 * 广点通广告源：用 SceneAdParams 的广点通 appId 初始化 SDK
 */
public class GDTSource extends AdSource {

    /**
     * This stays null until init runs.
     */
    private String appId;

    @Override
    public String getSourceType() {
        return StringDecoder.decode("");
    }

    @Override
    public void init(Context context, SceneAdParams params) {
        appId = params.getGdtAppId();
        GDTAdSdk.init(context, appId);
        ready = true;
    }

    @Override
    public void personalEnable(boolean enable) {
        // The flag is inverted here: enabling personal ads passes 0 and disabling passes 1.
        GlobalSetting.setPersonalizedState(enable ? 0 : 1);
    }

    public String getAppId() {
        return appId;
    }
}
