/*
 * Holds what the host app starts the SDK with, as plain fields that stay null or false until set.
 * Each setter stores its value unchecked and returns the same object, so a host can write new
 * SceneAdParams().setPrdid(id).setDebug(true) as one expression. AdCoreContext.init keeps the
 * object and reads it later: the product id through getPrdid, the debug flag through isDebug and
 * the attribution flag to decide whether to activate the device. Per-source ids that have no field
 * of their own go into a map keyed by source name.
 */
package com.obraren.sceneadsdk.adcore.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the host app starts the SDK with: its product id, the debug flag and the app ids of each ad network.
 * Each setter returns the params, so that they read as one chain.
 */
public class SceneAdParams {

    /**
     * Returned by AdCoreContext.getPrdid, which gives null when init has not run.
     */
    private String prdid;
    /**
     * Left as given; nothing in this class checks its form.
     */
    private String netHost;
    private String tuiaAppKey;
    /**
     * The app ids below are each one field per network; a network that needs both an id and a key
     * keeps them in two fields, and setting one never sets the other.
     */
    private String gdtAppId;
    private String csjAppId;
    private String csjMediationAppId;
    private String mobvistaAppId;
    private String mobvistaAppKey;
    private String tongWanAppKey;
    private String adTalkAppKey;
    private String kuaiShouAppId;
    private String sigmobAppId;
    private String sigmobAppKey;
    private String plbAppKey;
    private String vloveplayerAppId;
    private String vloveplayerApiKey;
    private String hongYiAppId;
    private String mercuryMediaId;
    private String mercuryMediaKey;
    private String oneWayAppId;
    private String baiduAppId;
    private String wangMaiAppKey;
    private String wangMaiApptoken;
    private String kleinAppId;
    private String mustangAppId;
    private String inmobiAppId;
    private String bingomobiAppId;
    private String iqiyiAppId;
    private String umAppKey;
    private String umAppSecret;
    private String mobTechAppKey;
    private String mobTechAppSecret;
    private String oppoAppId;
    private String vivoAppId;
    /**
     * Stored as given; nothing in this class reads or checks it.
     */
    private String rewardUnit;
    /**
     * Kept only as the string passed in; no check on length or content is made here.
     */
    private String aesKey;
    /**
     * Any class is accepted; nothing here checks that it is an activity.
     */
    private Class<?> mainActivityClass;
    /**
     * Read by AdCoreContext.isDebug, which gives false when no params were kept.
     */
    private boolean debug;
    /**
     * When true, AdCoreContext.init activates the device at start; it is read only then, so
     * changing it after init has no effect there.
     */
    private boolean enableInnerAttribution;
    /**
     * Stored only; nothing in this class reads it.
     */
    private boolean forceNatureUser;
    private boolean enableLocationAttribution;
    /**
     * Final and created empty, so getKeysByAdSource never meets a null map; entries come only from
     * setKeysByAdSource.
     */
    private final Map<String, List<String>> keysByAdSource = new HashMap<>();

    public String getPrdid() {
        return prdid;
    }

    /**
     * Like every setter here, returns this rather than a copy, so chained calls all change the
     * same object.
     */
    public SceneAdParams setPrdid(String prdid) {
        this.prdid = prdid;
        return this;
    }

    public String getNetHost() {
        return netHost;
    }

    /**
     * @param netHost the SDK backend's address, such as {@code http://127.0.0.1:8080}
     */
    public SceneAdParams setNetHost(String netHost) {
        // Setting it again replaces the earlier value; there is no merge.
        this.netHost = netHost;
        return this;
    }

    public String getTuiaAppKey() {
        return tuiaAppKey;
    }

    public SceneAdParams setTuiaAppKey(String tuiaAppKey) {
        this.tuiaAppKey = tuiaAppKey;
        return this;
    }

    public String getGdtAppId() {
        return gdtAppId;
    }

    public SceneAdParams setGdtAppId(String gdtAppId) {
        this.gdtAppId = gdtAppId;
        return this;
    }

    public String getCsjAppId() {
        return csjAppId;
    }

    public SceneAdParams setCsjAppId(String csjAppId) {
        this.csjAppId = csjAppId;
        return this;
    }

    public String getCsjMediationAppId() {
        // Separate from the plain app id above; either can be set without the other.
        return csjMediationAppId;
    }

    public SceneAdParams setCsjMediationAppId(String csjMediationAppId) {
        this.csjMediationAppId = csjMediationAppId;
        return this;
    }

