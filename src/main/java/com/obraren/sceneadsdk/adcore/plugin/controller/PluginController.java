/*
 * Fetches the plugin list from the server, downloads every listed plugin file, and keeps track of
 * how each one turned out. startRequestPlugin only runs in the main process. It posts the list
 * request through PluginListRequest, parses the reply into PluginListBean items, and passes them
 * to downloadPlugins. Downloads complete asynchronously; a background thread waits on a
 * CountDownLatch and then calls finishDownload once. finishDownload sets downloadDone, hands files
 * that are no longer listed to PluginFileCleaner, uploads the per-URL result map the first time,
 * and posts the caller's callback to the main thread.
 */
package com.obraren.sceneadsdk.adcore.plugin.controller;

import android.content.Context;
import android.text.TextUtils;

import runtime.strings.codec.StringDecoder;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.PluginStats;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.plugin.PluginUtils;
import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;
import com.obraren.sceneadsdk.base.net.ResponseCallback;
import com.obraren.sceneadsdk.base.net.ResponseDispatcher;
import com.obraren.sceneadsdk.base.utils.thread.BackgroundExecutor;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @说明 Plugin管理器
 */
public class PluginController {

    /**
     * Created once by getIns, and every later call reuses it, so the map and flags below carry
     * over from one request to the next.
     */
    private static PluginController instance;
    private PluginListRequest pluginRequest;
    private Context context;
    /**
     * Keyed by plugin URL, and true only after that file downloaded and passed its checksum.
     * Entries from earlier lists are not removed here.
     */
    private Map<String,Boolean> downloadResults;
    private boolean downloadDone;
    private boolean hasUploadDone;
    /**
     * Remembered from the latest startRequestPlugin so the result upload can report it.
     */
    private int requestId;

    private PluginController(Context context) {
        pluginRequest = new PluginListRequest(context.getApplicationContext());
        downloadResults = new HashMap<String, Boolean>();
        this.context = context;
        downloadDone = false;
        hasUploadDone = false;
    }

