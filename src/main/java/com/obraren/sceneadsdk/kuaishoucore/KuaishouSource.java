package com.obraren.sceneadsdk.kuaishoucore;

import android.content.Context;

import codec.StringDecoder;

import com.kwad.sdk.api.KsAdSDK;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The Kuaishou network: starts its SDK with SceneAdParams.getKuaiShouAppId, and runs the loads that wait
 * for the start.
 */
public class KuaishouSource extends AdSource {

    private final List<Runnable> waitingLoads = new ArrayList<>();

    @Override
    public String getSourceType() {
        return StringDecoder.decode("");
    }

    @Override
    public void init(Context context, SceneAdParams params) {
        if (!ready && params != null && KsAdSDK.init(context, params.getKuaiShouAppId())) {
            ready = true;
            for (Runnable load : waitingLoads) {
                load.run();
            }
            waitingLoads.clear();
        }
    }

    @Override
    public void personalEnable(boolean enable) {
        KsAdSDK.setPersonalRecommend(enable);
    }

    /**
     * Runs a load now when the SDK started, else once it starts.
     */
    public void runWhenReady(Runnable load) {
        if (ready) {
            load.run();
        } else {
            waitingLoads.add(load);
        }
    }
}
