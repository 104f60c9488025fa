/*
 * Answers, for a URL, whether its APK file exists and whether FileDownloader is still fetching it.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download;

import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;

/**
 * Where an app's download stands, for the launch handlers.
 */
public class DownloadHelper {

    public static boolean isDownloaded(String url) {
        return ZhikeFileDownloader.isDownloaded(url);
    }

    public static boolean isDownloading(String url) {
        // Called only for its side effect: the first call runs FileDownloader.setup, which
        // getStatus needs.
        ZhikeFileDownloader.getInstance(AdCoreContext.getContext());
        // isIng covers FileDownloader's in-progress states only, so a paused download (-2) counts
        // as not downloading.
        return FileDownloadStatus.isIng(ZhikeFileDownloader.getStatus(url));
    }
}
