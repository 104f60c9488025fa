// Stand-in for the Baidu Mobads ad SDK's self-render ad loader: a load fills one ad (a video one for a video
// manager) or fails with the SDK's error; see StandInAd.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class BaiduNativeManager {
    private final String codeId;
    private final boolean video;

    public BaiduNativeManager(Context context, String codeId) {
        this(context, codeId, false);
    }

    public BaiduNativeManager(Context context, String codeId, boolean video) {
        this.codeId = codeId;
        this.video = video;
    }

    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        XAdNativeResponse ad = new XAdNativeResponse(codeId, video, listener);
        ad.fetch(() -> listener.onNativeLoad(Collections.singletonList(ad)), listener::onNoAd);
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(int code, String message);

        void onNoAd(int code, String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }
}
