/*
 * Builds and keeps, as a lazily created singleton, a map from a string key to an AdSource for each
 * ad platform whose credentials are present. The constructor runs initSources, which sends each
 * platform code through initSourceIfValid and prepareSource. These ask AdComponentLoaderFactory
 * for a source, store a PlaceholderAdSource when none is created, and record successful codes in
 * upper case in initializedSourceKeys. initSources then reports the created codes to
 * StatisticsManager and may preload. Later, checkDynamicIds adds platforms from
 * AdSourceConfigManager that are not yet initialized, and reInitSourceAfterPluginLoaded retries
 * plugin keys. getInstance works only after buildInstance has run.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.text.TextUtils;

import text.codec.decode.StringDecoder;

import com.obraren.sceneadsdk.adcore.ad.loader.AdComponentLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.loader.AdReflectVersionUtils;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.DisabledAdSource;
import com.obraren.sceneadsdk.adcore.ad.source.PlaceholderAdSource;
import com.obraren.sceneadsdk.adcore.ad.source.FallbackAdSource;
import com.obraren.sceneadsdk.adsourceconfig.AdSourceConfigManager;
import com.obraren.sceneadsdk.base.services.ITuiaAdService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivator;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 内部各方广告的接入
 */
public class SourceManager {

    private static final String TAG = StringDecoder.decode("");

    /**
     * Volatile so the unlocked reads in buildInstance and getInstance see a fully constructed
     * manager.
     */
    private static volatile SourceManager instance;

    private SceneAdParams params;

    /**
     * 需要预加载的广告源key
     * <p>
     * 列表中的最前面的广告平台会先预加载广告
     */
    private final String[] preloadSourceKeys = {StringDecoder.decode("")};

    /**
     * 是否预加载过了
     * <p>
     * 阻止在预加载完之后，多次执行预加载
     */
    private boolean preloaded = false;

    /**
     * 通过SourceCode映射广告源
     */
    private Map<String, AdSource> adSources;

    /**
     * Upper-cased codes of platforms that registered successfully; checkDynamicIds skips any
     * config key found here, so a platform is not set up twice by that path.
     */
    private Set<String> initializedSourceKeys;

    /**
     * Maps a platform code to an AdSource class; registerBuiltinSource creates sources from it by
     * reflection, and checkDynamicIds uses its keys to choose between reflection and the loader
     * factory.
     */
    private static final Map<String, Class<? extends AdSource>> adSourceClasses = new HashMap<>();

    /**
     * Set only by reInitSourceAfterPluginLoaded and null until then.
     */
    private List<String> pluginSourceKeys;

    /**
     * A plugin key is retried only when the map has no entry for it, or holds a placeholder or
     * disabled source under it. Credentials are looked up first in params and then in the
     * AdSourceConfigManager entry under the upper-cased key. prepareSource runs only with a
     * non-empty credential list and overwrites the entry under the key exactly as given.
     */
    private void initPluginSources() {
        if (pluginSourceKeys == null || pluginSourceKeys.size() <= 0) {
            return;
        }
        for (String key : pluginSourceKeys) {
            LogUtils.logi(TAG, StringDecoder.decode("") + key);
            AdSource adSource = getAdSource(key);
            if (adSource == null || adSource instanceof PlaceholderAdSource || adSource instanceof DisabledAdSource) {
                List<String> keys = params.getKeysByAdSource(key);
                if (keys == null || keys.size() == 0) {
                    Map<String, AdSourceIDConfig> configs = AdSourceConfigManager.getInstance().getAllConfigs();
                    AdSourceIDConfig adSourceIDConfig = configs.get(key.toUpperCase());

                    // A missing config leaves keys null, which leads to the error branch below.
                    keys = adSourceIDConfig != null ? adSourceIDConfig.toList() : null;
                }

                if (keys != null && keys.size() > 0) {
                    boolean success = prepareSource(key);
                    if (success) {
                        // Upper case matches the form the other registration paths store.
                        initializedSourceKeys.add(key.toUpperCase());
                        LogUtils.logi(TAG, StringDecoder.decode("") + key + StringDecoder.decode(""));
                    } else {
                        LogUtils.logw(TAG, StringDecoder.decode("") + key + StringDecoder.decode(""));
                    }
                } else {
                    LogUtils.loge(TAG, StringDecoder.decode("") + key + StringDecoder.decode(""));
                }
            } else {
                // Keys that already hold a real source are left as they are and are only logged.
                if (TextUtils.isEmpty(key)) {
                    LogUtils.loge(TAG, StringDecoder.decode(""));
                } else {
                    LogUtils.logw(TAG, StringDecoder.decode("") + key + StringDecoder.decode(""));

                }
            }
        }
    }

