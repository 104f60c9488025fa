package com.obraren.sceneadsdk.adcore.core.launch.strategy.data;

import java.io.Serializable;

import lombok.Data;

/**
 * An app that a launch downloads or starts: its package, name and APK URL, whether to go to the app market
 * first and whether the user is asked before the download.
 */
@Data
public class CommonAdDownloadInfo implements Serializable {

    private String packageName;
    private String appName;
    private String downloadUrl;
    private boolean jumpMarket;
    private boolean needNotify;
}
