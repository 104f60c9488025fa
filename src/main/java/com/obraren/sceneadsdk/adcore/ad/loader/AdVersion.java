/*
 * Lists one constant for each ad network, and each carries an int code and two strings that the
 * constructor stores in final fields. The strings come from StringDecoder.decode when the enum
 * class is first initialised, so every constant's values stay fixed for the life of the process.
 * The three getters return those stored values unchanged, and nothing in the enum changes them.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import codec.strings.decoder.StringDecoder;

/**
 * The lowest SDK version that the SDK supports for each network, and where that SDK keeps its own version.
 */
public enum AdVersion {
    /**
     * Arguments follow the constructor's order: the int code, then the targetName string, then the
     * buildConfigName string. A new network needs an entry with all three.
     */
    CSJ(0, StringDecoder.decode(""), StringDecoder.decode("")),
    GDT(0, StringDecoder.decode(""), StringDecoder.decode("")),
    KuaiShou(0, StringDecoder.decode(""), StringDecoder.decode("")),
    MOBVISTA(0, StringDecoder.decode(""), StringDecoder.decode("")),
    AdTalk(0, StringDecoder.decode(""), StringDecoder.decode("")),
    BAIDU(0, StringDecoder.decode(""), StringDecoder.decode("")),
    HongYi(0, StringDecoder.decode(""), StringDecoder.decode("")),
    OneWay(0, StringDecoder.decode(""), StringDecoder.decode("")),
    Plb(0, StringDecoder.decode(""), StringDecoder.decode("")),
    Sigmob(0, StringDecoder.decode(""), StringDecoder.decode("")),
    TongWan(0, StringDecoder.decode(""), StringDecoder.decode("")),
    Tuia(0, StringDecoder.decode(""), StringDecoder.decode("")),
    TuiaFox(0, StringDecoder.decode(""), StringDecoder.decode("")),
    Vloveplay(0, StringDecoder.decode(""), StringDecoder.decode("")),
    WangMai(0, StringDecoder.decode(""), StringDecoder.decode("")),
    YiXuan(0, StringDecoder.decode(""), StringDecoder.decode("")),
    MUSTANG(0, StringDecoder.decode(""), StringDecoder.decode("")),
    CSJMediation(0, StringDecoder.decode(""), StringDecoder.decode("")),
    TopOn(0, StringDecoder.decode(""), StringDecoder.decode("")),
    Bingomobi(0, StringDecoder.decode(""), StringDecoder.decode("")),
    Inmobi(0, StringDecoder.decode(""), StringDecoder.decode("")),
    MobTech(0, StringDecoder.decode(""), StringDecoder.decode("")),
    Qiooh(0, StringDecoder.decode(""), StringDecoder.decode("")),
    OPPO(0, StringDecoder.decode(""), StringDecoder.decode("")),
    VIVO(0, StringDecoder.decode(""), StringDecoder.decode(""));

    private final int targetCode;
    private final String targetName;
    private final String buildConfigName;

    AdVersion(int targetCode, String targetName, String buildConfigName) {
        this.targetCode = targetCode;
        this.targetName = targetName;
        this.buildConfigName = buildConfigName;
    }

    /**
     * Returns the code exactly as stored, with no lookup or conversion.
     */
    public int getTargetCode() {
        return targetCode;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getBuildConfigName() {
        return buildConfigName;
    }
}
