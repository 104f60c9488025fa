package com.obraren.sceneadsdk.statistics.cache.repository;

/**
 * One statistics event kept until it is uploaded.
 */
public class Stat {

    public String sessionId;

    public String eventName;

    public String content;

    public long statCacheTime;

    public boolean uploadEnable;

    public boolean uploadSuccess;
}
