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

    public static final Map<String, Map<Integer, AdSourceType>> sourceTypeMapsByKey = new HashMap<>();

    static {
        Map<Integer, AdSourceType> sourceTypeCondition1 = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeCondition1);
        sourceTypeCondition1.put(3, AdSourceType.FEED);
        sourceTypeCondition1.put(5, AdSourceType.FEED);
        sourceTypeCondition1.put(6, AdSourceType.REWARD_VIDEO);
        sourceTypeCondition1.put(7, AdSourceType.FEED);
        sourceTypeCondition1.put(8, AdSourceType.SPLASH);
        sourceTypeCondition1.put(9, AdSourceType.INTERACTION);
        sourceTypeCondition1.put(10, AdSourceType.BANNER);
        sourceTypeCondition1.put(11, AdSourceType.INTERACTION);
        sourceTypeCondition1.put(12, AdSourceType.FULL_VIDEO);
        sourceTypeCondition1 = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeCondition1);
        sourceTypeCondition1.put(1, AdSourceType.INTERACTION);
        sourceTypeCondition1.put(2, AdSourceType.REWARD_VIDEO);
        sourceTypeCondition1.put(4, AdSourceType.FEED);
        sourceTypeCondition1.put(5, AdSourceType.FULL_VIDEO);
        sourceTypeCondition1.put(6, AdSourceType.INTERACTION);
        sourceTypeCondition1.put(7, AdSourceType.SPLASH);
        sourceTypeCondition1.put(8, AdSourceType.FEED);
        sourceTypeCondition1.put(12, AdSourceType.INTERACTION);
        sourceTypeCondition1.put(15, AdSourceType.INTERACTION);
        sourceTypeCondition1.put(16, AdSourceType.FEED);
        sourceTypeCondition1.put(17, AdSourceType.FEED);
        sourceTypeCondition1.put(20, AdSourceType.BANNER);

        sourceTypeCondition1.put(21, AdSourceType.BANNER);

        sourceTypeCondition1.put(23, AdSourceType.BANNER);
        sourceTypeCondition1 = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeCondition1);
        sourceTypeCondition1.put(2, AdSourceType.SPLASH);
        sourceTypeCondition1.put(3, AdSourceType.FEED);
        sourceTypeCondition1.put(9, AdSourceType.FEED);
        sourceTypeCondition1.put(4, AdSourceType.FEED);
        sourceTypeCondition1.put(5, AdSourceType.FEED);
        sourceTypeCondition1.put(6, AdSourceType.REWARD_VIDEO);
        sourceTypeCondition1.put(7, AdSourceType.BANNER);
        sourceTypeCondition1.put(8, AdSourceType.INTERACTION);
        sourceTypeCondition1.put(10, AdSourceType.INTERACTION);
        sourceTypeCondition1 = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeCondition1);
        sourceTypeCondition1.put(1, AdSourceType.REWARD_VIDEO);
        sourceTypeCondition1.put(2, AdSourceType.FEED);
        sourceTypeCondition1.put(3, AdSourceType.INTERACTION);
        sourceTypeCondition1.put(4, AdSourceType.BANNER);
        sourceTypeCondition1.put(5, AdSourceType.FULL_VIDEO);
        sourceTypeCondition1.put(6, AdSourceType.SPLASH);
        sourceTypeCondition1.put(7, AdSourceType.INTERACTION);
        sourceTypeCondition1 = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeCondition1);
        sourceTypeCondition1.put(1, AdSourceType.FEED);
        sourceTypeCondition1 = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeCondition1);
        sourceTypeCondition1.put(1, AdSourceType.INTERACTION);
        sourceTypeCondition1 = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeCondition1);
        sourceTypeCondition1.put(1, AdSourceType.BANNER);
        sourceTypeCondition1.put(2, AdSourceType.FEED);
        sourceTypeCondition1 = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeCondition1);
        sourceTypeCondition1.put(1, AdSourceType.REWARD_VIDEO);
        sourceTypeCondition1.put(2, AdSourceType.OTHER);
        sourceTypeCondition1.put(3, AdSourceType.FEED);
        sourceTypeCondition1 = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeCondition1);
        sourceTypeCondition1.put(1, AdSourceType.REWARD_VIDEO);
        sourceTypeCondition1.put(2, AdSourceType.OTHER);
        sourceTypeCondition1.put(3, AdSourceType.FEED);
        sourceTypeCondition1.put(4, AdSourceType.INTERACTION);
        sourceTypeCondition1.put(5, AdSourceType.OTHER);
        sourceTypeCondition1.put(6, AdSourceType.REWARD_VIDEO);
        sourceTypeCondition1 = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeCondition1);
        sourceTypeCondition1.put(1, AdSourceType.FEED);
        sourceTypeCondition1.put(2, AdSourceType.INTERACTION);
        sourceTypeCondition1.put(3, AdSourceType.FEED);
        sourceTypeCondition1.put(4, AdSourceType.SPLASH);
        sourceTypeCondition1.put(5, AdSourceType.REWARD_VIDEO);
        sourceTypeCondition1.put(6, AdSourceType.FULL_VIDEO);
        sourceTypeCondition1 = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeCondition1);
        sourceTypeCondition1.put(1, AdSourceType.REWARD_VIDEO);
        sourceTypeCondition1.put(2, AdSourceType.FEED);
        sourceTypeCondition1.put(3, AdSourceType.INTERACTION);
        sourceTypeCondition1.put(4, AdSourceType.REWARD_VIDEO);
        sourceTypeCondition1.put(5, AdSourceType.FEED);
        sourceTypeCondition1.put(7, AdSourceType.BANNER);
        sourceTypeCondition1.put(6, AdSourceType.SPLASH);
        sourceTypeCondition1 = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeCondition1);
        sourceTypeCondition1.put(1, AdSourceType.REWARD_VIDEO);
        sourceTypeCondition1.put(2, AdSourceType.FULL_VIDEO);
        sourceTypeCondition1.put(3, AdSourceType.FEED);
        sourceTypeCondition1.put(4, AdSourceType.FEED);
        sourceTypeCondition1.put(5, AdSourceType.FEED);
        sourceTypeCondition1.put(6, AdSourceType.OTHER);
        sourceTypeCondition1.put(7, AdSourceType.SPLASH);
        sourceTypeCondition1 = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeCondition1);
        sourceTypeCondition1.put(1, AdSourceType.REWARD_VIDEO);
        sourceTypeCondition1.put(2, AdSourceType.INTERACTION);
        sourceTypeCondition1.put(3, AdSourceType.FEED);
        sourceTypeCondition1.put(4, AdSourceType.INTERACTION);
        sourceTypeCondition1 = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeCondition1);
        sourceTypeCondition1.put(1, AdSourceType.BANNER);
        sourceTypeCondition1.put(2, AdSourceType.SPLASH);
        sourceTypeCondition1.put(3, AdSourceType.INTERACTION);
        sourceTypeCondition1.put(4, AdSourceType.FEED);
        sourceTypeCondition1.put(5, AdSourceType.REWARD_VIDEO);
        sourceTypeCondition1.put(6, AdSourceType.FULL_VIDEO);
        sourceTypeCondition1 = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeCondition1);
        sourceTypeCondition1.put(1, AdSourceType.SPLASH);
        sourceTypeCondition1.put(2, AdSourceType.REWARD_VIDEO);
        sourceTypeCondition1.put(4, AdSourceType.INTERACTION);
        sourceTypeCondition1.put(3, AdSourceType.FEED);
        sourceTypeCondition1 = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeCondition1);
        sourceTypeCondition1.put(1, AdSourceType.SPLASH);
        sourceTypeCondition1.put(2, AdSourceType.REWARD_VIDEO);
        sourceTypeCondition1.put(3, AdSourceType.FULL_VIDEO);
        sourceTypeCondition1 = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeCondition1);
        sourceTypeCondition1.put(1, AdSourceType.FEED);
        sourceTypeCondition1.put(2, AdSourceType.REWARD_VIDEO);
        sourceTypeCondition1.put(3, AdSourceType.INTERACTION);
        sourceTypeCondition1.put(4, AdSourceType.SPLASH);
        sourceTypeCondition1 = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeCondition1);
        sourceTypeCondition1.put(1, AdSourceType.REWARD_VIDEO);

        sourceTypeCondition1 = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeCondition1);
        sourceTypeCondition1.put(1, AdSourceType.SPLASH);

        sourceTypeCondition1 = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeCondition1);
        sourceTypeCondition1.put(1, AdSourceType.SPLASH);
        sourceTypeCondition1.put(2, AdSourceType.REWARD_VIDEO);
        sourceTypeCondition1.put(3, AdSourceType.FULL_VIDEO);
        sourceTypeCondition1.put(4, AdSourceType.INTERACTION);
        sourceTypeCondition1.put(5, AdSourceType.BANNER);
        sourceTypeCondition1.put(6, AdSourceType.FEED);
        sourceTypeCondition1.put(7, AdSourceType.INTERACTION);
        sourceTypeCondition1 = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeCondition1);
        sourceTypeCondition1.put(1, AdSourceType.REWARD_VIDEO);
        sourceTypeCondition1.put(8, AdSourceType.FEED);
        sourceTypeCondition1.put(6, AdSourceType.FEED);
        sourceTypeCondition1 = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeCondition1);
        sourceTypeCondition1.put(1, AdSourceType.SPLASH);
        sourceTypeCondition1.put(2, AdSourceType.REWARD_VIDEO);
        sourceTypeCondition1.put(4, AdSourceType.INTERACTION);
        sourceTypeCondition1.put(5, AdSourceType.BANNER);
        sourceTypeCondition1.put(8, AdSourceType.FEED);
        sourceTypeCondition1 = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeCondition1);
        sourceTypeCondition1.put(1, AdSourceType.SPLASH);
        sourceTypeCondition1.put(2, AdSourceType.REWARD_VIDEO);
        sourceTypeCondition1.put(4, AdSourceType.INTERACTION);
        sourceTypeCondition1.put(8, AdSourceType.FEED);
        sourceTypeCondition1.put(9, AdSourceType.FEED);
        sourceTypeCondition1.put(12, AdSourceType.INTERACTION);
        sourceTypeCondition1 = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeCondition1);
        sourceTypeCondition1.put(2, AdSourceType.REWARD_VIDEO);
        sourceTypeCondition1.put(4, AdSourceType.INTERACTION);
        sourceTypeCondition1.put(1, AdSourceType.SPLASH);
        sourceTypeCondition1 = new HashMap<>();
        sourceTypeMapsByKey.put(StringDecoder.decode(""), sourceTypeCondition1);
    }

    public static AdSourceType findAdSourceTypeByAdSource(AdLoader adLoader) {
        AdSourceType adSourceType = null;
        AdSource adSource = adLoader.getSource();
        if (adSource != null && !(adSource instanceof DisabledAdSource) &&
                sourceTypeMapsByKey.get(adLoader.getSource().getSourceType()) != null) {
            adSourceType = sourceTypeMapsByKey.get(adLoader.getSource().getSourceType()).get(adLoader.getAdType());
        }

        if (adSourceType == null) {
            return AdSourceType.OTHER;
        }
        return adSourceType;
    }
}
