package com.obraren.sceneadsdk.adcore.ad.loader;

import com.obraren.sceneadsdk.adcore.ad.loader.cache.BaseAdPool;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.EcpmAdPool;

import java.util.ArrayList;
import java.util.List;

/**
 * Loaders of one position that load as a group (a tier, or the bidding loaders): the group hears the end of each
 * load instead of the loader's next one, and tells the worker the loader that won, or that none filled. Loaded
 * loaders that do not win go to the position's pool.
 */
public abstract class LoaderGroup {

    final LoaderConfigBuilder config;
    /**
     * a preload group also puts its winner into the pool
     */
    private final boolean preload;
    /**
     * the head of the group's loaders, which are chained by their next loader
     */
    AdLoader firstLoader;
    final List<AdLoader> loaders = new ArrayList<>();
    int maxLoad;
    /**
     * a tier: the next tier; the bidding group: the first tier, which loads beside it
     */
    StratifyLoaderGroup nextGroup;

    LoaderGroup(LoaderConfigBuilder config, boolean preload) {
        this.config = config;
        this.preload = preload;
    }

    public void addLoader(AdLoader loader) {
        if (firstLoader == null) {
            firstLoader = loader;
        } else {
            loaders.get(loaders.size() - 1).setNextLoader(loader);
        }
        loaders.add(loader);
        loader.loaderGroup = this;
    }

    /**
     * @return the longest the group waits for a loader, in ms
     */
    public long getWaitingTime() {
        return AdLoader.LOAD_TIMEOUT;
    }

    public void appendNext(StratifyLoaderGroup next) {
        nextGroup = next;
    }

    public void setMaxLoad(int maxLoad) {
        this.maxLoad = maxLoad;
    }

    public abstract void load();

    /**
     * One of the group's loaders filled or failed (once per load).
     */
    abstract void onLoaderDone(AdLoader loader);

    /**
     * @return the loader of the highest ecpm that filled, the first listed of equal ones, or null
     */
    static AdLoader best(List<AdLoader> loaders) {
        AdLoader best = null;
        for (AdLoader loader : loaders) {
            if (loader != null && loader.loadSucceed && (best == null || loader.getEcpm() > best.getEcpm())) {
                best = loader;
            }
        }
        return best;
    }

    /**
     * Puts the loaders that filled, but the winner, into the position's pool; on through the ecpm threshold.
     */
    void cache(List<AdLoader> filled, AdLoader winner) {
        String key = config.worker.getNormalCacheKey();
        EcpmAdPool pool = BaseAdPool.createEcpmPool(key);
        for (AdLoader loader : filled) {
            if (loader != null && loader.loadSucceed && loader != winner) {
                pool.cacheLoader(key, loader);
            }
        }
        BaseAdPool.getEcpmAdPool().filterAndCache(key, pool);
    }

    /**
     * Tells the worker the winner, or that no loader filled.
     */
    void finish(AdLoader winner) {
        if (winner == null) {
            config.worker.onLoaderGroupFailed("no ad filled at " + config.position);
            return;
        }
        if (preload) {
            BaseAdPool.getEcpmAdPool().cacheLoader(config.worker.getNormalCacheKey(), winner);
        }
        config.worker.onLoaderGroupLoaded(winner);
    }
}
