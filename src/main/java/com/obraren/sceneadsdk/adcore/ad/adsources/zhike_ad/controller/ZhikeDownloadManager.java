/*
 * Drives app downloads for ads through ZhikeFileDownloader and tracks each URL as a
 * ZhikeDownloadBean in beans. The downloader's progress is mirrored in a custom notification whose
 * button broadcasts back to this class to pause or resume. download records the task, registers
 * the listener and receiver, then launches an installed app, starts a new download, or installs an
 * APK that already exists. Finished APKs are handed to InstallReminderManager. preDownload filters
 * a list of candidates and downloads them one after another, with each finish starting the next.
 * beans and silentUrls are read and written under the beans lock in addTask, showNotification and
 * onProgress.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.controller;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import text.codec.util.StringDecoder;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.obraren.sceneadsdk.DownloadStatusListener;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.PreDownloadDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.DownloadPackageRecorder;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.ZhikeDownloadBean;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.ZhikeFileDownloader;
import com.obraren.sceneadsdk.adcore.installReminder.InstallReminderManager;
import com.obraren.sceneadsdk.adcore.installReminder.data.InstallAppData;
import com.obraren.sceneadsdk.adcore.utils.common.SizeFormatUtils;
import com.obraren.sceneadsdk.base.utils.device.ProcessUtils;
import com.obraren.sceneadsdk.base.utils.toast.ToastMaker;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.net.AdStatisticController;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ZhikeDownloadManager {

    private final Context context;
    /**
     * Set at the end of register so that later calls return early.
     */
    private volatile boolean receiverRegistered;
    /**
     * Action and extra key for the pause button's intent, built in buildPendingIntent and matched
     * by register's filter.
     */
    private static final String actionTag = StringDecoder.decode("");
    private static final String extraKey = StringDecoder.decode("");
    private static volatile ZhikeDownloadManager instance;
    /**
     * Download URLs added with silently=true. showNotification skips them, so they never get a
     * notification.
     */
    private Set<String> silentUrls = new HashSet<>();
    /**
     * Keyed by download URL. addTask keeps the first entry for a URL, and listener callbacks
     * ignore URLs not found here.
     */
    private final Map<String, ZhikeDownloadBean> beans = new HashMap<>();
    /**
     * Package name to ad plan, filled by recordDownloadInfo and read by handleAppInstall;
     * concurrent because writers and readers may be on different threads.
     */
    private Map<String, AdPlanDto> adPlans=new ConcurrentHashMap<>();
    /**
     * Started and paused refresh the notification, failed and completed remove it, and each
     * reports a download statistic when the URL is known.
     */
    private DownloadStatusListener downloadListener = new DownloadStatusListener() {
        @Override
        public void onStarted(String url) {
            showNotification(url);
            ZhikeDownloadBean bean = beans.get(url);
            if(bean != null) {
                downloadStatistics(StringDecoder.decode(""), bean.getPackageName());
            }
        }

        @Override
        public void onFailed(String url) {
            cancelNotification(url);
            ZhikeDownloadBean bean = beans.get(url);
            if(bean != null) {
                downloadStatistics(StringDecoder.decode(""), bean.getPackageName());
            }
        }

        @Override
        public void onCompleted(String url) {
            cancelNotification(url);
            ZhikeDownloadBean bean = beans.get(url);
            if(bean != null) {
                downloadStatistics(StringDecoder.decode(""), bean.getPackageName());

                InstallAppData data = new InstallAppData();
                data.setAdSource(StringDecoder.decode(""));
                data.setPackageName(bean.getPackageName());
                data.setFilePath(ZhikeFileDownloader.getFilePath(bean.getDownloadUrl()));
                // The reminder gets the package and APK path so it can prompt for installation
                // later.
                InstallReminderManager.getInstance().scan(data);
                File apkFile = new File(ZhikeFileDownloader.getFilePath(bean.getDownloadUrl()));
                // The install statistic is sent only when the downloaded path really is an
                // existing file.
                if(context != null && apkFile.exists() && apkFile.isFile()) {
                    installStatistics(StringDecoder.decode(""), bean.getPackageName());
                }
            }
        }

        @Override
        public void onPaused(String url) {
            showNotification(url);
            ZhikeDownloadBean bean = beans.get(url);
            if(bean != null) {
                downloadStatistics(StringDecoder.decode(""), bean.getPackageName());
            }
        }

        @Override
        public void onProgress(String url, int progress, long soFarBytes) {
            // Throttle: when the last refresh was at 5000 ms, progress at 5800 is skipped and
            // progress at 6001 redraws and stores 6001. A new bean's stored time decides whether
            // the first event redraws.
            synchronized (beans) {
                ZhikeDownloadBean bean = beans.get(url);
                if (bean != null) {
                    // refresh the notification at most once per second
                    if (System.currentTimeMillis() - bean.getLastUpdateTime() > 1000) {
                        showNotification(url);
                        bean.setLastUpdateTime(System.currentTimeMillis());
                    }
                }
            }
        }
    };

    public void downloadStatistics(String action, String adConfigId) {

    }
    public void installStatistics(String action, String adConfigId) {

    }

    private ZhikeDownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking. Only the first caller's context is kept, as its application context.
     */
    public static ZhikeDownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ZhikeDownloadManager.class) {
                if (instance == null) {
                    instance = new ZhikeDownloadManager(context);

                }
            }
        }
        return instance;
    }

    /**
     * Fixed when the manager is created, so every notification shows the same time.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * Rebuilds the whole notification on each call. The downloader's id for the URL is the
     * notification id, so each call replaces the previous one and cancelNotification removes it.
     * Silent or unknown URLs are ignored.
     */
    private void showNotification(final String downloadUrl) {
        synchronized (beans) {
            if (silentUrls.contains(downloadUrl)) return;
            ZhikeDownloadBean bean = beans.get(downloadUrl);
            if (bean == null) return;
            try {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, StringDecoder.decode(""));
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.sceneadsdk_zhike_download_notification_layout);

                builder.setAutoCancel(false)
                        .setCustomContentView(remoteViews)
                        .setWhen(startTime)
                        .setOngoing(false)
                        .setAutoCancel(true)
                        .setChannelId(StringDecoder.decode(""))
                        .setSmallIcon(android.R.drawable.stat_sys_download);

                remoteViews.setTextViewText(R.id.download_name, bean.getAppName());
                long totalSize = ZhikeFileDownloader.getTotalBytes(downloadUrl);
                long downloadedSize = ZhikeFileDownloader.getDownloadedBytes(downloadUrl);
                remoteViews.setTextViewText(R.id.download_size_info, String.format(StringDecoder.decode(""), SizeFormatUtils.formatFileSize(downloadedSize, 1), SizeFormatUtils.formatFileSize(totalSize, 1)));

                int progress = ZhikeFileDownloader.getProgress(downloadUrl);
                // The maximum of 100 treats getProgress as a percentage.
                remoteViews.setProgressBar(R.id.download_notification_progressbar, 100, progress, false);

                int status = ZhikeFileDownloader.getStatus(downloadUrl);
                String buttonText = StringDecoder.decode("");
                String stateText = StringDecoder.decode("");

                // Texts default to one pair and switch to the other pair only when the downloader
                // reports the task as paused.
                if(status == FileDownloadStatus.paused) {
                    buttonText = StringDecoder.decode("");
                    stateText = StringDecoder.decode("");
                }
                remoteViews.setTextViewText(R.id.download_state, stateText);
                remoteViews.setTextViewText(R.id.pause_btn, buttonText);
                remoteViews.setOnClickPendingIntent(R.id.pause_btn, buildPendingIntent(downloadUrl));
                Notification notification = builder.build();
                NotificationManager manager = (NotificationManager) context.getSystemService(StringDecoder.decode(""));
                // Channels exist only from Android O. Creating a channel with an id that already
                // exists is allowed, so this runs on every refresh.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(StringDecoder.decode(""), StringDecoder.decode(""), NotificationManager.IMPORTANCE_LOW);
                    channel.enableVibration(false);
                    manager.createNotificationChannel(channel);
                }
                manager.notify(ZhikeFileDownloader.getDownloadId(downloadUrl), notification);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike showNotification this takes no lock and ignores silentUrls, which is harmless since a
     * silent URL never had a notification.
     */
    private void cancelNotification(String downloadUrl) {
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(StringDecoder.decode(""));
            manager.cancel(ZhikeFileDownloader.getDownloadId(downloadUrl));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A repeated URL is ignored: the first app name, package and silent flag stay, and the package
     * is recorded only for new URLs.
     */
    private void addTask(String downloadUrl, String appName, String pkg, boolean silently) {
        synchronized (beans) {
            if (beans.containsKey(downloadUrl)) {
                return;
            }
            beans.put(downloadUrl, new ZhikeDownloadBean(downloadUrl, appName, pkg));
            if (silently)
                silentUrls.add(downloadUrl);
        }
        DownloadPackageRecorder.getInstance().record(pkg);
    }

    /**
     * The flag makes repeated calls from download cheap. The listener is added before the
     * receiver.
     */
    private void register() {
        if (receiverRegistered) return;
        ZhikeFileDownloader.getInstance(context).addListener(downloadListener);
        IntentFilter filter = new IntentFilter();
        filter.addAction(actionTag);
        // buildPendingIntent adds the same category, so only intents built for this app match.
        filter.addCategory(context.getPackageName());
        // From API 33 the receiver is registered as not exported, so only this app's broadcasts
        // reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        receiverRegistered = true;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The button toggles the download. Paused resumes through download, while any other
            // status pauses and redraws at once to show the paused texts.
            if (intent == null || intent.getAction() == null) return;
            String action = intent.getAction();
            if (action.equals(StringDecoder.decode(""))) {
                String downloadUrl = intent.getStringExtra(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(downloadUrl)) {
                    boolean isPause = ZhikeFileDownloader.getStatus(downloadUrl) == FileDownloadStatus.paused;
                    if (isPause) {
                        // addTask ignores the existing URL, so the bean keeps its original names
                        // and the null arguments do not overwrite them.
                        download(downloadUrl, null, null);
                    } else {
                        ZhikeFileDownloader.getInstance(context).pause(downloadUrl);
                        showNotification(downloadUrl);
                    }
                }
            }
        }
    };

    private PendingIntent buildPendingIntent(String downloadUrl) {
        Intent intent = new Intent();
        intent.putExtra(extraKey, downloadUrl);
        intent.setAction(actionTag);
        intent.addCategory(context.getPackageName());
        int reqId = ZhikeFileDownloader.getDownloadId(downloadUrl);
        // The request code is the download id shifted right by two, so an id of 20 gives 5.
        // FLAG_UPDATE_CURRENT refreshes the URL extra on an existing intent with that code.
        reqId >>= 2;
        return PendingIntent.getBroadcast(context, reqId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * This overload takes packageName before appName and forwards them in the order the
     * four-argument overload expects, with silent off.
     */
    public void download(String downloadUrl, final String packageName, final String appName) {
        download(downloadUrl, appName, packageName, false);
    }

    /**
     * Returns true, and reports an install, only for packages recorded with recordDownloadInfo.
     */
    public boolean handleAppInstall(String pkgName) {
        AdPlanDto adPlanDto = adPlans.get(pkgName);
        if (adPlanDto != null) {
            installStatistics(StringDecoder.decode(""), pkgName);
            return true;
        }
        return false;
    }

    //记录广告计划
    public void recordDownloadInfo(final String pkgName, final AdPlanDto adPlanDto){
        adPlans.put(pkgName,adPlanDto);
    }

    /**
     * The task is recorded and the listener registered before anything starts, so the first
     * callbacks find the bean. An installed app is launched instead of downloaded. A finished
     * download is installed directly and handed to the reminder without downloading again.
     */
    public void download(String downloadUrl, final String appName, final String packageName, boolean silently) {
        LogUtils.logi(null, StringDecoder.decode("") +  packageName + StringDecoder.decode("") + downloadUrl);
        addTask(downloadUrl, appName, packageName, silently);

        register();
        if (ProcessUtils.isAppInstalled(context, packageName)) {
            ProcessUtils.launchApp(context, packageName);
            downloadStatistics(StringDecoder.decode(""), packageName);
            return;
        }
        if (!ZhikeFileDownloader.isDownloaded(downloadUrl)) {
            ZhikeFileDownloader.getInstance(context).start(downloadUrl, appName, false);
            // The toast follows the start call, so it shows even for a task the downloader was
            // already running.
            ToastMaker.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        } else {
            File file = new File(ZhikeFileDownloader.getFilePath(downloadUrl));
            ProcessUtils.installApk(context, file);
            installStatistics(StringDecoder.decode(""), packageName);

            InstallAppData data = new InstallAppData();
            data.setAdSource(StringDecoder.decode(""));
            data.setPackageName(packageName);
            data.setFilePath(ZhikeFileDownloader.getFilePath(downloadUrl));
            InstallReminderManager.getInstance().scan(data);
        }
    }

    /**
     * Picks at most availableCount candidates not yet tracked, installed or downloaded, then
     * downloads them one at a time. With availableCount 2 and A installed, B, C and D new, B and C
     * are chosen and D is skipped because the limit is reached.
     */
    public void preDownload(List<PreDownloadDto> preLoadDtos, int availableCount) {
        List<PreDownloadDto> needPreLoadInfos = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        StringBuilder needPreLoadSb = new StringBuilder();
        for(PreDownloadDto dto : preLoadDtos) {
            sb.append(StringDecoder.decode("")).append(dto.getMPackageName()).append(StringDecoder.decode(""));
            // The count check comes first, so once the limit is reached later entries are skipped
            // without querying their install or download state.
            if(needPreLoadInfos.size() < availableCount && !beans.containsKey(dto.getMUrl())
                    && !ProcessUtils.isAppInstalled(context, dto.getMPackageName()) && !ZhikeFileDownloader.isDownloaded(dto.getMUrl())) {
                needPreLoadInfos.add(dto);
                needPreLoadSb.append(StringDecoder.decode("")).append(dto.getMPackageName()).append(StringDecoder.decode(""))
                        .append(dto.getMUrl()).append(StringDecoder.decode(""));
            } else {
                LogUtils.logw(null, StringDecoder.decode("") + dto.getMPackageName());
            }
        }
        LogUtils.logw(null, StringDecoder.decode("") + availableCount + StringDecoder.decode("")
                + sb.toString());
        if(needPreLoadInfos.size() == 0) {
            LogUtils.logw(null, StringDecoder.decode(""));
            return;
        }

        LogUtils.logi(null, StringDecoder.decode("") + needPreLoadInfos.size() + StringDecoder.decode("")
                + needPreLoadSb.toString());
        // One listener serves the whole chain. index says which entry the finished task belongs
        // to, and detaching itself from each finished task stops it being called twice.
        BaseDownloadTask.FinishListener listener = new BaseDownloadTask.FinishListener() {
            private int index = 0;
            @Override
            public void over(BaseDownloadTask task) {
                task.removeFinishListener(this);
                task.setListener(null);
                // A task counts as failed when the downloader has set its error tag, and it is
                // reported under a different action than a success.
                if(task.getTag(ZhikeFileDownloader.TAG_ERROR) != null){
                    LogUtils.loge(null, StringDecoder.decode("") + index +
                            StringDecoder.decode("") + task.getTag() + StringDecoder.decode("") + task.getPath());
                    PreDownloadDto dto = needPreLoadInfos.get(index);
                    preDownloadStatistics(StringDecoder.decode(""), dto);
                }else {
                    LogUtils.logi(null, StringDecoder.decode("") + index +
                            StringDecoder.decode("") + task.getTag() + StringDecoder.decode("") + task.getPath());
                    PreDownloadDto dto = needPreLoadInfos.get(index);
                    preDownloadStatistics(StringDecoder.decode(""), dto);
                }

                // With two chosen entries, the first finish moves index to 1 and starts the
                // second, and the second finish moves it to 2 and ends the chain.
                index++;
                if(index < needPreLoadInfos.size()) {
                    PreDownloadDto dto = needPreLoadInfos.get(index);
                    LogUtils.logi(null, StringDecoder.decode("") + index + StringDecoder.decode("") + dto.getMPackageName()
                            + StringDecoder.decode("") + dto.getMUrl());
                    preDownloadStatistics(StringDecoder.decode(""), dto);
                    ZhikeFileDownloader.getInstance(context).preDownload(dto.getMUrl(), dto.getMPackageName(), this);
                } else {
                    LogUtils.logi(null, StringDecoder.decode("") + index + StringDecoder.decode(""));
                }
            }
        };

        // The early return above guarantees the list is not empty, so entry 0 exists. Only this
        // first entry is started here, and the listener starts the rest.
        PreDownloadDto dto = needPreLoadInfos.get(0);
        LogUtils.logi(null, StringDecoder.decode("") + dto.getMPackageName()
        + StringDecoder.decode("") + dto.getMUrl());
        ZhikeFileDownloader.getInstance(context).preDownload(dto.getMUrl(), dto.getMPackageName(), listener);
    }

    /**
     * Exceptions are swallowed so a reporting error cannot break the download chain that calls
     * this.
     */
    public void preDownloadStatistics(String action, PreDownloadDto dto) {
        try {
        HashMap<String, Object> extendMap = new HashMap<>();
            extendMap.put(StringDecoder.decode(""), action);
            extendMap.put(StringDecoder.decode(""), dto.getMPackageName());
        AdStatisticController.getInstance(context).adPreDownload(
                String.valueOf(dto.getId()), dto.getResourceId(), dto.getTypeId(),
                extendMap
            );
        } catch (Exception e) {

        }
    }
}
