/*
 * Forwards both IInteractionAdRender calls unchanged to the render given at construction, so this
 * wrapper behaves as the render it wraps.
 */
package com.obraren.sceneadsdk.adnetwork;

import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.view.style.IInteractionAdRender;

/**
 * 广点通自渲染插屏的渲染包装：交给被包装的渲染
 */
public class InteractionAdRenderWrapper implements IInteractionAdRender {

    /**
     * Must not be null, since every call goes through it.
     */
    private final IInteractionAdRender render;

    public InteractionAdRenderWrapper(IInteractionAdRender render) {
        this.render = render;
    }

    @Override
    public ViewGroup getAdContainer() {
        return render.getAdContainer();
    }

    @Override
    public void render(NativeAd<?> nativeAd) {
        render.render(nativeAd);
    }
}