    /**
     * Uses the no-argument constructor and stores the result under the type the instance reports,
     * not under code. A failed instantiation is only printed and changes neither the map nor the
     * key set.
     */
    private void registerSourceClass(String code, Class<? extends AdSource> clazz) {
        AdSource adSource = null;
        try {
            adSource = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adSource != null) {
            adSources.put(adSource.getSourceType(), adSource);
            initializedSourceKeys.add(code.toUpperCase());
        }
    }

    /**
     * initializedSourceKeys must exist before initSources runs, because initSources adds to it.
     */
    private SourceManager(SceneAdParams params) {
        this.params = params;
        this.initializedSourceKeys = new HashSet<>();
        initSources();
    }

    /**
     * Double-checked locking; only the first call's params are used, and later calls return the
     * existing instance unchanged.
     */
    public static SourceManager buildInstance(SceneAdParams params) {
        if (instance == null) {
            synchronized (SourceManager.class) {
                if (instance == null) {
                    instance = new SourceManager(params);
                }
            }
        }
        return instance;
    }

    /**
     * Unknown codes throw IllegalArgumentException. Otherwise the source is created by reflection
     * and keyed by getSourceType. If any credential is empty, only a warning is logged.
     */
    private void registerBuiltinSource(String code, String... params) {
        Class<? extends AdSource> sourceClass = adSourceClasses.get(code);
        if (sourceClass == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        // anyEmpty is false for an empty params array, so a code passed with no credentials still
        // registers.
        if (!anyEmpty(params)) {
            AdSource adSource = null;
            try {
                adSource = sourceClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logw(null, sourceClass.getSimpleName() + StringDecoder.decode(""));
            }
            if (adSource != null) {
                adSources.put(adSource.getSourceType(), adSource);
                initializedSourceKeys.add(code.toUpperCase());
                LogUtils.logi(null, StringDecoder.decode("") + adSource.getClass().getSimpleName());
            }
        } else {
            LogUtils.logw(null, StringDecoder.decode("") + sourceClass.getSimpleName() + StringDecoder.decode(""));
        }
    }

    /**
     * Adds code to builtinSources only when prepareSource created a real, non-placeholder source;
     * that list is what gets reported to statistics.
     */
    private void addIfAvailable(List<String> builtinSources, String code, String... params) {
        if (initSourceIfValid(code, params)) {
            builtinSources.add(code);
        }
    }

    /**
     * 检查反射版本
     *
     * @param adSource 广告源的key
     * @return true are passed.
     */
    private boolean checkReflectVersion(String adSource) {
        //只在debug模式开启
        if (AdCoreContext.isDebug()) {
            // Runs only in debug mode; outside debug the check always passes.
            AdReflectVersionUtils.VersionInfo reflectVersionInfo = AdReflectVersionUtils
                    .reflectVersionInfoByAdSource(adSource);

            AdReflectVersionUtils.VersionInfo versionInfo = AdReflectVersionUtils
                    .getVersionInfo(adSource);

            if (reflectVersionInfo == null) {
                return true;
            }

            // A reflected version code below the required one aborts startup. For example,
            // reflected 3 against required 5 throws, while 5 against 5 passes.
            if (reflectVersionInfo.getVersionCode() < versionInfo.getVersionCode()) {
                throw new RuntimeException(StringDecoder.decode("") + adSource + StringDecoder.decode("") + versionInfo.getVersionName());
            }
        }

        // Every return yields true, so failure shows only as the exception above.
        return true;
    }

    /**
     * 检查列表中的值是否是null或空
     *
     * @param params 需要检查的参数
     * @return 有一个null或空，就返回true
     */
    private boolean anyEmpty(String... params) {
        // No arguments counts as nothing empty. For example, anyEmpty() is false, while
        // anyEmpty("a", "") is true.
        if (params == null || params.length == 0) {
            return false;
        }

        for (String param : params) {
            if (TextUtils.isEmpty(param)) {
                return true;
            }
        }

        return false;
    }

    /**
     * @return true是应该预加载，若返回false则不应该预加载
     */
    private boolean shouldPreload() {
        // Without global params, nothing is preloaded.
        if (AdCoreContext.getParams() == null) {
            return false;
        }

        // With inner attribution on, preloading depends only on the device not yet being
        // activated; otherwise it is skipped for forced nature users.
        if (AdCoreContext.getParams().isEnableInnerAttribution()) {
            return !DeviceActivator.getInstance().isActivated();
        }

        return !AdCoreContext.getParams().isForceNatureUser();
    }

    /**
     * Never creates an instance, so buildInstance must be called first.
     */
    public static SourceManager getInstance() {
        if (instance != null) {
            return instance;
        }
        throw new RuntimeException(StringDecoder.decode(""));
    }

    /**
     * Always writes an entry under key as given, placeholder included; returns true only when the
     * loader produced a real source.
     */
    private boolean prepareSource(String key) {
        AdSource adSource = generateTargetAdSource(key);
        adSources.put(key, adSource);
        return !(adSource instanceof PlaceholderAdSource);
    }

    /**
     * 初始化广告源
     *
     * @param code   广告平台的代码
     * @param params 广告平台所需的参数
     * @return true是初始化成功了，false是初始化失败了
     */
    private boolean initSourceIfValid(String code, String... params) {
        // If any credential is empty, nothing is stored. Otherwise an entry is written even when
        // loading fails, but the code is marked initialized only for a real source that also
        // passes the version check.
        if (!anyEmpty(params)) {
            boolean foundAdSource = prepareSource(code);
            if (foundAdSource && checkReflectVersion(code)) {
                initializedSourceKeys.add(code.toUpperCase());
            }
            return foundAdSource;
        }

        return false;

    }

    private void initSources() {
        // Starts every run of initSources from an empty map.
        if (adSources == null) {
            adSources = new HashMap<>();
        } else {
            adSources.clear();
        }

        // 初始化推啊平台的广告源
        try {
            // Tried only when this app key is set. Any exception from the service lookup or
            // creation is printed and skipped, and the result is stored only if it is an AdSource.
            if (!TextUtils.isEmpty(params.getTuiaAppKey())) {
                Object object = ServiceLocator.getService(ITuiaAdService.class)
                        .generateTuiaFoxAdSource();
                if (object instanceof AdSource) {
                    AdSource adSource = (AdSource) object;
                    adSources.put(adSource.getSourceType(), adSource);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Collects, in call order, the codes whose source was actually created.
        List<String> builtinSources = new ArrayList<>();
        addIfAvailable(builtinSources, StringDecoder.decode(""), params.getGdtAppId());
        addIfAvailable(builtinSources, StringDecoder.decode(""), params.getCsjAppId());
        addIfAvailable(builtinSources, StringDecoder.decode(""), params.getCsjMediationAppId());
        addIfAvailable(builtinSources, StringDecoder.decode(""), params.getMobvistaAppId(), params.getMobvistaAppKey());
        addIfAvailable(builtinSources, StringDecoder.decode(""), params.getTongWanAppKey());
        addIfAvailable(builtinSources, StringDecoder.decode(""), params.getAdTalkAppKey());
        addIfAvailable(builtinSources, StringDecoder.decode(""), params.getKuaiShouAppId());
        addIfAvailable(builtinSources, StringDecoder.decode(""), params.getSigmobAppId(), params.getSigmobAppKey());
        addIfAvailable(builtinSources, StringDecoder.decode(""), params.getPlbAppKey());
        addIfAvailable(builtinSources, StringDecoder.decode(""), params.getVloveplayerAppId(), params.getVloveplayerApiKey());
        addIfAvailable(builtinSources, StringDecoder.decode(""), params.getHongYiAppId());
        addIfAvailable(builtinSources, StringDecoder.decode(""), params.getMercuryMediaId(), params.getMercuryMediaKey());
        addIfAvailable(builtinSources, StringDecoder.decode(""), params.getOneWayAppId());
        addIfAvailable(builtinSources, StringDecoder.decode(""), params.getTuiaAppKey());
        addIfAvailable(builtinSources, StringDecoder.decode(""), params.getBaiduAppId());
        addIfAvailable(builtinSources, StringDecoder.decode(""), params.getWangMaiAppKey(), params.getWangMaiApptoken());
        addIfAvailable(builtinSources, StringDecoder.decode(""), params.getKleinAppId());
        addIfAvailable(builtinSources, StringDecoder.decode(""), params.getMustangAppId());
        addIfAvailable(builtinSources, StringDecoder.decode(""), params.getInmobiAppId());
        addIfAvailable(builtinSources, StringDecoder.decode(""), params.getBingomobiAppId());
        addIfAvailable(builtinSources, StringDecoder.decode(""), params.getIqiyiAppId());
        addIfAvailable(builtinSources, StringDecoder.decode(""),StringDecoder.decode(""));

        addIfAvailable(builtinSources, StringDecoder.decode(""), params.getUmAppKey(), params.getUmAppSecret());
        // Created by reflection instead of the loader, and not added to builtinSources, so it is
        // left out of the statistics report.
        registerSourceClass(StringDecoder.decode(""), FallbackAdSource.class);
        addIfAvailable(builtinSources, StringDecoder.decode(""), params.getMobTechAppKey(), params.getMobTechAppSecret());
        addIfAvailable(builtinSources, StringDecoder.decode(""), params.getOppoAppId());
        addIfAvailable(builtinSources, StringDecoder.decode(""), params.getVivoAppId());
        addIfAvailable(builtinSources, StringDecoder.decode(""),StringDecoder.decode(""));
        addIfAvailable(builtinSources, StringDecoder.decode(""),StringDecoder.decode(""));


        // Reported after every platform has been tried; preload then acts only on sources already
        // in the map.
        StatisticsManager.getIns(AdCoreContext.getApplication()).doAdComponentContainStatistics(builtinSources);
        if (shouldPreload()) {
            preload();
        }
    }

    /**
     * Skips any config key already in initializedSourceKeys or with a null config. The non-empty
     * appId, appKey and appSecret, in that order, form the credential array; for example, a set
     * appId, empty appKey and set appSecret give two values. Both branches below use
     * config.platform, not the map key, as the code.
     */
    public void checkDynamicIds() {
        Map<String, AdSourceIDConfig> configs = AdSourceConfigManager.getInstance().getAllConfigs();
        Iterator<String> it = configs.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            AdSourceIDConfig config = configs.get(key);
            if (initializedSourceKeys.contains(key) || config == null) {
                LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + key + StringDecoder.decode(""));
                continue;
            }
            List<String> ids = new ArrayList<>();
            if (!TextUtils.isEmpty(config.appId)) {
                ids.add(config.appId);
            }
            if (!TextUtils.isEmpty(config.appKey)) {
                ids.add(config.appKey);
            }
            if (!TextUtils.isEmpty(config.appSecret)) {
                ids.add(config.appSecret);
            }
            // An empty array passes anyEmpty, so a config with no credentials still goes on to
            // registration.
            String[] params = ids.toArray(new String[]{});
            if (AdCoreContext.isDebug()) {
                LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + key + " " + config.toString());
                LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + key + " " + Arrays.toString(params));
            }
            if (adSourceClasses.containsKey(key)) {
                LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
                registerBuiltinSource(config.platform, params);
            } else {
                LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
                initSourceIfValid(config.platform, params);
            }
        }
    }

