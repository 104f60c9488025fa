package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download;

import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.obraren.sceneadsdk.DownloadStatusListener;
import com.obraren.sceneadsdk.base.utils.device.ProcessUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads apps' APKs with FileDownloader into the folder of {@link DownloadUtils}. A download that the user
 * started is installed when it is done, and its listeners hear of it by URL; a pre-download is silent.
 * FileDownloader runs in the app's own process (process.non-separate in assets/filedownloader.properties).
 */
public class ZhikeFileDownloader {

    /**
     * Key of the tag that marks a pre-download that failed; the tag holds the cause.
     */
    public static final int TAG_ERROR = 999;

    private static volatile ZhikeFileDownloader instance;

    private final Context context;
    private final List<DownloadStatusListener> listeners = new CopyOnWriteArrayList<>();

    private final FileDownloadListener taskListener = new FileDownloadSampleListener() {
        @Override
        protected void started(BaseDownloadTask task) {
            for (DownloadStatusListener listener : listeners) {
                listener.onStarted(task.getUrl());
            }
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            for (DownloadStatusListener listener : listeners) {
                listener.onProgress(task.getUrl(), percent(soFarBytes, totalBytes), soFarBytes);
            }
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            ProcessUtils.installApk(context, new File(task.getTargetFilePath()));
            for (DownloadStatusListener listener : listeners) {
                listener.onCompleted(task.getUrl());
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            for (DownloadStatusListener listener : listeners) {
                listener.onPaused(task.getUrl());
            }
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            for (DownloadStatusListener listener : listeners) {
                listener.onFailed(task.getUrl());
            }
        }
    };

    private ZhikeFileDownloader(Context context) {
        this.context = context.getApplicationContext();
        FileDownloader.setup(this.context);
    }

    public static ZhikeFileDownloader getInstance(Context context) {
        if (instance == null) {
            synchronized (ZhikeFileDownloader.class) {
                if (instance == null) {
                    instance = new ZhikeFileDownloader(context);
                }
            }
        }
        return instance;
    }

    public static String getFilePath(String url) {
        return DownloadUtils.getApkFile(url).getPath();
    }

    public static boolean isDownloaded(String url) {
        return DownloadUtils.isDownloaded(url);
    }

    public static int getDownloadId(String url) {
        return FileDownloadUtils.generateId(url, getFilePath(url));
    }

    /**
     * @return FileDownloader's status of the download (-2 when paused)
     */
    public static int getStatus(String url) {
        return FileDownloader.getImpl().getStatus(url, getFilePath(url));
    }

    public static long getTotalBytes(String url) {
        return FileDownloader.getImpl().getTotal(getDownloadId(url));
    }

    public static long getDownloadedBytes(String url) {
        return FileDownloader.getImpl().getSoFar(getDownloadId(url));
    }

    public static int getProgress(String url) {
        return percent(getDownloadedBytes(url), getTotalBytes(url));
    }

    private static int percent(long soFarBytes, long totalBytes) {
        return totalBytes > 0 ? (int) (soFarBytes * 100 / totalBytes) : 0;
    }

    public void addListener(DownloadStatusListener listener) {
        listeners.add(listener);
    }

    /**
     * Starts (or resumes) the download; the app is installed when it is done.
     */
    public void start(String url, String appName, boolean forceReDownload) {
        FileDownloader.getImpl().create(url)
                .setPath(getFilePath(url))
                .setTag(appName)
                .setForceReDownload(forceReDownload)
                .setListener(taskListener)
                .start();
    }

    public void pause(String url) {
        FileDownloader.getImpl().pause(getDownloadId(url));
    }

    /**
     * Downloads the APK silently; the listener hears when it is over, a failure marked by the tag {@link #TAG_ERROR}.
     */
    public void preDownload(String url, String packageName, BaseDownloadTask.FinishListener listener) {
        FileDownloader.getImpl().create(url)
                .setPath(getFilePath(url))
                .setTag(packageName)
                .addFinishListener(task -> {
                    if (task.getErrorCause() != null) {
                        task.setTag(TAG_ERROR, task.getErrorCause());
                    }
                })
                .addFinishListener(listener)
                .start();
    }
}
