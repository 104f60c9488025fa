package com.obraren.sceneadsdk.base.utils;

import java.util.Random;
import java.util.UUID;

/**
 * Random sequence ids for requests and statistics sessions.
 */
public class RandomSeqUtils {

    public static String generateSeq() {
        return UUID.randomUUID().toString();
    }

    /**
     * @return a random positive id, shared by the loaders of one request that share a network's slice id
     */
    public static int nextSeqId() {
        return new Random().nextInt(Integer.MAX_VALUE);
    }
}
