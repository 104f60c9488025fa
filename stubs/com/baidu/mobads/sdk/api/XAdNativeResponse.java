// Stand-in for the Baidu Mobads ad SDK's self-render ad (see NativeResponse): the host's views it is bound to
// report the exposure, and each click on them a click and opens the ad's page, whose closing reports it to
// the load's listener; its images are a framework picture, so nothing is fetched; see StandInAd.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class XAdNativeResponse extends StandInAd implements NativeResponse {
    private static final String IMAGE = "android.resource://android/" + android.R.drawable.ic_menu_gallery;
    private final boolean video;
    private final BaiduNativeManager.FeedAdListener feedListener;

    XAdNativeResponse(String codeId, boolean video, BaiduNativeManager.FeedAdListener feedListener) {
        super(codeId);
        this.video = video;
        this.feedListener = feedListener;
    }

    public void preloadVideoMaterial() {
        post(feedListener::onVideoDownloadSuccess);
    }

    @Override
    public int getStyleType() {
        return video ? 37 : 1;
    }

    @Override
    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                listener.onAdClick();
                if (v.getContext() instanceof Activity) {
                    openPage((Activity) v.getContext(), listener::onAdClick, feedListener::onLpClosed);
                }
            });
        }
        post(listener::onADExposed);
    }

    @Override
    public void recordImpression(View view) {
    }

    @Override
    public String getBaiduLogoUrl() {
        return IMAGE;
    }

    @Override
    public String getDesc() {
        return "AD";
    }

    @Override
    public String getIconUrl() {
        return IMAGE;
    }

    @Override
    public String getImageUrl() {
        return IMAGE;
    }

    @Override
    public List<String> getMultiPicUrls() {
        return Collections.singletonList(IMAGE);
    }

    @Override
    public String getBrandName() {
        return "AD";
    }

    @Override
    public String getTitle() {
        return "AD";
    }

    @Override
    public int getAdActionType() {
        return 1;
    }

    @Override
    public String getVideoUrl() {
        return video ? "video://" + codeId : null;
    }

    @Override
    public int getDuration() {
        return video ? 15 : 0;
    }
}
