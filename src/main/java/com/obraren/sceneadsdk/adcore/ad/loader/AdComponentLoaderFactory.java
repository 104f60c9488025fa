package com.obraren.sceneadsdk.adcore.ad.loader;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;

import java.util.Arrays;
import java.util.List;

/**
 * Where the SDK meets the ad networks it holds: it makes a network's source from its key.
 */
public class AdComponentLoaderFactory {

    /**
     * The networks' sources, in the order they answer to a key.
     */
    private static final List<Class<? extends AdSource>> SOURCES = Arrays.asList();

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
}
