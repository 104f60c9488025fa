package com.obraren.sceneadsdk.statistics.third_party;

/**
 * Gives the uploader of the SDK's statistics events.
 */
public class ThirdPartyFactory {

    private static final ThirdPartyStatistics STATISTICS = new ThirdPartyStatistics();

    public static ThirdPartyStatistics getStatistics() {
        return STATISTICS;
    }
}
