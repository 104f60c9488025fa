/*
 * Looks up version numbers for ad sources through a fixed map from source key to AdVersion.
 * getVersionInfo copies the target version from that entry. reflectVersionInfoByAdSource instead
 * reads the version actually present from static fields of the BuildConfig class the entry names.
 * Reflection results, failures included, are kept in versionInfoCache, so repeat calls for a
 * source return the stored object.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import codec.strings.decoder.StringDecoder;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于获取广告源的 sdk 版本号
 */
public class AdReflectVersionUtils {

    /**
     * A new instance holds code 0 and a null name until a lookup fills it.
     */
    public static final class VersionInfo {
        public int mVersionCode;
        public String mVersionName;

        public int getVersionCode() {
            return mVersionCode;
        }

        public String getVersionName() {
            return mVersionName;
        }
    }

    /**
     * 广告源的 BuildConfig 中包含的广告源版本名、code 的变量名
     */
    public static final String versionCodeFieldName = StringDecoder.decode("");
    public static final String versionNameFieldName = StringDecoder.decode("");

    /**
     * SDK 应该支持的每个广告源的版本号
     */
    public static final Map<String, AdVersion> adSourceVersions = new HashMap<>();
    static {
        // A key missing from this map makes both lookups treat the source as unknown.
        adSourceVersions.put(StringDecoder.decode(""), AdVersion.CSJ);
        adSourceVersions.put(StringDecoder.decode(""), AdVersion.GDT);
        adSourceVersions.put(StringDecoder.decode(""), AdVersion.KuaiShou);
        adSourceVersions.put(StringDecoder.decode(""), AdVersion.MOBVISTA);
        adSourceVersions.put(StringDecoder.decode(""), AdVersion.AdTalk);
        adSourceVersions.put(StringDecoder.decode(""), AdVersion.BAIDU);
        adSourceVersions.put(StringDecoder.decode(""), AdVersion.HongYi);
        adSourceVersions.put(StringDecoder.decode(""), AdVersion.OneWay);
        adSourceVersions.put(StringDecoder.decode(""), AdVersion.Plb);
        adSourceVersions.put(StringDecoder.decode(""), AdVersion.Sigmob);
        adSourceVersions.put(StringDecoder.decode(""), AdVersion.TongWan);
        adSourceVersions.put(StringDecoder.decode(""), AdVersion.Tuia);
        adSourceVersions.put(StringDecoder.decode(""), AdVersion.TuiaFox);
        adSourceVersions.put(StringDecoder.decode(""), AdVersion.Vloveplay);
        adSourceVersions.put(StringDecoder.decode(""), AdVersion.WangMai);
        adSourceVersions.put(StringDecoder.decode(""), AdVersion.YiXuan);
        adSourceVersions.put(StringDecoder.decode(""), AdVersion.MUSTANG);

        adSourceVersions.put(StringDecoder.decode(""), AdVersion.CSJMediation);
        adSourceVersions.put(StringDecoder.decode(""), AdVersion.TopOn);
        adSourceVersions.put(StringDecoder.decode(""), AdVersion.Bingomobi);
        adSourceVersions.put(StringDecoder.decode(""), AdVersion.Inmobi);
        adSourceVersions.put(StringDecoder.decode(""), AdVersion.MobTech);
        adSourceVersions.put(StringDecoder.decode(""), AdVersion.Qiooh);

        adSourceVersions.put(StringDecoder.decode(""), AdVersion.OPPO);
        adSourceVersions.put(StringDecoder.decode(""), AdVersion.VIVO);
    }

    /**
     * Keeps reflected results per source, including failures marked with Integer.MAX_VALUE, so a
     * failed read is not attempted again.
     */
    public static final Map<String, VersionInfo> versionInfoCache = new HashMap<>();

    /**
     * @return <br/>
     * 广告源无效时，返回一个字段未设置的 {@link VersionInfo} <br/>
     * 其他情况下，返回一个带有目标版本号的新 {@link VersionInfo}
     */
    @NonNull
    public static VersionInfo getVersionInfo(String adSource) {
        // An unknown source gets this object back unfilled, with code 0 and name null, never null
        // itself.
        VersionInfo versionInfo = new VersionInfo();
        AdVersion adVersion = adSourceVersions.get(adSource);
        if (adVersion == null) {
            // keep null
            return versionInfo;
        }
        versionInfo.mVersionCode = adVersion.getTargetCode();
        versionInfo.mVersionName = adVersion.getTargetName();
        return versionInfo;
    }

    /**
     * @return <br/>
     * mVersionCode = {@link Integer#MAX_VALUE}，表示通过反射没找到 adSdk 版本号 <br/>
     * 广告源无效时，返回 null <br/>
     * 反射拿到的 adSdk 版本号
     */
    public static VersionInfo reflectVersionInfoByAdSource(String adSource) {
        AdVersion adVersion = adSourceVersions.get(adSource);
        if (adVersion == null) {
            return null;
        }
        // The unknown-source check runs first, so unknown sources never reach the cache.
        if (versionInfoCache.containsKey(adSource)) {
            return versionInfoCache.get(adSource);
        }
        String buildConfigName = adVersion.getBuildConfigName();
        // An entry with no class name returns null without caching, so later calls repeat this
        // check.
        if (TextUtils.isEmpty(buildConfigName)) {
            return null;
        }

        VersionInfo versionInfo = new VersionInfo();
        try {
            Class<?> buildConfigClass = Class.forName(buildConfigName);
            // getDeclaredField finds only fields declared on that class itself. get(null) needs
            // them to be static. A missing class or field jumps to the catch.
            Field versionCode = buildConfigClass.getDeclaredField(versionCodeFieldName);
            Field versionName = buildConfigClass.getDeclaredField(versionNameFieldName);
            versionCode.setAccessible(true);
            versionName.setAccessible(true);
            Object versionCodeObj = versionCode.get(null);
            Object versionNameObj = versionName.get(null);
            // The cast unboxes only an Integer; any other field type throws ClassCastException and
            // ends in the catch.
            versionInfo.mVersionCode = (int) versionCodeObj;
            versionInfo.mVersionName = (String) versionNameObj;
            versionInfoCache.put(adSource, versionInfo);
            return versionInfo;
        } catch (Exception e) {
            // Integer.MAX_VALUE marks that no version could be read, and this marker is cached
            // like a real result.
            versionInfo.mVersionCode = Integer.MAX_VALUE;
            LogUtils.loge(StringDecoder.decode(""),
                    StringDecoder.decode("") + adSource + StringDecoder.decode("") + e.getMessage());
            return versionInfo;
        } finally {
            // Runs on both the success and failure returns, so failures are cached too; the
            // earlier put in the try stores the same object.
            versionInfoCache.put(adSource, versionInfo);
        }
    }
}
