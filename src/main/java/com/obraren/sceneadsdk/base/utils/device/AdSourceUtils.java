/*
 * Passes the source type through unchanged, null included, as the bidder's name.
 */
package com.obraren.sceneadsdk.base.utils.device;

/**
 * 广告源相关工具
 */
public class AdSourceUtils {

    /**
     * @return 竞价通知中该广告源作为竞价方的名称：即广告源的 key
     */
    public static String getBidderName(String sourceType) {
        return sourceType;
    }
}
