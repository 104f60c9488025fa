/*
 * Fetches the SDK's ad configuration through a ConfigRequester and turns each JSON reply into a
 * bean that is handed to the caller's callback. One process-wide instance is built lazily on the
 * application context, and building it starts the global and ad config fetches at once. A position
 * config reply can ask to reuse the cached strategy, and a failed position request falls back to
 * the cached copy before it reports an error. Before any callback sees a position config,
 * applyBeanToItems copies the position-level fields into every ad and bidding item. High-ECPM pool
 * items get the same treatment.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.content.Context;
import android.text.TextUtils;

import codec.StringDecoder;

import com.alibaba.fastjson.JSON;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.ad.data.AdConfigResponse;
import com.obraren.sceneadsdk.adcore.ad.data.HighEcpmPositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.IPositionConfigListener;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdConfigCache;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdStrategyConfigBean;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SourceManager;
import com.obraren.sceneadsdk.adsourceconfig.AdSourceConfigManager;
import com.obraren.sceneadsdk.base.net.StarbabaServerError;
import com.obraren.sceneadsdk.base.net.ResponseCallback;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告位配置管理controller，负责所有配置的请求与管理
 */
public class PositionConfigController {
    private static final String TAG = StringDecoder.decode("");

    /**
     * Holds the application context, so the singleton keeps no reference to the caller's own
     * context.
     */
    private Context context;
    private ConfigRequester requester;

    /**
     * init runs inside the constructor, so the global and ad config fetches are started once per
     * instance when getInstance first builds it.
     */
    private PositionConfigController(Context context) {
        this.context = context.getApplicationContext();
        this.requester = new ConfigRequester(this.context);
        init();
    }

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private volatile static PositionConfigController instance;

    /**
     * The context argument is only used by the call that creates the instance; later calls ignore
     * it.
     */
    public static PositionConfigController getInstance(Context context) {
        if (instance == null) {
            synchronized (PositionConfigController.class) {
                if (instance == null) {
                    instance = new PositionConfigController(context);
                }
            }
        }

        return instance;
    }
    
