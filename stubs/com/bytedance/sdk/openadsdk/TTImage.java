// Stand-in for the CSJ (Pangle) ad SDK's TTImage, which can't be had here (see README, Stand-ins).
package com.bytedance.sdk.openadsdk;

/** A picture of an ad: its address. */
public class TTImage {

    private final String imageUrl;

    TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
