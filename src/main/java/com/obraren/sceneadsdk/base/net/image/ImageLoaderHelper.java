package com.obraren.sceneadsdk.base.net.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import b.h.a.a.a.b.b_2;

import com.nostra13.universalimageloader.core.c_2;
import com.nostra13.universalimageloader.core.d_2;
import com.nostra13.universalimageloader.core.e;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.obraren.sceneadsdk.base.common.CommonConfig;
import com.obraren.sceneadsdk.base.utils.FileUtils;

public class ImageLoaderHelper {

    private final static c_2 displayOptions = new c_2.b_2()
            .v(true)
            .u(true)
            .t();

    public static c_2 getDisplayOptions() {
        return displayOptions;
    }

    public static void init(Context context) {
        String cacheDir = CommonConfig.Dirs.CACHE_DIR;
        d_2.h().i(new e.b_2(context)
                .u(new b_2(new File(cacheDir), null, new b.h.a.a.a.c.b_2() {
                    @Override
                    public String generate(String path) {
                        if (path == null || TextUtils.isEmpty(path)) {
                            return b.d.a.a_2.a("");
                        }
                        String baseName = Uri.parse(path).getLastPathSegment();
                        if (baseName != null) {
                            String sanitizedName = FileUtils.sanitizeFileName(baseName);
                            if (sanitizedName != null && !sanitizedName.equals(baseName)) {
                                return super.generate(path) + b.d.a.a_2.a("") + baseName;
                            }
                        }
                        return super.generate(path) + b.d.a.a_2.a("");
                    }
                })) // 设置本地缓存图片名
                .v(new com.nostra13.universalimageloader.core.download.a_2(context) {
                    /**
                     * 捕获异常，无法获取输入流时返回 null
                     */
                    @Override
                    protected InputStream f(String imageUrl, Object extra) throws IOException {
                        try {
                            return super.f(imageUrl, extra);
                        } catch (IOException e) {
                            return null;
                        }
                    }
                })
                .t()
        );
        FileUtils.clearDirectory(cacheDir);
    }

}