    /**
     * 生成目标广告源
     *
     * @param key 要生成目标广告源的key
     * @return 返回目标广告源
     */
    public AdSource generateTargetAdSource(String key) {
        // A placeholder takes the place of null, so a key that was tried never maps to null.
        AdSource adSource = AdComponentLoaderFactory.tryCreateAdSource(key);
        if (adSource != null) {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + key);
        } else {
            LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode("") + key + StringDecoder.decode("") + key + StringDecoder.decode("") + key + StringDecoder.decode(""));
            adSource = new PlaceholderAdSource(key);
        }
        return adSource;
    }

    /**
     * Exact-case lookup; prepareSource stores under the key as given and the reflection paths
     * under getSourceType, so null means nothing is stored under this exact string.
     */
    public AdSource getAdSource(String key) {
        return adSources.get(key);
    }

    /**
     * Returns a new list, so changes to it do not touch the map.
     */
    public List<AdSource> getAdSourceList() {
        return new ArrayList<>(adSources.values());
    }

    /**
     * 更新个性化开关
     *
     * @param enable true是开启个性化推荐，false是关闭
     */
    public void personalEnable(boolean enable) {
        // Guards against calls before initSources has built the map.
        if (adSources == null) {
            LogUtils.logw(null, StringDecoder.decode(""));
            return;
        }
        Set<Map.Entry<String, AdSource>> entrySet = adSources.entrySet();
        Iterator<Map.Entry<String, AdSource>> it = entrySet.iterator();
        while (it.hasNext()) {
            Map.Entry<String, AdSource> entry = it.next();
            AdSource value = entry.getValue();
            // Forwarded to each stored source, placeholders included.
            value.personalEnable(enable);
        }
    }

    /**
     * 预加载
     * <p>
     * 仅执行一次
     */
    public void preload() {
        // 之前已经预加载过，则不必再预加载一次
        if (preloaded) {
            return;
        }
        // Sources start in array order. Missing or already-ready sources are skipped, and the
        // ready check is repeated inside the lock on the key string so only one caller runs init.
        for (String key : preloadSourceKeys) {
            AdSource adSource = getAdSource(key);
            if (adSource != null && !adSource.isReady()) {
                synchronized (key) {
                    if (!adSource.isReady()) {
                        adSource.init(AdCoreContext.getApplication(), AdCoreContext.getParams());
                    }
                }
            }
        }
        // Set even when nothing was initialized, so every later call returns at once.
        preloaded = true;
    }

    /**
     * Replaces any earlier list and runs the retry; pluginKeys must not be null, because it is
     * logged before initPluginSources checks it.
     */
    public void reInitSourceAfterPluginLoaded(List<String> pluginKeys) {
        this.pluginSourceKeys = pluginKeys;
        LogUtils.logw(null, StringDecoder.decode("") + Arrays.toString(pluginSourceKeys.toArray()));
        initPluginSources();
    }
}
