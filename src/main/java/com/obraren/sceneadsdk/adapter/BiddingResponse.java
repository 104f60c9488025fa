package com.obraren.sceneadsdk.adapter;

import java.util.List;

/**
 * The bid server's answer to a CSJ bidding token: the bid id and price (yuan per thousand) with the URLs
 * to notify on a win or a loss, or an error.
 */
public class BiddingResponse {

    public String bidId;

    public String price;

    public List<String> lossUrls;

    public List<String> winUrls;

    public String errorCode;

    public String errorMessage;
}
