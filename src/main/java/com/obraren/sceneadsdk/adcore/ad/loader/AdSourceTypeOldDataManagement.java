/*
 * Holds a fixed table from ad-source key to a map of numeric ad type to AdSourceType, built once
 * in the static initializer. findAdSourceTypeByAdSource uses it to resolve a loader's
 * AdSourceType, looking up first by the loader's source type and then by its ad type. It returns
 * OTHER when the source is null or disabled, the key has no map, or the ad type has no entry. Each
 * inner map is registered before it is filled, which works because the outer map keeps the
 * reference and later puts land in that same object.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import codec.strings.decoder.StringDecoder;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.DisabledAdSource;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;

import java.util.HashMap;
import java.util.Map;

/**
 * 旧版本代码中写死的 广告源 -> (广告类型 -> 广告项) 映射
 */
public class AdSourceTypeOldDataManagement {

    /**
     * Public and mutable: entries added at run time join the lookup, and a second put under an
     * existing key replaces that key's inner map.
     */
    public static final Map<String, Map<Integer, AdSourceType>> sourceTypeMapsByKey = new HashMap<>();

    static {
        // One local variable is reused. Each block assigns a fresh HashMap, registers it, then
        // fills it, so every put until the next reassignment goes into that block's map.
        Map<Integer, AdSourceType> sourceTypeMap = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeMap);
        // Several codes can share one AdSourceType; here 3, 5 and 7 all give FEED, while an
        // unlisted code such as 4 falls back to OTHER.
        sourceTypeMap.put(3, AdSourceType.FEED);
        sourceTypeMap.put(5, AdSourceType.FEED);
        sourceTypeMap.put(6, AdSourceType.REWARD_VIDEO);
        sourceTypeMap.put(7, AdSourceType.FEED);
        sourceTypeMap.put(8, AdSourceType.SPLASH);
        sourceTypeMap.put(9, AdSourceType.INTERACTION);
        sourceTypeMap.put(10, AdSourceType.BANNER);
        sourceTypeMap.put(11, AdSourceType.INTERACTION);
        sourceTypeMap.put(12, AdSourceType.FULL_VIDEO);
        sourceTypeMap = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(1, AdSourceType.INTERACTION);
        sourceTypeMap.put(2, AdSourceType.REWARD_VIDEO);
        sourceTypeMap.put(4, AdSourceType.FEED);
        sourceTypeMap.put(5, AdSourceType.FULL_VIDEO);
        sourceTypeMap.put(6, AdSourceType.INTERACTION);
        sourceTypeMap.put(7, AdSourceType.SPLASH);
        sourceTypeMap.put(8, AdSourceType.FEED);
        sourceTypeMap.put(12, AdSourceType.INTERACTION);
        sourceTypeMap.put(15, AdSourceType.INTERACTION);
        sourceTypeMap.put(16, AdSourceType.FEED);
        sourceTypeMap.put(17, AdSourceType.FEED);
        // 20, 21 and 23 all give BANNER; 22 is absent and falls back to OTHER.
        sourceTypeMap.put(20, AdSourceType.BANNER);

        sourceTypeMap.put(21, AdSourceType.BANNER);

