package com.obraren.sceneadsdk.adcore.ad.source;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

/**
 * One ad network: its key, and its SDK's start from the params.
 */
public abstract class AdSource {

    protected boolean ready;

    /**
     * @return the network's key
     */
    public abstract String getSourceType();

    /**
     * Starts the network's SDK with its ids from the params.
     */
    public abstract void init(Context context, SceneAdParams params);

    public boolean isReady() {
        return ready;
    }

    /**
     * Turns the network's personalised ads on or off.
     */
    public void personalEnable(boolean enable) {
    }
}