    public String getMobvistaAppId() {
        return mobvistaAppId;
    }

    public SceneAdParams setMobvistaAppId(String mobvistaAppId) {
        this.mobvistaAppId = mobvistaAppId;
        return this;
    }

    public String getMobvistaAppKey() {
        return mobvistaAppKey;
    }

    public SceneAdParams setMobvistaAppKey(String mobvistaAppKey) {
        this.mobvistaAppKey = mobvistaAppKey;
        return this;
    }

    public String getTongWanAppKey() {
        return tongWanAppKey;
    }

    public SceneAdParams setTongWanAppKey(String tongWanAppKey) {
        this.tongWanAppKey = tongWanAppKey;
        return this;
    }

    public String getAdTalkAppKey() {
        return adTalkAppKey;
    }

    public SceneAdParams setAdTalkAppKey(String adTalkAppKey) {
        this.adTalkAppKey = adTalkAppKey;
        return this;
    }

    public String getKuaiShouAppId() {
        return kuaiShouAppId;
    }

    public SceneAdParams setKuaiShouAppId(String kuaiShouAppId) {
        this.kuaiShouAppId = kuaiShouAppId;
        return this;
    }

    public String getSigmobAppId() {
        return sigmobAppId;
    }

    /**
     * The id and the key of this source are two fields; setting one leaves the other null.
     */
    public SceneAdParams setSigmobAppId(String sigmobAppId) {
        this.sigmobAppId = sigmobAppId;
        return this;
    }

    public String getSigmobAppKey() {
        return sigmobAppKey;
    }

    public SceneAdParams setSigmobAppKey(String sigmobAppKey) {
        this.sigmobAppKey = sigmobAppKey;
        return this;
    }

    public String getPlbAppKey() {
        return plbAppKey;
    }

    public SceneAdParams setPlbAppKey(String plbAppKey) {
        this.plbAppKey = plbAppKey;
        return this;
    }

    public String getVloveplayerAppId() {
        return vloveplayerAppId;
    }

    public SceneAdParams setVloveplayerAppId(String vloveplayerAppId) {
        this.vloveplayerAppId = vloveplayerAppId;
        return this;
    }

    public String getVloveplayerApiKey() {
        return vloveplayerApiKey;
    }

    public SceneAdParams setVloveplayerApiKey(String vloveplayerApiKey) {
        this.vloveplayerApiKey = vloveplayerApiKey;
        return this;
    }

    public String getHongYiAppId() {
        return hongYiAppId;
    }

    public SceneAdParams setHongYiAppId(String hongYiAppId) {
        this.hongYiAppId = hongYiAppId;
        return this;
    }

    public String getMercuryMediaId() {
        return mercuryMediaId;
    }

    /**
     * Id and key of this source are set by two calls; both are needed together by whoever reads
     * them, not checked here.
     */
    public SceneAdParams setMercuryMediaId(String mercuryMediaId) {
        this.mercuryMediaId = mercuryMediaId;
        return this;
    }

    public String getMercuryMediaKey() {
        return mercuryMediaKey;
    }

    public SceneAdParams setMercuryMediaKey(String mercuryMediaKey) {
        this.mercuryMediaKey = mercuryMediaKey;
        return this;
    }

    public String getOneWayAppId() {
        return oneWayAppId;
    }

    public SceneAdParams setOneWayAppId(String oneWayAppId) {
        this.oneWayAppId = oneWayAppId;
        return this;
    }

    public String getBaiduAppId() {
        return baiduAppId;
    }

    public SceneAdParams setBaiduAppId(String baiduAppId) {
        this.baiduAppId = baiduAppId;
        return this;
    }

    public String getWangMaiAppKey() {
        return wangMaiAppKey;
    }

    public SceneAdParams setWangMaiAppKey(String wangMaiAppKey) {
        this.wangMaiAppKey = wangMaiAppKey;
        return this;
    }

    public String getWangMaiApptoken() {
        return wangMaiApptoken;
    }

    /**
     * Paired with the key above; each is stored on its own.
     */
    public SceneAdParams setWangMaiApptoken(String wangMaiApptoken) {
        this.wangMaiApptoken = wangMaiApptoken;
        return this;
    }

    public String getKleinAppId() {
        return kleinAppId;
    }

    public SceneAdParams setKleinAppId(String kleinAppId) {
        this.kleinAppId = kleinAppId;
        return this;
    }

