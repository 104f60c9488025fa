/*
 * Sets up the shared Universal Image Loader singleton and a fixed display-options object. init
 * configures a disk cache in CommonConfig.Dirs.CACHE_DIR and a custom cache file-name rule. It
 * also installs a downloader that reports network IOExceptions as a null stream instead of
 * throwing. init must run before ImageLoader.getInstance() is used elsewhere, and it clears the
 * cache directory right after configuring the loader.
 */
package com.obraren.sceneadsdk.base.net.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.obraren.sceneadsdk.base.common.CommonConfig;
import com.obraren.sceneadsdk.base.utils.FileUtils;

public class ImageLoaderHelper {

    /**
     * One instance with memory and disk caching on, returned to every caller of getDisplayOptions.
     */
    private final static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public static DisplayImageOptions getDisplayOptions() {
        return displayOptions;
    }

    public static void init(Context context) {
        String cacheDir = CommonConfig.Dirs.CACHE_DIR;
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
                .diskCache(new UnlimitedDiskCache(new File(cacheDir), null, new HashCodeFileNameGenerator() {
                    @Override
                    public String generate(String path) {
                        // A null or empty key skips hashing and Uri parsing and returns a fixed
                        // string, so every such key gets the same name.
                        if (path == null || TextUtils.isEmpty(path)) {
                            return b.d.a.a_2.a("");
                        }
                        // Takes the last URL path segment; for example, a path ending in "/img/a
                        // b.png" gives "a b.png". It is null when the URI has no path segments.
                        String baseName = Uri.parse(path).getLastPathSegment();
                        if (baseName != null) {
                            String sanitizedName = FileUtils.sanitizeFileName(baseName);
                            // The readable name is appended only when sanitizing changed it.
                            // Otherwise the name is just the hash plus a fixed suffix.
                            if (sanitizedName != null && !sanitizedName.equals(baseName)) {
                                return super.generate(path) + b.d.a.a_2.a("") + sanitizedName;
                            }
                        }
                        return super.generate(path) + b.d.a.a_2.a("");
                    }
                })) // 设置本地缓存图片名
                .imageDownloader(new BaseImageDownloader(context) {
                    /**
                     * 捕获异常，无法获取输入流时返回 null
                     */
                    @Override
                    protected InputStream getStreamFromNetwork(String imageUrl, Object extra) throws IOException {
                        // The IOException is swallowed, so the library sees a failed download as a
                        // null stream rather than an exception.
                        try {
                            return super.getStreamFromNetwork(imageUrl, extra);
                        } catch (IOException e) {
                            return null;
                        }
                    }
                })
                .build()
        );
        // Runs on every init call, after the loader has been configured with this same directory.
        FileUtils.clearDirectory(cacheDir);
    }

}
