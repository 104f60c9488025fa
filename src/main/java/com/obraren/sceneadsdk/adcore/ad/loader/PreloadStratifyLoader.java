package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * A tier of a preload: its winner is kept in the pool too.
 */
public class PreloadStratifyLoader extends StratifyLoaderGroup {

    public PreloadStratifyLoader(LoaderConfigBuilder config) {
        super(config, true);
    }
}
