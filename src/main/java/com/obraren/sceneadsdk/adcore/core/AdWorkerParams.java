package com.obraren.sceneadsdk.adcore.core;

import android.view.ViewGroup;

import lombok.Getter;
import lombok.Setter;

/**
 * What the host gives an ad request: the container a view ad is shown in, the tip shown over a video.
 */
@Getter
@Setter
public class AdWorkerParams {

    private ViewGroup bannerContainer;

    private String videoTips;

    private boolean shouldShowTTSplashAnim;
}
