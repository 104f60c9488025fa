package com.obraren.sceneadsdk.base.utils;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * @return the name with each character a file name can't hold replaced by '_', or null for null
     */
    public static String sanitizeFileName(String name) {
        return name == null ? null : name.replaceAll("[\\\\/:*?\"<>|\\x00-\\x1f]", "_");
    }

    /**
     * Deletes everything inside the directory, and keeps the directory.
     */
    public static void clearDirectory(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clearDirectory(file.getPath());
            }
            file.delete();
        }
    }
}
