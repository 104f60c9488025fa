package com.obraren.sceneadsdk.kuaishoucore.request;

/**
 * The server's bid for a Kuaishou code id: the token that the SDK's load of the ad carries, its price in fen,
 * and the URLs to call when the bid wins or loses.
 */
public class BidResponse {
    public String token;
    public int price;
    public String winNoticeUrl;
    public String lossNoticeUrl;
}
