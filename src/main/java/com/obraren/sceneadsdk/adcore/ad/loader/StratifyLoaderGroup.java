package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * One tier of a position's loaders (those of one priorityS). It keeps up to maxLoad of them loading, starting the
 * next one when one fails while none has filled; once those it started are done, the one of the best ecpm that
 * filled wins. When none filled it hands on to the next tier. Its result goes to the bidding group that it loads
 * beside, or else to the worker.
 */
public abstract class StratifyLoaderGroup extends LoaderGroup {

    private BestLoaderGroup bestGroup;
    private int started;
    private int done;

    StratifyLoaderGroup(LoaderConfigBuilder config, boolean preload) {
        super(config, preload);
    }

    public void setBestGroup(BestLoaderGroup bestGroup) {
        this.bestGroup = bestGroup;
    }

    @Override
    public void load() {
        while (started < Math.max(1, maxLoad) && started < loaders.size()) {
            loaders.get(started++).load();
        }
    }

    @Override
    void onLoaderDone(AdLoader loader) {
        done++;
        AdLoader winner = best(loaders);
        if (winner == null && started < loaders.size()) {
            loaders.get(started++).load();
            return;
        }
        if (done < started) {
            return;
        }
        if (winner == null && nextGroup != null) {
            nextGroup.load();
            return;
        }
        cache(loaders, winner);
        if (bestGroup != null) {
            bestGroup.onStratifyDone(winner);
        } else {
            finish(winner);
        }
    }
}
