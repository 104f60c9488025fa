// Stand-in for the Kuaishou ad SDK's KsScene, which can't be had here: what one load asks for.
package com.kwad.sdk.api;

public class KsScene {
    final String posId;
    int adNum = 1;
    int width;
    String bidResponse;

    private KsScene(String posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final KsScene scene;

        public Builder(String posId) {
            scene = new KsScene(posId);
        }

        public Builder adNum(int adNum) {
            scene.adNum = adNum;
            return this;
        }

        public Builder width(int width) {
            scene.width = width;
            return this;
        }

        /** The token of a server bid that this load fills. */
        public Builder setBidResponse(String bidResponse) {
            scene.bidResponse = bidResponse;
            return this;
        }

        public KsScene build() {
            return scene;
        }
    }
}
