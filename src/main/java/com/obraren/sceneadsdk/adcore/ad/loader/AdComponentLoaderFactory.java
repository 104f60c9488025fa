package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.baiducore.BaiduSource;
import com.obraren.sceneadsdk.baiducore.factory.BaiduLoaderFactory;
import com.obraren.sceneadsdk.csjcore.CSJSource;
import com.obraren.sceneadsdk.csjcore.factory.CsjLoaderFactory;
import com.obraren.sceneadsdk.gdtcore.GDTSource;
import com.obraren.sceneadsdk.gdtcore.factory.GdtLoaderFactory;
import com.obraren.sceneadsdk.kuaishoucore.KuaishouSource;

import java.util.Arrays;
import java.util.List;

/**
 * Where the SDK meets the ad networks it holds: it makes a network's source from its key, and a loader
 * through the loader factory of the network whose source it is.
 */
public class AdComponentLoaderFactory {

    /**
     * The networks' sources, in the order they answer to a key.
     */
    private static final List<Class<? extends AdSource>> SOURCES = Arrays.asList(
            KuaishouSource.class,
            BaiduSource.class,
            GDTSource.class,
            CSJSource.class);

    /**
     * @return a new source of the first network whose key is the given one, or null
     */
    public static AdSource tryCreateAdSource(String key) {
        for (Class<? extends AdSource> sourceClass : SOURCES) {
            try {
                AdSource adSource = sourceClass.getDeclaredConstructor().newInstance();
                if (adSource.getSourceType().equals(key)) {
                    return adSource;
                }
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return null;
    }

    /**
     * Routes to the loader factory of the source's network, by the source's class (the keys are hidden,
     * so they do not tell the networks apart).
     *
     * @param position the position the ad is asked for
     * @return the network's loader for the item's ad type, or null
     */
    public static AdLoader createLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item,
                                        IAdListener listener, AdWorkerParams params, String position) {
        if (source instanceof CSJSource) {
            return CsjLoaderFactory.createLoader(context, source, item, listener, params, position);
        }
        if (source instanceof KuaishouSource) {
            return com.obraren.sceneadsdk.kuaishoucore.factory.AdLoaderFactory.createLoader(context, source, item, listener, params, position);
        }
        if (source instanceof BaiduSource) {
            return BaiduLoaderFactory.createLoader(context, source, item, listener, params, position);
        }
        if (source instanceof GDTSource) {
            return GdtLoaderFactory.createLoader(context, source, item, listener, params, position);
        }
        return null;
    }
}
