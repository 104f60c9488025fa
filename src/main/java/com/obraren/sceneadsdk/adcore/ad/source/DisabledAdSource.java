package com.obraren.sceneadsdk.adcore.ad.source;

/**
 * A network that is turned off: it holds the key and never becomes ready.
 */
public class DisabledAdSource extends PlaceholderAdSource {

    public DisabledAdSource(String sourceType) {
        super(sourceType);
    }
}
