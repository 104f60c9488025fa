package com.obraren.sceneadsdk.adcore.global;

/**
 * The kind of an ad, as its statistics name it.
 */
public enum AdSourceType {
    FEED, REWARD_VIDEO, SPLASH, INTERACTION, BANNER, FULL_VIDEO, OTHER
}
