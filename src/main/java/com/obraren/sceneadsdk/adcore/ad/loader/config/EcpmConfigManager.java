package com.obraren.sceneadsdk.adcore.ad.loader.config;

import java.math.BigDecimal;

/**
 * The bidding settings: the offsets added to a price when a win or loss is reported, and the bid type
 * (1: server to server).
 */
public class EcpmConfigManager {

    private static final EcpmConfigManager INSTANCE = new EcpmConfigManager();

    private int bidType;

    public static EcpmConfigManager getInstance() {
        return INSTANCE;
    }

    public BigDecimal getLossEcpmOffset() {
        return BigDecimal.ZERO;
    }

    public BigDecimal getWinEcpmOffset() {
        return BigDecimal.ZERO;
    }

    public int getBidType() {
        return bidType;
    }

    /**
     * Sets the bid type that the bidding config gives (1: server to server).
     */
    public void setBidType(int bidType) {
        this.bidType = bidType;
    }
}
