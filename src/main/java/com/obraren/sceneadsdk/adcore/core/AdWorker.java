package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.obraren.sceneadsdk.adcore.ad.controller.PositionConfigController;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerAdapter;
import com.obraren.sceneadsdk.adcore.ad.listener.IPositionConfigListener;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.loader.AdShowCounter;
import com.obraren.sceneadsdk.adcore.ad.loader.LoaderGroup;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.BaseAdPool;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.base.utils.RandomSeqUtils;

/**
 * An app's ad request at one position; its loaders keep it as their target.
 * <ul>
 * <li>load() asks the backend for the position's config; then it takes a loaded ad from the position's pool (or
 * the pool its position type shares), else it builds the position's loader groups (the tiers and the bidding
 * group) and loads them. The winner reaches the listener's onAdLoaded; a config that fails, or no loader that
 * fills, reaches onAdFailed.</li>
 * <li>show(activity) shows the winner; its events reach the listener.</li>
 * <li>destroy() puts a winner that was not shown into the pool, and destroys a shown one.</li>
 * </ul>
 */
public class AdWorker {

    private final Context context;
    private final String position;
    private final AdWorkerParams params;
    private final IAdListener listener;
    /**
     * what the loaders tell: their load goes to their group, their show events to the app's listener
     */
    private final IAdListener2 workerListener;
    private String sessionId;
    private AdLoader succeedLoader;

    public AdWorker(Context context, String position, AdWorkerParams params, IAdListener listener) {
        this.context = context;
        this.position = position;
        this.params = params == null ? new AdWorkerParams() : params;
        this.listener = listener;
        workerListener = new AdListenerAdapter(listener, null) {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailed(String msg) {
            }

            @Override
            public void onAdShowed() {
                if (succeedLoader != null) {
                    AdShowCounter.getInstance().recordShow(succeedLoader);
                }
                super.onAdShowed();
            }
        };
    }

    public void load() {
        sessionId = RandomSeqUtils.generateSeq();
        long start = SystemClock.elapsedRealtime();
        PositionConfigController.getInstance(context).requestPositionConfig(null, position,
                new IPositionConfigListener() {
                    @Override
                    public void onGetConfigSuccess(PositionConfigBean bean) {
                        loadWithConfig(bean, SystemClock.elapsedRealtime() - start);
                    }

                    @Override
                    public void onGetConfigFail(int code, String msg) {
                        onLoaderGroupFailed(code + " " + msg);
                    }
                });
    }

    private void loadWithConfig(PositionConfigBean config, long requestConfigTimeCost) {
        AdLoader cached = BaseAdPool.getEcpmAdPool().pollLoader(getNormalCacheKey());
        if (cached == null) {
            cached = BaseAdPool.getShareAdPool().pollLoader(String.valueOf(config.getAdPositionType()));
        }
        if (cached != null) {
            cached.setTargetWorker(this, sessionId);
            onLoaderGroupLoaded(cached);
            return;
        }
        AdLoaderFactory.GroupParams groupParams = new AdLoaderFactory.GroupParams();
        groupParams.sessionId = sessionId;
        groupParams.context = context;
        groupParams.worker = this;
        groupParams.positionConfig = config;
        groupParams.requestConfigTimeCost = requestConfigTimeCost;
        LoaderGroup group = AdLoaderFactory.createLoaderStratifyGroup(groupParams);
        if (group == null) {
            onLoaderGroupFailed("no loader at " + position);
        } else {
            group.load();
        }
    }

    /**
     * The position's groups have their winner.
     */
    public void onLoaderGroupLoaded(AdLoader loader) {
        succeedLoader = loader;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * The config failed, or no loader filled.
     */
    public void onLoaderGroupFailed(String msg) {
        if (listener != null) {
            listener.onAdFailed(msg);
        }
    }

    public void show(Activity activity) {
        if (succeedLoader == null) {
            workerListener.onAdShowFailed(new ErrorInfo(-1, "not loaded"));
            return;
        }
        succeedLoader.show(activity);
    }

    public void destroy() {
        if (succeedLoader == null) {
            return;
        }
        if (succeedLoader.isShow()) {
            succeedLoader.destroy();
        } else {
            BaseAdPool.getEcpmAdPool().cacheLoader(getNormalCacheKey(), succeedLoader);
        }
        succeedLoader = null;
    }

    public String getPosition() {
        return position;
    }

    public IAdListener2 getADListener() {
        return workerListener;
    }

    public AdWorkerParams getParams() {
        return params;
    }

    /**
     * @return the key of the position's pool
     */
    public String getNormalCacheKey() {
        return position;
    }

    /**
     * The modes below fill the pools for other requests; nothing here starts them: a worker is an app's request.
     */
    public boolean isNormalMode() {
        return true;
    }

    public boolean isFillHighEcpmMode() {
        return false;
    }

    public boolean isFillVAdPosIdCacheMode() {
        return false;
    }

    public boolean isLoadVAdPosIdHostRequest() {
        return false;
    }

    public boolean isFillHighEcpmPoolMode() {
        return false;
    }

    /**
     * @return in the high-ecpm fill mode, the ecpm a loader must beat; none here
     */
    public Double getLowestEcmp() {
        return null;
    }
}