    /**
     * Fetches the SDK's configs once: the global config is stored; the networks' ids of the ad config are stored,
     * decrypted, and the networks they name are registered.
     */
    private void init() {
        requestGlobalConfig(new ResponseCallback<GlobalConfigBean>() {
            @Override
            public void onSuccess(GlobalConfigBean data) {
                AdConfigCache.saveGlobalConfig(data);
            }

            // A failed global config fetch leaves the cache as it was.
            @Override
            public void onFail(String msg) {
            }
        });
        requestAdConfig(new ResponseCallback<AdConfigResponse>() {
            @Override
            public void onSuccess(AdConfigResponse data) {
                // The ids are saved before the reset and the dynamic id check, so anything those
                // two read from the cache already sees the new ids.
                AdConfigCache.saveAdSourceIds(data.getAdSourceIds());
                AdSourceConfigManager.reset();
                SourceManager.getInstance().checkDynamicIds();
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    /**
     * 获取广告配置
     *
     * @param callback 数据返回回调
     */
    public void requestAdConfig(final ResponseCallback<AdConfigResponse> callback) {
        // The reply is parsed with fastjson into AdConfigResponse, and a Volley failure passes
        // only its message on.
        requester.fetchAdConfig(jsonObject -> onAdConfigSuccess(callback, jsonObject), volleyError -> onAdConfigFail(callback, volleyError));
    }

    private static void onAdConfigSuccess(ResponseCallback<AdConfigResponse> callback, JSONObject jsonObject) {
        AdConfigResponse adConfigResponse = JSON.parseObject(jsonObject.toString(), AdConfigResponse.class);
        callback.onSuccess(adConfigResponse);
    }

    private static void onAdConfigFail(ResponseCallback<AdConfigResponse> callback, VolleyError volleyError) {
        callback.onFail(volleyError.getMessage());
    }

    /**
     * 发起广告位配置请求
     *
     * @param positionId 广告位ID
     * @param callback   请求结果回调
     */
    public void requestPositionConfig(String adProductID, String positionId, IPositionConfigListener callback) {
        // A network failure does not fail the request at once: handleLocalCacheOrFail first tries
        // the cached config for this position.
        requester.fetchPositionConfig(positionId,
                jsonObject -> handleResponse(positionId, adProductID, callback, jsonObject),
                volleyError -> handleLocalCacheOrFail(positionId, adProductID, callback, volleyError));
    }

    /**
     * 处理服务端返回的广告位配置
     *
     * @param jsonObject 服务端返回的数据
     */
    private void handleResponse(String positionId, String adProductID, IPositionConfigListener callback, JSONObject jsonObject) {
        // When the server flags reuse, the cached config replaces the fresh one, and the fresh
        // bean is used only if nothing is cached. A fresh config is persisted only when it is not
        // a reuse marker, so the cache keeps the last real strategy for the position.
        PositionConfigBean netConfigBean = null;
        PositionConfigBean localConfigBean = null;
        if (jsonObject != null) {
            netConfigBean = JSON.parseObject(jsonObject.toString(), PositionConfigBean.class);
            // Marks the bean as coming from the server; the cache fallback path sets the same flag
            // to true.
            netConfigBean.setLocalCacheConfig(false);
            //需要复用旧的广告位配置
            if (netConfigBean.isUsePreStg()) {
                LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + positionId);
                localConfigBean = AdConfigCache.loadPositionConfig(positionId);
                if (localConfigBean != null && AdCoreContext.isDebug()) {
                    LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + JSON.toJSONString(localConfigBean));
                }
            }
        }

        //如果拿到配置文件，走解析并存储流程
        PositionConfigBean bean = localConfigBean == null ? netConfigBean : localConfigBean;
        // With reuse flagged and a cached bean present, the cached bean is dispatched; with reuse
        // flagged and no cache, the fresh marker bean is dispatched. A null reply leaves both
        // null, and dispatchConfig reports failure.
        dispatchConfig(adProductID, positionId, callback, bean);

        //存储
        if (netConfigBean != null && !netConfigBean.isUsePreStg()) {
            AdConfigCache.savePositionConfig(positionId, netConfigBean);
        }
    }

    /**
     * Does nothing without a callback; a null bean fails with code -1. An empty bean succeeds only
     * if it carries a strategy id, and then its items are not filled in. Any other bean has both
     * item lists filled before the callback gets it.
     */
    private void dispatchConfig(String adProductID, String positionId, IPositionConfigListener callback, PositionConfigBean bean) {
        if (callback == null) {
            return;
        }

        if (bean == null) {
            callback.onGetConfigFail(-1, StringDecoder.decode(""));
            return;
        }

        //配置为空时，若有策略ID仍返回成功，否则返回错误
        if (bean.isEmpty()) {
            if (!TextUtils.isEmpty(bean.getStgId())) {
                callback.onGetConfigSuccess(bean);
            } else {
                callback.onGetConfigFail(-1, StringDecoder.decode(""));
            }
        } else {

            // Normal ad items and bidding items receive the same position-level fields.
            applyBeanToItems(adProductID, positionId, bean, bean.getAdConfig());
            applyBeanToItems(adProductID, positionId, bean, bean.getBidConfigs());

            callback.onGetConfigSuccess(bean);
        }
    }

    /**
     * Changes the items in place, copying the position's ids, names, strategy, crowd, module and
     * control settings into each one, so an item can later be used without its parent bean. A null
     * list is skipped.
     */
    private void applyBeanToItems(String adProductID, String positionId, PositionConfigBean bean, ArrayList<PositionConfigBean.PositionConfigItem> list) {
        if (list == null) return;
        for (PositionConfigBean.PositionConfigItem config : list) {
            //回填虚拟广告位ID
            config.setVAdPosId(bean.getVAdPosId());
            config.setVadPosName(bean.getVadPosName());

            //回填广告ID
            config.setAdProductID(adProductID);
            config.setAdPositionID(positionId);

            //回填策略ID
            config.setStgId(bean.getStgId());
            config.setStgName(bean.getStgName());

            //回填人群ID
            config.setCrowdId(bean.getCrowdId());

            //回填模版ID
            config.setModuleId(bean.getModuleId());
            config.setModuleName(bean.getModuleName());

            //回填广告位信息
            config.setCpAdPosId(bean.getCpAdPosId());
            config.setAdPosName(bean.getAdPosName());
            config.setAdPositionType(bean.getAdPositionType());
            config.setAdPositionTypeName(bean.getAdPositionTypeName());

            //回填广告位级控制信息
            config.setMaxShowCount(bean.getShowLimit());
            config.setEcpmLimit(bean.getEcpmLimit());
            config.setMuted(bean.getMuted());
        }
    }

    /**
     * 返回配置失败，尝试读取本地缓存配置，若无本地缓存才显示配置失败
     */
    private void handleLocalCacheOrFail(String positionId, String adProductID, IPositionConfigListener callback, VolleyError volleyError) {
        PositionConfigBean bean = AdConfigCache.loadPositionConfig(positionId);
        if (bean != null) {
            // Flags the bean as a cached copy before dispatch, so consumers can tell it apart from
            // a fresh server config.
            bean.setLocalCacheConfig(true);

            dispatchConfig(adProductID, positionId, callback, bean);
        } else {
            // The code stays -1 unless the error is a StarbabaServerError, which supplies its own
            // code and gets a prefix on its message.
            int errorCode = -1;
            String errMsg = volleyError.getMessage();
            if (volleyError instanceof StarbabaServerError) {
                errMsg = StringDecoder.decode("") + errMsg;
                errorCode = ((StarbabaServerError) volleyError).getErrorCode();
            } else if (volleyError instanceof ParseError) {
                // For parse errors, every stack frame is appended to the message, each one
                // preceded by the same separator.
                StringBuilder errMsgBuilder = new StringBuilder();
                for (StackTraceElement stackTraceElement : volleyError.getStackTrace()) {
                    errMsgBuilder.append(StringDecoder.decode(""));
                    errMsgBuilder.append(stackTraceElement.toString());
                }
                errMsg = errMsg + errMsgBuilder.toString();
            }

            // Without a callback the error is built but not reported.
            if (callback != null) {
                callback.onGetConfigFail(errorCode, errMsg);
            }
        }
    }

    /**
     * 获取全局配置
     */
    public void requestGlobalConfig(final ResponseCallback<GlobalConfigBean> callback) {
        // Same pattern as the ad config: fastjson parse on success, message only on failure.
        requester.fetchGlobalConfig(jsonObject -> onGlobalConfigSuccess(callback, jsonObject), volleyError -> onGlobalConfigFail(callback, volleyError));
    }

    private static void onGlobalConfigSuccess(ResponseCallback<GlobalConfigBean> callback, JSONObject jsonObject) {
        GlobalConfigBean globalConfigBean = JSON.parseObject(jsonObject.toString(), GlobalConfigBean.class);
        callback.onSuccess(globalConfigBean);
    }

    private static void onGlobalConfigFail(ResponseCallback<GlobalConfigBean> callback, VolleyError volleyError) {
        callback.onFail(volleyError.getMessage());
    }

    /**
     * 获取广告策略配置
     */
    public void requestStrategyConfig(final ResponseCallback<AdStrategyConfigBean> callback) {
        // Parses into AdStrategyConfigBean; failures forward only the Volley message.
        requester.fetchStrategyConfig(jsonObject -> onStrategyConfigSuccess(callback, jsonObject), volleyError -> onStrategyConfigFail(callback, volleyError));
    }

    private static void onStrategyConfigSuccess(ResponseCallback<AdStrategyConfigBean> callback, JSONObject jsonObject) {
        AdStrategyConfigBean configBean = JSON.parseObject(jsonObject.toString(), AdStrategyConfigBean.class);
        callback.onSuccess(configBean);
    }

    private static void onStrategyConfigFail(ResponseCallback<AdStrategyConfigBean> callback, VolleyError volleyError) {
        callback.onFail(volleyError.getMessage());
    }

    /**
     * 获取高ECPM广告位配置
     */
    public void requestHighEcpmConfig(final ResponseCallback<HighEcpmPositionConfigBean> callback) {
        requester.fetchHighEcpmConfig(jsonObject -> handleHighEcpmSuccess(callback, jsonObject),
                volleyError -> onHighEcpmFail(callback, volleyError));
    }

    /**
     * Each success or error pool item serves as its own parent bean. Its pool id becomes the
     * position ids and its pool name the position name, and then its ad and bidding items are
     * filled from it. The ad product id passed on is null. A null parse result skips all of this.
     */
    private void handleHighEcpmSuccess(ResponseCallback<HighEcpmPositionConfigBean> callback, JSONObject jsonObject) {
        HighEcpmPositionConfigBean positionConfigBean = JSON.parseObject(jsonObject.toString(), HighEcpmPositionConfigBean.class);
        if (positionConfigBean != null) {
            List<HighEcpmPositionConfigBean.SuccessPositionConfigItem> successItems = positionConfigBean.successItems;
            if (successItems != null) {
                for (HighEcpmPositionConfigBean.SuccessPositionConfigItem config : successItems) {
                    config.setCpAdPosId(config.getAdPoolId());
                    config.setVAdPosId(config.getAdPoolId());
                    config.setAdPosName(config.getAdPoolName());
                    // The pool id and name set just above flow into these items through
                    // applyBeanToItems.
                    applyBeanToItems(null, config.getAdPoolId(), config, config.getAdConfig());
                    applyBeanToItems(null, config.getAdPoolId(), config, config.getBidConfigs());
                }
            }

            List<HighEcpmPositionConfigBean.ErrorPositionConfigItem> errorItems = positionConfigBean.errorItems;
            if (errorItems != null) {
                for (HighEcpmPositionConfigBean.ErrorPositionConfigItem config : errorItems) {
                    config.setCpAdPosId(config.getAdPoolId());
                    config.setVAdPosId(config.getAdPoolId());
                    config.setAdPosName(config.getAdPoolName());
                    applyBeanToItems(null, config.getAdPoolId(), config, config.getAdConfig());
                    applyBeanToItems(null, config.getAdPoolId(), config, config.getBidConfigs());
                }
            }
        }

        // The callback is called even when parsing produced null; no failure is reported in that
        // case.
        callback.onSuccess(positionConfigBean);
    }

    private static void onHighEcpmFail(ResponseCallback<HighEcpmPositionConfigBean> callback, VolleyError volleyError) {
        callback.onFail(volleyError.getMessage());
    }

    /**
     * 获取广告产品ID与广告位ID的映射
     */
    public void requestProdIdMapping(final ResponseCallback<List<AdProdID2PosAdIDBean>> callback) {
        requester.fetchProdIdMapping(jsonObject -> onProdIdSuccess(callback, jsonObject),
                volleyError -> onProdIdFail(callback, volleyError));
    }

    private static void onProdIdSuccess(ResponseCallback<List<AdProdID2PosAdIDBean>> callback, JSONObject jsonObject) {
        // The mappings are read from one named array in the reply; a missing array is reported as
        // a failure with a null message.
        JSONArray jsonArray = jsonObject.optJSONArray(StringDecoder.decode(""));
        if (jsonArray == null) {
            callback.onFail(null);
        } else {
            List<AdProdID2PosAdIDBean> mappings =
                    JSON.parseArray(jsonArray.toString(), AdProdID2PosAdIDBean.class);
            callback.onSuccess(mappings);
        }
    }

    private static void onProdIdFail(ResponseCallback<List<AdProdID2PosAdIDBean>> callback, VolleyError volleyError) {
        // The Volley error is discarded; callers get a null message for every failure of this
        // request.
        callback.onFail(null);
    }

}