    /**
     * Only the first caller's context is used to build the instance; contexts passed on later
     * calls are ignored.
     */
    public static PluginController getIns(Context context) {
        if (instance == null) {
            synchronized (PluginController.class) {
                if (instance == null) {
                    instance = new PluginController(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取插件列表
     */
    public void requestPluginList(int requestId, final ResponseCallback<List<PluginListBean>> callback) {
        // Adapts Volley's listener pair to the ResponseCallback interface that startRequestPlugin
        // uses.
        pluginRequest.requestPluginList(requestId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                notifySuccess(callback, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                notifyFailure(callback, error);
            }
        });
    }

    /**
     * A null response yields an empty list, which downloadPlugins treats as nothing to download.
     * Otherwise the array under the decoded key is parsed, and a missing key (org.json) or an
     * unparsable array (fastjson) is reported to the callback as a failure carrying the exception
     * message.
     */
    private static void notifySuccess(ResponseCallback callback, JSONObject response) {
        if (response == null) {
            ResponseDispatcher.success(callback, new ArrayList<PluginListBean>());
        } else {
            try {
                List<PluginListBean> pluginListBeans = JSON.parseArray(response.getString(StringDecoder.decode("")), PluginListBean.class);
                ResponseDispatcher.success(callback, pluginListBeans);
            } catch (JSONException | com.alibaba.fastjson.JSONException e) {
                e.printStackTrace();
                ResponseDispatcher.fail(callback, e.getMessage());
            }
        }
    }

    private static void notifyFailure(ResponseCallback callback, VolleyError error) {

        ResponseDispatcher.fail(callback, error.getMessage());
    }

    public boolean isDownloadDone() {
        return downloadDone;
    }

    public boolean isHasUploadDoneList() {
        return hasUploadDone;
    }

    public void setHasUploadDoneList(boolean hasUploadDone) {
        this.hasUploadDone = hasUploadDone;
    }

    /**
     * 针对插件列表请求回来后，下载插件列表文件的请求
     */
    private void downloadPlugins(final Context context, final List<PluginListBean> pluginList, final Runnable callback){
        // Every URL starts out as false, so any plugin shows as failed until its callback reports
        // success.
        initDownloadResults(pluginList);

        StringBuilder urls = new StringBuilder();
        PluginStats.logPluginList(context, pluginList);
        if (pluginList != null && pluginList.size() > 0) {
            PluginStats.logDownloadStart(context, pluginList);

            final List<String> paths = new ArrayList<String>();
            final List<String> downloadFailures = new ArrayList<>();
            // One count per plugin. Each callback path counts down exactly once, so the waiter
            // wakes only after every plugin has reported success, a checksum mismatch or an error.
            final CountDownLatch latch = new CountDownLatch(pluginList.size());
            final AtomicInteger failureCount = new AtomicInteger(0);
            // Only a checksum mismatch clears this flag; onError counts the failure but leaves the
            // flag as it is.
            final AtomicBoolean allDownloadSuccess = new AtomicBoolean(true);
            for (final PluginListBean plugin : pluginList) {
                urls.append(plugin.getUrl()).append("\r\n");
                PluginUtils.downloadPluginFile(context, plugin, new PluginUtils.PluginCallback() {

                    @Override
                    public void onDownloaded(String md5, String path, boolean isPluginFileMd5Correct) {
                        // A file whose checksum does not match is left out of paths, so
                        // finishDownload does not treat it as a current file.
                        if (!isPluginFileMd5Correct) {
                            allDownloadSuccess.set(false);
                            failureCount.incrementAndGet();
                            downloadFailures.add(plugin.getUrl());
                            downloadResults.put(plugin.getUrl(), false);
                            latch.countDown();
                            return;
                        }
                        paths.add(path);
                        downloadResults.put(plugin.getUrl(), true);

                        File pluginFile = new File(path);
                        // The checksum is saved under the file name, which PluginRecordStore
                        // prefixes before storing.
                        PluginRecordStore.getInstance(context).saveValue(pluginFile.getName(), md5);
                        latch.countDown();

                    }

                    @Override
                    public void onError(String errMsg) {
                        LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode("") + errMsg);
                        failureCount.incrementAndGet();
                        downloadFailures.add(plugin.getUrl());
                        downloadResults.put(plugin.getUrl(), false);

                        PluginStats.logDownloadError(context, errMsg);
                        latch.countDown();
                    }
                });
            }

            // Waiting on a background thread keeps the calling thread free. finishDownload runs on
            // that background thread, and only the final callback is moved to the main thread.
            BackgroundExecutor.execute(() -> {
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                LogUtils.logi(StringDecoder.decode(""),
                        StringDecoder.decode("") + paths.size() + StringDecoder.decode("") + failureCount.get() + StringDecoder.decode(""));
                // Example: with three plugins where two pass and one fails its checksum, paths
                // holds 2 entries, failureCount is 1 and the flag is false.
                finishDownload(paths, downloadFailures, allDownloadSuccess.get(), callback);
            });
        } else {
            // A null or empty list finishes straight away on the calling thread with no paths, so
            // the whole plugin directory is passed to the cleaner.
            finishDownload(null, null, false, callback);
        }
        // Runs right away, while downloads may still be in progress, and logs the requested URLs
        // one per line.
        String url = urls.toString();
        if (TextUtils.isEmpty(url)) {
            url = StringDecoder.decode("");
        }
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + url);
    }

    /**
     * Returns the live map that the download callbacks write to, not a snapshot.
     */
    public Map<String,Boolean> getPluginDownResultMap() {
        return downloadResults;
    }
    //每次下载完一个插件列表，都会回调此方法，目的是删除不需要的过期的仅做记录作用的插件
    private void finishDownload(List<String> filePaths, List<String> downloadFailures, boolean isPluginFileMd5Correct, final Runnable finishCallback) {

        PluginStats.logFinish(context, filePaths, downloadFailures);

        if(filePaths!= null && filePaths.size()>0){
            // The flag passed here is true only when no plugin failed its checksum.
            PluginStats.logDownloadResult(context, filePaths, isPluginFileMd5Correct);
        }

        // Set even when nothing was downloaded, so it means the round has finished, not that it
        // succeeded.
        downloadDone = true;
        // With no surviving path there is no directory to scan from, so every file in the plugin
        // directory goes to the cleaner; otherwise only stale files next to the new ones are
        // handed over.
        if (filePaths == null || filePaths.size() == 0) {
            clearPluginFiles();
        } else {
            deleteStaleFiles(filePaths);
        }
        // The flag is set before the upload, so only the first finished round uploads unless
        // setHasUploadDoneList(false) resets it.
        if( !hasUploadDone) {
            hasUploadDone = true;
            uploadDownloadResults();
        }

        if (finishCallback != null) {
            ThreadUtils.runOnMain(finishCallback);
        }
    }

    private void clearPluginFiles() {
        // The directory is resolved from the request's application context.
        File pluginDir = new File(PluginUtils.getPluginFilePath(pluginRequest.getContext()));
        if (pluginDir.exists() && pluginDir.isDirectory()) {
            File[] files = pluginDir.listFiles();
            // Every file is passed on whatever its name, because the cleaner applies its own
            // suffix filter.
            for (File file : files) {
                PluginFileCleaner.getInstance().deletePluginFile(file);
            }
        }
    }

    private void deleteStaleFiles(List<String> filePaths) {
        if (filePaths != null && filePaths.size() > 0) {
            // The directory comes from the first path, on the assumption that all downloaded files
            // share one parent.
            File dir = new File(filePaths.get(0)).getParentFile();
            if (dir.exists() && dir.isDirectory()) {

                File[] files = dir.listFiles(pathname -> isStaleFile(filePaths, pathname));
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        PluginFileCleaner.getInstance().deletePluginFile(file);
                    }
                }
            }
        }
    }

