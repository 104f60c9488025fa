/*
 * Plugs the CSJ network into AdSource. init builds a TTAdConfig from the params' CSJ app id and
 * starts TTAdSdk, setting ready only in the success callback; a failure is just logged and leaves
 * ready false. personalEnable sends the personal-ads choice through updateAdConfig.
 */
package com.obraren.sceneadsdk.csjcore;

import android.content.Context;

import codec.StringDecoder;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * The CSJ network: starts its SDK with the params' CSJ app id.
 */
public class CSJSource extends AdSource {

    @Override
    public String getSourceType() {
        return StringDecoder.decode("");
    }

    @Override
    public void init(Context context, SceneAdParams params) {
        TTAdConfig config = new TTAdConfig.Builder().appId(params.getCsjAppId()).build();
        TTAdSdk.init(context, config, new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                ready = true;
            }

            @Override
            public void fail(int code, String msg) {
                LogUtils.loge(null, code + " " + msg);
            }
        });
    }

    @Override
    public void personalEnable(boolean enable) {
        // This builds a one-entry JSON array whose value is "1" when enabled and "0" when
        // disabled.
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder()
                .data("[{\"name\":\"personal_ads_type\",\"value\":\"" + (enable ? 1 : 0) + "\"}]").build());
    }
}
