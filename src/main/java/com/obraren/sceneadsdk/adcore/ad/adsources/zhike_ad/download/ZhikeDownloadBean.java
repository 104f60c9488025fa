package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download;

import lombok.Data;

/**
 * An app being downloaded: its URL, name and package, and when its notification was last refreshed.
 */
@Data
public class ZhikeDownloadBean {

    private final String downloadUrl;
    private final String appName;
    private final String packageName;
    private long lastUpdateTime;
}
