/*
 * Public fields that fastjson fills from the bid reply: seat bids hold bids, each with a price and
 * its win and loss notice URLs.
 */
package com.obraren.sceneadsdk.adnetwork;

import java.util.List;

/**
 * 广点通 S2S 竞价的服务端应答
 */
public class BidResponse {
    public String id;
    public String code;
    public List<SeatBid> seatBids;

    public static class SeatBid {
        public List<BidItem> bids;

        public static class BidItem {
            /** 出价，单位分 */
            public String price;
            public String winNoticeUrl;
            public String lossNoticeUrl;
        }
    }
}
