package com.obraren.sceneadsdk.adcore.ad.source;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

import text.codec.decode.StringDecoder;

/**
 * The source of the fallback loader that stands in when a position's loaders all fail; it needs no SDK.
 */
public class FallbackAdSource extends AdSource {

    public FallbackAdSource() {
        ready = true;
    }

    @Override
    public String getSourceType() {
        return StringDecoder.decode("");
    }

    @Override
    public void init(Context context, SceneAdParams params) {
    }
}