        sourceTypeMap.put(23, AdSourceType.BANNER);
        sourceTypeMap = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeMap);
        // Insertion order has no effect in a HashMap, so putting 9 before 4 changes nothing.
        sourceTypeMap.put(2, AdSourceType.SPLASH);
        sourceTypeMap.put(3, AdSourceType.FEED);
        sourceTypeMap.put(9, AdSourceType.FEED);
        sourceTypeMap.put(4, AdSourceType.FEED);
        sourceTypeMap.put(5, AdSourceType.FEED);
        sourceTypeMap.put(6, AdSourceType.REWARD_VIDEO);
        sourceTypeMap.put(7, AdSourceType.BANNER);
        sourceTypeMap.put(8, AdSourceType.INTERACTION);
        sourceTypeMap.put(10, AdSourceType.INTERACTION);
        sourceTypeMap = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(1, AdSourceType.REWARD_VIDEO);
        sourceTypeMap.put(2, AdSourceType.FEED);
        sourceTypeMap.put(3, AdSourceType.INTERACTION);
        sourceTypeMap.put(4, AdSourceType.BANNER);
        sourceTypeMap.put(5, AdSourceType.FULL_VIDEO);
        sourceTypeMap.put(6, AdSourceType.SPLASH);
        sourceTypeMap.put(7, AdSourceType.INTERACTION);
        sourceTypeMap = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(1, AdSourceType.FEED);
        sourceTypeMap = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(1, AdSourceType.INTERACTION);
        sourceTypeMap = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(1, AdSourceType.BANNER);
        sourceTypeMap.put(2, AdSourceType.FEED);
        sourceTypeMap = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(1, AdSourceType.REWARD_VIDEO);
        // An explicit OTHER gives the same result as a missing entry, since the fallback also
        // returns OTHER.
        sourceTypeMap.put(2, AdSourceType.OTHER);
        sourceTypeMap.put(3, AdSourceType.FEED);
        sourceTypeMap = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(1, AdSourceType.REWARD_VIDEO);
        sourceTypeMap.put(2, AdSourceType.OTHER);
        sourceTypeMap.put(3, AdSourceType.FEED);
        sourceTypeMap.put(4, AdSourceType.INTERACTION);
        sourceTypeMap.put(5, AdSourceType.OTHER);
        // Here 1 and 6 both give REWARD_VIDEO, and 2 and 5 both give OTHER.
        sourceTypeMap.put(6, AdSourceType.REWARD_VIDEO);
        sourceTypeMap = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(1, AdSourceType.FEED);
        sourceTypeMap.put(2, AdSourceType.INTERACTION);
        sourceTypeMap.put(3, AdSourceType.FEED);
        sourceTypeMap.put(4, AdSourceType.SPLASH);
        sourceTypeMap.put(5, AdSourceType.REWARD_VIDEO);
        sourceTypeMap.put(6, AdSourceType.FULL_VIDEO);
        sourceTypeMap = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(1, AdSourceType.REWARD_VIDEO);
        sourceTypeMap.put(2, AdSourceType.FEED);
        sourceTypeMap.put(3, AdSourceType.INTERACTION);
        // 1 and 4 both give REWARD_VIDEO, and 2 and 5 both give FEED.
        sourceTypeMap.put(4, AdSourceType.REWARD_VIDEO);
        sourceTypeMap.put(5, AdSourceType.FEED);
        sourceTypeMap.put(7, AdSourceType.BANNER);
        sourceTypeMap.put(6, AdSourceType.SPLASH);
        sourceTypeMap = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(1, AdSourceType.REWARD_VIDEO);
        sourceTypeMap.put(2, AdSourceType.FULL_VIDEO);
        sourceTypeMap.put(3, AdSourceType.FEED);
        sourceTypeMap.put(4, AdSourceType.FEED);
        sourceTypeMap.put(5, AdSourceType.FEED);
        sourceTypeMap.put(6, AdSourceType.OTHER);
        sourceTypeMap.put(7, AdSourceType.SPLASH);
        sourceTypeMap = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeMap);
        // 2 and 4 both resolve to INTERACTION.
        sourceTypeMap.put(1, AdSourceType.REWARD_VIDEO);
        sourceTypeMap.put(2, AdSourceType.INTERACTION);
        sourceTypeMap.put(3, AdSourceType.FEED);
        sourceTypeMap.put(4, AdSourceType.INTERACTION);
        sourceTypeMap = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(1, AdSourceType.BANNER);
        sourceTypeMap.put(2, AdSourceType.SPLASH);
        sourceTypeMap.put(3, AdSourceType.INTERACTION);
        sourceTypeMap.put(4, AdSourceType.FEED);
        sourceTypeMap.put(5, AdSourceType.REWARD_VIDEO);
        sourceTypeMap.put(6, AdSourceType.FULL_VIDEO);
        sourceTypeMap = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(1, AdSourceType.SPLASH);
        sourceTypeMap.put(2, AdSourceType.REWARD_VIDEO);
        sourceTypeMap.put(4, AdSourceType.INTERACTION);
        sourceTypeMap.put(3, AdSourceType.FEED);
        sourceTypeMap = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(1, AdSourceType.SPLASH);
        sourceTypeMap.put(2, AdSourceType.REWARD_VIDEO);
        sourceTypeMap.put(3, AdSourceType.FULL_VIDEO);
        sourceTypeMap = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(1, AdSourceType.FEED);
        sourceTypeMap.put(2, AdSourceType.REWARD_VIDEO);
        sourceTypeMap.put(3, AdSourceType.INTERACTION);
        sourceTypeMap.put(4, AdSourceType.SPLASH);
        sourceTypeMap = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeMap);
        // This map and the next each hold one entry, so any other ad type for these keys resolves
        // to OTHER.
        sourceTypeMap.put(1, AdSourceType.REWARD_VIDEO);

        sourceTypeMap = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(1, AdSourceType.SPLASH);

        sourceTypeMap = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(1, AdSourceType.SPLASH);
        sourceTypeMap.put(2, AdSourceType.REWARD_VIDEO);
        sourceTypeMap.put(3, AdSourceType.FULL_VIDEO);
        sourceTypeMap.put(4, AdSourceType.INTERACTION);
        sourceTypeMap.put(5, AdSourceType.BANNER);
        sourceTypeMap.put(6, AdSourceType.FEED);
        sourceTypeMap.put(7, AdSourceType.INTERACTION);
        sourceTypeMap = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeMap);
        // Only 1, 6 and 8 are known here; 6 and 8 both give FEED.
        sourceTypeMap.put(1, AdSourceType.REWARD_VIDEO);
        sourceTypeMap.put(8, AdSourceType.FEED);
        sourceTypeMap.put(6, AdSourceType.FEED);
        sourceTypeMap = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(1, AdSourceType.SPLASH);
        sourceTypeMap.put(2, AdSourceType.REWARD_VIDEO);
        sourceTypeMap.put(4, AdSourceType.INTERACTION);
        sourceTypeMap.put(5, AdSourceType.BANNER);
        sourceTypeMap.put(8, AdSourceType.FEED);
        sourceTypeMap = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(1, AdSourceType.SPLASH);
        sourceTypeMap.put(2, AdSourceType.REWARD_VIDEO);
        sourceTypeMap.put(4, AdSourceType.INTERACTION);
        sourceTypeMap.put(8, AdSourceType.FEED);
        sourceTypeMap.put(9, AdSourceType.FEED);
        // 4 and 12 both give INTERACTION, and 8 and 9 both give FEED.
        sourceTypeMap.put(12, AdSourceType.INTERACTION);
        sourceTypeMap = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeMap);
        sourceTypeMap.put(2, AdSourceType.REWARD_VIDEO);
        sourceTypeMap.put(4, AdSourceType.INTERACTION);
        sourceTypeMap.put(1, AdSourceType.SPLASH);
        sourceTypeMap = new HashMap<>();
        // The last map is registered empty, so every ad type for this key falls through to OTHER,
        // just as for a key with no map at all.
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeMap);
    }

    public static AdSourceType findAdSourceTypeByAdSource(AdLoader adLoader) {
        AdSourceType adSourceType = null;
        AdSource adSource = adLoader.getSource();
        // A DisabledAdSource is never looked up, even if its source type has a map; a null loader
        // throws before any check.
        if (adSource != null && !(adSource instanceof DisabledAdSource) &&
                sourceTypeMapsByKey.get(adLoader.getSource().getSourceType()) != null) {
            // getSource() is called again rather than reusing adSource, so the result depends on
            // it returning the same source each time.
            adSourceType = sourceTypeMapsByKey.get(adLoader.getSource().getSourceType()).get(adLoader.getAdType());
        }

        // Covers the null and disabled cases plus a map without this ad type; e.g. a key whose map
        // holds only 1 -> SPLASH gets OTHER when asked for type 2.
        if (adSourceType == null) {
            return AdSourceType.OTHER;
        }
        return adSourceType;
    }
}