    public Class<?> getMainActivityClass() {
        return mainActivityClass;
    }

    /**
     * Stored as the Class object, not an instance, so no activity is created here.
     */
    public SceneAdParams setMainActivityClass(Class<?> mainActivityClass) {
        this.mainActivityClass = mainActivityClass;
        return this;
    }

    public String getMustangAppId() {
        return mustangAppId;
    }

    public SceneAdParams setMustangAppId(String mustangAppId) {
        this.mustangAppId = mustangAppId;
        return this;
    }

    public String getInmobiAppId() {
        return inmobiAppId;
    }

    public SceneAdParams setInmobiAppId(String inmobiAppId) {
        this.inmobiAppId = inmobiAppId;
        return this;
    }

    public String getBingomobiAppId() {
        return bingomobiAppId;
    }

    public SceneAdParams setBingomobiAppId(String bingomobiAppId) {
        this.bingomobiAppId = bingomobiAppId;
        return this;
    }

    public String getIqiyiAppId() {
        return iqiyiAppId;
    }

    public SceneAdParams setIqiyiAppId(String iqiyiAppId) {
        this.iqiyiAppId = iqiyiAppId;
        return this;
    }

    public String getUmAppKey() {
        return umAppKey;
    }

    /**
     * Key and secret are separate fields; nothing here checks that both are set.
     */
    public SceneAdParams setUmAppKey(String umAppKey) {
        this.umAppKey = umAppKey;
        return this;
    }

    public String getUmAppSecret() {
        return umAppSecret;
    }

    public SceneAdParams setUmAppSecret(String umAppSecret) {
        this.umAppSecret = umAppSecret;
        return this;
    }

    public String getMobTechAppKey() {
        return mobTechAppKey;
    }

    public SceneAdParams setMobTechAppKey(String mobTechAppKey) {
        this.mobTechAppKey = mobTechAppKey;
        return this;
    }

    public String getMobTechAppSecret() {
        return mobTechAppSecret;
    }

    public SceneAdParams setMobTechAppSecret(String mobTechAppSecret) {
        this.mobTechAppSecret = mobTechAppSecret;
        return this;
    }

    public String getOppoAppId() {
        return oppoAppId;
    }

    public SceneAdParams setOppoAppId(String oppoAppId) {
        this.oppoAppId = oppoAppId;
        return this;
    }

    public String getVivoAppId() {
        return vivoAppId;
    }

    public SceneAdParams setVivoAppId(String vivoAppId) {
        this.vivoAppId = vivoAppId;
        return this;
    }

    public String getRewardUnit() {
        return rewardUnit;
    }

    /**
     * Stored as given; an empty string is kept, not turned into null.
     */
    public SceneAdParams setRewardUnit(String rewardUnit) {
        this.rewardUnit = rewardUnit;
        return this;
    }

    public String getAesKey() {
        return aesKey;
    }

    public SceneAdParams setAesKey(String aesKey) {
        this.aesKey = aesKey;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Changing it after init still changes what AdCoreContext.isDebug returns, since that reads
     * this object each time.
     */
    public SceneAdParams setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public boolean isEnableInnerAttribution() {
        return enableInnerAttribution;
    }

    /**
     * Set it before AdCoreContext.init for it to take effect at start.
     */
    public SceneAdParams setEnableInnerAttribution(boolean enableInnerAttribution) {
        this.enableInnerAttribution = enableInnerAttribution;
        return this;
    }

    public boolean isForceNatureUser() {
        return forceNatureUser;
    }

    public SceneAdParams setForceNatureUser(boolean forceNatureUser) {
        this.forceNatureUser = forceNatureUser;
        return this;
    }

    public boolean isEnableLocationAttribution() {
        return enableLocationAttribution;
    }

    public SceneAdParams setEnableLocationAttribution(boolean enableLocationAttribution) {
        this.enableLocationAttribution = enableLocationAttribution;
        return this;
    }

    /**
     * @return the ids that the host gave for a plug-in ad source, or null
     */
    public List<String> getKeysByAdSource(String adSource) {
        // Gives null both for a source never set and for one set with a null list; the list
        // returned is the one the caller passed in, so changes made to it later show here.
        return keysByAdSource.get(adSource);
    }

    public SceneAdParams setKeysByAdSource(String adSource, List<String> keys) {
        // A second call for the same source replaces the earlier list; HashMap also takes a null
        // source name as a key.
        keysByAdSource.put(adSource, keys);
        return this;
    }
}
