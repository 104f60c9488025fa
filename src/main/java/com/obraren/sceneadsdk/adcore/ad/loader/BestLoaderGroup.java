package com.obraren.sceneadsdk.adcore.ad.loader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The bidding loaders of a position. They all load at once, beside the position's tiers; when all are done and
 * the tiers have their result, the highest ecpm that filled wins, the tiers' winner included. The winner hears
 * that it won (biddingECPMWin, with the next highest), the other bidders that filled that they lost
 * (biddingECPMLoss, with the winner).
 */
public abstract class BestLoaderGroup extends LoaderGroup {

    private int done;
    private boolean stratifyDone;
    private AdLoader stratifyWinner;

    BestLoaderGroup(LoaderConfigBuilder config, boolean preload) {
        super(config, preload);
    }

    public void setStratifyGroup(StratifyLoaderGroup stratifyGroup) {
        appendNext(stratifyGroup);
    }

    @Override
    public void load() {
        stratifyDone = nextGroup == null;
        for (AdLoader loader : loaders) {
            loader.load();
        }
        if (nextGroup != null) {
            nextGroup.load();
        }
    }

    @Override
    void onLoaderDone(AdLoader loader) {
        done++;
        tryFinish();
    }

    /**
     * The tiers are done: their winner, or null.
     */
    void onStratifyDone(AdLoader winner) {
        stratifyDone = true;
        stratifyWinner = winner;
        tryFinish();
    }

    private void tryFinish() {
        if (done < loaders.size() || !stratifyDone) {
            return;
        }
        List<AdLoader> filled = new ArrayList<>(loaders);
        filled.add(stratifyWinner);
        AdLoader winner = best(filled);
        if (winner != null) {
            filled.remove(winner);
            winner.biddingECPMWin(best(filled));
            for (AdLoader loader : loaders) {
                if (loader.loadSucceed && loader != winner) {
                    loader.biddingECPMLoss(winner);
                }
            }
            if (stratifyWinner != null && stratifyWinner != winner) {
                cache(Collections.singletonList(stratifyWinner), winner);
            }
        }
        finish(winner);
    }
}
