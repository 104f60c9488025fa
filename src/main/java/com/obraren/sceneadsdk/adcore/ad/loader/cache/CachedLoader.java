/*
 * Wraps an AdLoader with the elapsed-realtime moment it was cached, and orders wrappers so the
 * preferred loader sorts first. Pairs of share-pool or high-ecpm-pool loaders, or pairs where
 * either has priority zero, compare by ecpm. The rest compare by priority, then weight, then hash
 * code. isExpired measures age against the loader's expire time.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import android.os.SystemClock;

import codec.StringDecoder;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

/**
 * 优先级：
 * 1. 双方都是共用广告代码池缓存时，ecpm高的优先
 * 2. 双方都是高ecpm池缓存时，ecpm高的优先
 * 3. 任一方priority为0时，ecpm高的优先
 * 4. priority小的优先
 * 5. 相同的priority下，weight小的优先
 */
public class CachedLoader implements Comparable<CachedLoader> {
    public final AdLoader loader;
    /**
     * Comes from SystemClock.elapsedRealtime, so wall-clock changes do not affect expiry.
     */
    private final long createdTime;

    private CachedLoader(AdLoader loader, long createdTime) {
        this.loader = loader;
        this.createdTime = createdTime;
        // Copies the timestamp onto the loader too, so wrapper and loader hold the same cache
        // time.
        loader.setCacheTime(createdTime);
    }

    private boolean isTopPriority(AdLoader loader) {
        return loader != null && loader.getPriorityS() == 0;
    }

    public static CachedLoader wrap(AdLoader loader) {
        return new CachedLoader(loader, SystemClock.elapsedRealtime());
    }

    @Override
    public int compareTo(CachedLoader o) {
        AdLoader a1 = loader;
        AdLoader a2 = o.loader;
        if (a1 == a2) {
            return 0;
        }
        // Equal ecpm falls through to later rules. Share-pool loaders with ecpm 50 and 80 put the
        // 80 one first: compareTo returns 1 for the 50 one.
        if (a1.isAdCodeSharePoolCache() && a2.isAdCodeSharePoolCache()) {
            if (a1.getEcpm() > a2.getEcpm()) {
                return -1;
            }
            if (a1.getEcpm() < a2.getEcpm()) {
                return 1;
            }
        }
        if (a1.isHighEcpmPoolCache() && a2.isHighEcpmPoolCache()) {
            if (a1.getEcpm() > a2.getEcpm()) {
                return -1;
            }
            if (a1.getEcpm() < a2.getEcpm()) {
                return 1;
            }
        }

        // Priority zero on either side switches to ecpm. Priority 0 with ecpm 10 against priority
        // 3 with ecpm 40 puts the ecpm 40 loader first.
        if (isTopPriority(a1) || isTopPriority(a2)) {
            if (a1.getEcpm() > a2.getEcpm()) {
                return -1;
            }
            if (a1.getEcpm() < a2.getEcpm()) {
                return 1;
            }
        }

        // Lower priority wins, then lower weight; priorities 2 and 5 put the 2 first whatever the
        // weights.
        if (a1.getPriorityS() < a2.getPriorityS()) {
            return -1;
        } else if (a1.getPriorityS() > a2.getPriorityS()) {
            return 1;
        } else {
            if (a1.getWeightL() < a2.getWeightL()) {
                return -1;
            } else if (a1.getWeightL() > a2.getWeightL()) {
                return 1;
            } else {
                // A final hashCode tie-break gives an order to distinct loaders with equal
                // priority and weight whenever their hash codes differ.
                return Integer.compare(a1.hashCode(), a2.hashCode());
            }
        }
    }

    /**
     * 广告是否过期
     *
     * @return true 广告过期；false 广告仍有效
     */
    public boolean isExpired() {
        long realTimeNow = SystemClock.elapsedRealtime();
        // Expire time is in minutes. For 30 the threshold is 30 × 60 × 1000 = 1,800,000 ms, and
        // the wrapper is expired once its age reaches it. An expire time of 0 counts as expired at
        // once.
        return realTimeNow - createdTime >= loader.getCacheExpireTime() * 60L * 1000L;
    }

    @Override
    public String toString() {
        // The target worker's cache key part is left blank when the loader has no target worker.
        return StringDecoder.decode("") + loader.getPriorityS() + StringDecoder.decode("")
                + loader.getWeightL() + StringDecoder.decode("") + loader.getPositionId()
                + StringDecoder.decode("") + loader.getSource().getSourceType() + StringDecoder.decode("") + loader.getEcpm() + '}'
                + StringDecoder.decode("") + (loader.getTargetWorker() == null ? "" : loader.getTargetWorker().getNormalCacheKey()) + StringDecoder.decode("");
    }

}
