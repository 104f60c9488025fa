package com.obraren.sceneadsdk.base.utils;

import java.util.UUID;

/**
 * Random sequence ids for requests and statistics sessions.
 */
public class RandomSeqUtils {

    public static String generateSeq() {
        return UUID.randomUUID().toString();
    }
}
