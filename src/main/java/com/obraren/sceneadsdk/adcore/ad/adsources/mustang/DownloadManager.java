/*
 * Lazily creates one instance that holds the application Context, so no Activity passed in is
 * kept. enqueue turns a plan's download info into an android.app.DownloadManager request that
 * saves the APK at DownloadUtils' path for that URL, the same file that DownloadUtils.isDownloaded
 * checks. notifyInstalled sends a package name as a statistics event whose name the caller
 * chooses.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.mustang;

import android.content.Context;
import android.net.Uri;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.DownloadUtils;
import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import sdk.strings.codec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the app of an ad plan with the system's download manager, and reports an installed app's start.
 */
public class DownloadManager {

    private static final String TAG = "DownloadManager";

    /**
     * volatile lets the double-checked locking in getInstance publish only a fully built instance.
     */
    private static volatile DownloadManager instance;

    private final Context context;

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's Context is used; later arguments are ignored.
     */
    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager(context);
                }
            }
        }
        return instance;
    }

    public void enqueue(AdPlanDto adPlanDto) {
        // The plan must carry download info; ConfirmDownloadActivity checks this before it calls.
        CommonAdDownloadInfo info = adPlanDto.getCommonAdDownloadInfo();
        // VISIBILITY_VISIBLE_NOTIFY_COMPLETED shows the notification during the download and keeps
        // it after completion.
        android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(info.getDownloadUrl()))
                .setTitle(info.getAppName())
                .setMimeType("application/vnd.android.package-archive")
                .setDestinationUri(Uri.fromFile(DownloadUtils.getApkFile(info.getDownloadUrl())))
                .setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    /**
     * action becomes the event name. A failed put is only logged, and the event is still sent
     * without the package.
     */
    public void notifyInstalled(String action, String packageName) {
        JSONObject properties = new JSONObject();
        try {
            properties.put(StringDecoder.decode(""), packageName);
        } catch (JSONException e) {
            LogUtils.loge(TAG, e);
        }
        StatisticsManager.getIns(context).doStatistics(action, properties);
    }
}
