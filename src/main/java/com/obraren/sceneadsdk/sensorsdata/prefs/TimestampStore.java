/*
 * Keeps a millisecond timestamp both in preferences and in a field. Each set writes to both, and a
 * read goes back to the store only when the cached value looks stale.
 */
package com.obraren.sceneadsdk.sensorsdata.prefs;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.base.utils.prefs.PreferenceStore;

import util.text.codec.StringDecoder;

/**
 * @Description: 带缓存的时间戳数据存储类
 */
public class TimestampStore {


    /**
     * 底层存储类
     */
    private final PreferenceStore store;
    /**
     * 时间戳缓存值
     */
    private long timestamp;

    /**
     * 构造方法中初始化底层存储类，以及初始化缓存
     */
    public TimestampStore() {
        store = new PreferenceStore(AdCoreContext.getContext(), StringDecoder.decode(""));
        // Zero is always more than 30 seconds behind the clock, so the first read goes to the
        // store.
        timestamp = 0L;
    }

    /**
     * 存储时间戳
     * @param timestamp 时间戳（单位:ms）
     */
    public void setTimestamp(long timestamp) {
        store.putLong(StringDecoder.decode(""), timestamp);
        this.timestamp = timestamp;
    }

    /**
     * 获取时间戳，
     * 缓存的时间戳与当前时间间隔不大于{@link TimestampStore#getExpiryMillis()}时间，
     * 则直接返回缓存的时间戳
     * @return 时间戳
     */
    public long getTimestamp() {
        // Staleness is measured from the timestamp's own value, not from when it was cached. With
        // now at 100000 ms, a cached 80000 is returned as is, while 60000 triggers a reload.
        if (System.currentTimeMillis() - timestamp > 30 * 1000) {
            timestamp = store.getLong(StringDecoder.decode(""));
        }
        return timestamp;
    }

    /**
     * 有效缓存时间
     * @return 有效缓存时间（单位:ms）
     */
    public long getExpiryMillis() {
        return 30 * 1000;
    }
}
