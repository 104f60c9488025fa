package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download;

import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;

import java.io.File;

/**
 * Where an ad's APK is downloaded to, and whether it is there.
 */
public class DownloadUtils {

    public static boolean isInvalidUrl(String url) {
        return TextUtils.isEmpty(url) || !URLUtil.isNetworkUrl(url);
    }

    public static boolean isDownloaded(String url) {
        return getApkFile(url).isFile();
    }

    /**
     * @return the APK file of the URL, in the app's download folder
     */
    public static File getApkFile(String url) {
        File dir = AdCoreContext.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return new File(dir, Integer.toHexString(url.hashCode()) + ".apk");
    }
}
