/*
 * Handles the download launch type. The command's payload is parsed by fastjson into a
 * CommonAdDownloadInfo. If the target app is installed it is opened. Otherwise the user is sent to
 * a market intent when the model asks for one, and startDownloadOrConfirm either starts the
 * download or shows ConfirmDownloadActivity. Returning false lets other handlers try the command,
 * while true means the type matched, even when the model was null or nothing started.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.controller.ZhikeDownloadManager;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.DownloadHelper;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.ConfirmDownloadActivity;
import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;
import com.obraren.sceneadsdk.base.utils.device.ProcessUtils;

import org.json.JSONObject;

import strings.support.codec.StringDecoder;

public class DownloadLaunchHandler extends LaunchHandler {

    @Override
    public boolean handle(Context context, String launchContent) {

        try {
            JSONObject jsonObject = new JSONObject(launchContent);
            String launchType = jsonObject.optString(StringDecoder.decode(""));
            if (TextUtils.isEmpty(launchType)) {
                return false;
            }

            if (launchType.equals(StringDecoder.decode(""))) {
                // optString also returns a nested object's JSON text, so the payload may be either
                // an object or a string holding JSON.
                CommonAdDownloadInfo downloadModel = JSON.parseObject(jsonObject.optString(StringDecoder.decode("")), CommonAdDownloadInfo.class);
                // A type match without a model still counts as handled, so no other handler acts
                // on it.
                if (downloadModel == null) {
                    return true;
                }

                if (ProcessUtils.isAppInstalled(context, downloadModel.getPackageName())) {
                    // 应用已安装，启动应用

                    ProcessUtils.launchApp(context, downloadModel.getPackageName());
                    // A statistics event tagged with the package name is sent after the installed
                    // app is launched.
                    ZhikeDownloadManager.getInstance(context).downloadStatistics(StringDecoder.decode(""), downloadModel.getPackageName());
                } else {
                    if (downloadModel.isJumpMarket()) {
                        // 应用未安装，跳转应用市场；失败时走下载流程
                        try {
                            Uri uri = Uri.parse(StringDecoder.decode("") + downloadModel.getPackageName());
                            Intent intent = new Intent(StringDecoder.decode(""), uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            // The handler returns early only if startActivity succeeds. If it
                            // throws, for example when no app can handle the market intent, the
                            // code falls through to the download path.
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    startDownloadOrConfirm(context, downloadModel);
                }
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    private void startDownloadOrConfirm(Context context, CommonAdDownloadInfo downloadModel) {
        // The download starts directly when the URL is already downloaded or no notification is
        // wanted. Otherwise a confirmation screen is shown, unless that URL is already
        // downloading, in which case nothing happens.
        if (DownloadHelper.isDownloaded(downloadModel.getDownloadUrl()) || !downloadModel.isNeedNotify()) {
            ZhikeDownloadManager.getInstance(context).download(downloadModel.getDownloadUrl(), downloadModel.getAppName(), downloadModel.getPackageName(), downloadModel.isNeedNotify());
        } else if (!DownloadHelper.isDownloading(downloadModel.getDownloadUrl())) {
            Intent intent = new Intent();
            intent.setClass(context, ConfirmDownloadActivity.class);
            // The whole model travels as an intent extra, so CommonAdDownloadInfo has to be
            // Serializable or Parcelable.
            intent.putExtra(StringDecoder.decode(""), downloadModel);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ProcessUtils.startActivitySafely(context, intent);
        }
    }
}
