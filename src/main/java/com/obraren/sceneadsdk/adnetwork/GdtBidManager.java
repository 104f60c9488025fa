package com.obraren.sceneadsdk.adnetwork;

import com.obraren.sceneadsdk.base.net.ResponseCallback;

public class GdtBidManager {
    private static final GdtBidManager INSTANCE = new GdtBidManager();

    public static GdtBidManager getInstance() {
        return INSTANCE;
    }

    public void requestBid(String appId, String positionId, String buyerId, ResponseCallback<BidResponse> callback) {
    }
}
