package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * A tier of a request that shows its winner.
 */
public class NormalStratifyLoader extends StratifyLoaderGroup {

    public NormalStratifyLoader(LoaderConfigBuilder config) {
        super(config, false);
    }
}
