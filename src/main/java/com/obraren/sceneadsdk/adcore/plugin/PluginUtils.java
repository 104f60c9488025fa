package com.obraren.sceneadsdk.adcore.plugin;

import android.content.Context;
import android.net.Uri;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;
import com.obraren.sceneadsdk.base.net.okhttp.OkHttpRequester;
import com.obraren.sceneadsdk.base.utils.thread.BackgroundExecutor;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads plugin files into the SDK's plugin folder and checks their md5.
 */
public class PluginUtils {

    public interface PluginCallback {

        void onDownloaded(String md5, String path, boolean isPluginFileMd5Correct);

        void onError(String errMsg);
    }

    public static String getPluginFilePath(Context context) {
        return new File(context.getFilesDir(), "plugin").getAbsolutePath();
    }

    /**
     * Downloads the plugin's file in the background, under the last segment of its url; the callback runs on
     * the main thread.
     */
    public static void downloadPluginFile(Context context, PluginListBean plugin, PluginCallback callback) {
        // made here, before the downloads run side by side: each would make it, and all but one would fail
        new File(getPluginFilePath(context)).mkdirs();
        BackgroundExecutor.execute(() -> {
            File file = new File(getPluginFilePath(context), String.valueOf(Uri.parse(plugin.getUrl()).getLastPathSegment()));
            try (Response response = OkHttpRequester.getClient()
                    .newCall(new Request.Builder().url(plugin.getUrl()).build()).execute()) {
                if (!response.isSuccessful() || !FileIOUtils.writeFileFromIS(file, response.body().byteStream())) {
                    throw new IOException(response.code() + " " + plugin.getUrl());
                }
                String md5 = FileUtils.getFileMD5ToString(file);
                boolean correct = md5.equalsIgnoreCase(plugin.getMd5());
                ThreadUtils.runOnMain(() -> callback.onDownloaded(md5, file.getAbsolutePath(), correct));
            } catch (IOException | RuntimeException e) {
                ThreadUtils.runOnMain(() -> callback.onError(String.valueOf(e.getMessage())));
            }
        });
    }
}