    /**
     * A file counts as stale when its path ends with one of the two decoded suffixes and matches
     * none of the new paths, compared ignoring case. For example, a file with a matching suffix
     * that is absent from filePaths returns true and is logged, while a new file or a file with
     * another suffix is kept.
     */
    private static boolean isStaleFile(List<String> filePaths, File pathname) {
        String path = pathname.getAbsolutePath();
        boolean isPluginPath = path.endsWith(StringDecoder.decode(""))
                || path.endsWith(StringDecoder.decode(""));
        boolean isNewPath = false;
        Iterator<String> iter = filePaths.iterator();
        while (iter.hasNext()) {
            if (path.equalsIgnoreCase(iter.next())) {
                isNewPath = true;
                break;
            }
        }

        if (!isNewPath && isPluginPath) {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + path);
        }

        return isPluginPath && !isNewPath;
    }

    public void startRequestPlugin(final Context context, int requestId, final Runnable finishCallback) {
        // Stored before the process check, so calls made outside the main process still update it.
        this.requestId = requestId;
        // Outside the main process nothing is requested and finishCallback is never run.
        if( !isMainProcess(context)){
            return;
        }

        PluginStats.logRequestStart(context);
        requestPluginList(requestId, new ResponseCallback<List<PluginListBean>>() {
            @Override
            public void onSuccess(List<PluginListBean> data) {
                PluginStats.logRequestEnd(context);
                downloadPlugins(context, data, finishCallback);
            }

            @Override
            public void onFail(String errMsg) {
                // A failed list request is only logged. No download takes place, downloadDone is
                // unchanged and finishCallback does not run.
                PluginStats.logRequestEnd(context);
                LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode("") + errMsg);
            }
        });
    }

    private boolean isMainProcess(Context context) {
        // True when the current process name equals the package name, which is the name Android
        // gives the default process.
        return TextUtils.equals(AdCoreContext.getCurProcessName(context), context.getPackageName());
    }

    private void uploadDownloadResults() {
        // Uploads the whole accumulated map together with the request id of the latest start.
        PluginStats.uploadResults(context,requestId,getPluginDownResultMap());
        setHasUploadDoneList(true);
    }

    private void initDownloadResults(List<PluginListBean> pluginList) {
        // A null or empty list leaves the map as it is.
        if(pluginList == null || pluginList.size()<=0){
            return;
        }
        for (PluginListBean plugin : pluginList) {
            downloadResults.put(plugin.getUrl(),false);
        }
    }
}
