package com.obraren.sceneadsdk.adcore.ad.statistics.bean;

/**
 * A config that could not be parsed: where it came from, what it held and why it failed.
 */
public class ParseErrorBean {

    public String positionId;
    public String content;
    public String message;
}
