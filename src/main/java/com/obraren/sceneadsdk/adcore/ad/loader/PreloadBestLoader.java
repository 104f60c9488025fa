package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * The bidding group of a preload: its winner is kept in the pool too.
 */
public class PreloadBestLoader extends BestLoaderGroup {

    public PreloadBestLoader(LoaderConfigBuilder config) {
        super(config, true);
    }
}
