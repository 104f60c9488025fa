package com.obraren.sceneadsdk.base.common;

import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * The SDK's settings shared by its parts.
 */
public class CommonConfig {

    public static class Dirs {
        /** The image loader's disk cache, in the app's cache dir. */
        public static final String CACHE_DIR = Utils.getApp().getCacheDir() + File.separator + "image_cache";
    }
}
