package com.obraren.sceneadsdk.privacyAgreement.bean;

/**
 * One category's privacy text in the shipped privacy config.
 */
public class PrivacyConfigBean {

    public String categoryIn;

    public String categoryOut;

    public String content;
}
