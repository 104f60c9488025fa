/*
 * Handles a JSON launch event whose type field equals a decoded constant by reading an ad plan and
 * then opening the app, sending the user to a market URI or starting an in-app download. handle
 * parses the event and converts one nested field to AdPlanDto with fastjson. It then picks one
 * path from the plan's download info. promptDownload is the shared fallback, used both when the
 * market is not wanted and when the market launch throws. A matched type returns true unless an
 * exception escapes, which is printed and turns into false.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.ad.adsources.mustang.ConfirmDownloadActivity;
import com.obraren.sceneadsdk.adcore.ad.adsources.mustang.DownloadManager;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.DownloadUtils;
import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;
import com.obraren.sceneadsdk.base.utils.device.ProcessUtils;

import org.json.JSONObject;

import sdk.strings.codec.StringDecoder;

/**
 * 广告下载启动
 *
 */
public class AdDownloadLaunchHandler extends LaunchHandler {
    @Override
    public boolean handle(Context context, String event) {

        try {
            JSONObject jsonObject = new JSONObject(event);
            String type = jsonObject.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(type) && type.equals(StringDecoder.decode(""))) {
                // The nested value is read as a string and parsed into AdPlanDto; a null result
                // makes the next line throw, and the outer catch turns that into false.
                AdPlanDto adPlanDto = JSON.parseObject(jsonObject.optString(StringDecoder.decode("")), AdPlanDto.class);

                CommonAdDownloadInfo commonAdDownloadInfo = adPlanDto.getCommonAdDownloadInfo();
                // Without download info the event still counts as matched: it returns true and
                // does nothing.
                if (commonAdDownloadInfo == null) {
                    return true;
                }

                // 安装启动
                if (ProcessUtils.isAppInstalled(context, commonAdDownloadInfo.getPackageName())) {

                    // The installed check runs before the market and download branches, so an app
                    // already present is launched and reported to the download manager instead of
                    // being fetched again.
                    ProcessUtils.launchApp(context, commonAdDownloadInfo.getPackageName());

                    DownloadManager downloadManager = DownloadManager.getInstance(context);
                    // 启动通知
                    downloadManager.notifyInstalled(StringDecoder.decode(""), commonAdDownloadInfo.getPackageName());
                    return true;
                }

                if (commonAdDownloadInfo.isJumpMarket()) {
                    try {
                        // The URI is a decoded prefix followed by the package name; if no activity
                        // can take the intent, startActivity throws and the catch falls back to
                        // promptDownload.
                        Uri uri = Uri.parse(StringDecoder.decode("") + commonAdDownloadInfo.getPackageName());
                        Intent intent = new Intent(StringDecoder.decode(""), uri);
                        // NEW_TASK lets the start succeed when the context is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // 应用市场不存在，就用内部下载
                        promptDownload(context, adPlanDto);
                    }
                } else {
                    promptDownload(context, adPlanDto);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 下载应用
     * @param adPlanDto 下载基础信息
     */
    private void promptDownload(Context context, AdPlanDto adPlanDto) {
        CommonAdDownloadInfo commonAdDownloadInfo = adPlanDto.getCommonAdDownloadInfo();

        // Enqueues at once when the URL is already downloaded or no notification is needed.
        // Otherwise, and only for a valid URL, it asks through ConfirmDownloadActivity first. An
        // invalid URL that needs notification does nothing.
        if (DownloadUtils.isDownloaded(commonAdDownloadInfo.getDownloadUrl()) || !commonAdDownloadInfo.isNeedNotify()) {
            DownloadManager.getInstance(context).enqueue(adPlanDto);
        } else if (!DownloadUtils.isInvalidUrl(commonAdDownloadInfo.getDownloadUrl())){
            Intent i = new Intent();
            i.setClass(context, ConfirmDownloadActivity.class);
            i.putExtra(StringDecoder.decode(""), adPlanDto);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ProcessUtils.startActivitySafely(context, i);
        }
    }

}
