package com.obraren.sceneadsdk;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * Loaders of custom networks: those whose source the host or a plug-in hands in (such as the Tuia-Fox source of
 * ITuiaAdService) and which make their own loaders.
 */
public class CustomLoaderCreator {

    /**
     * A source handed in from outside the SDK that makes its own loaders.
     */
    public interface CustomAdSource {

        AdLoader createLoader(Context context, PositionConfigBean.PositionConfigItem item, IAdListener listener,
                              AdWorkerParams params, String position);
    }

    /**
     * @return the custom network's loader for the item, or null when the source is not a custom one
     */
    public static AdLoader create(Context context, AdSource source, PositionConfigBean.PositionConfigItem item,
                                  IAdListener listener, AdWorkerParams params, String position) {
        if (source instanceof CustomAdSource) {
            return ((CustomAdSource) source).createLoader(context, item, listener, params, position);
        }
        return null;
    }
}
