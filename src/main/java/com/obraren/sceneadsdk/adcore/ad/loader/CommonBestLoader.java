package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * The bidding group of a request that shows its winner.
 */
public class CommonBestLoader extends BestLoaderGroup {

    public CommonBestLoader(LoaderConfigBuilder config) {
        super(config, false);
    }
}
