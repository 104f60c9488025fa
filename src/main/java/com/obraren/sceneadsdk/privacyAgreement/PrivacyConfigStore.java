/*
 * Looks up privacy agreement text for one category in a bundled JSON asset and saves the formatted
 * result to MMKV storage. loadCategory returns at once: the asset read, parse and store run on
 * BackgroundExecutor. Nothing is done when the device is already activated or the category is
 * empty.
 */
package com.obraren.sceneadsdk.privacyAgreement;

import android.text.TextUtils;

import base.text.codec.StringDecoder;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ResourceUtils;
import com.obraren.sceneadsdk.adcore.utils.common.MMKVUtils;
import com.obraren.sceneadsdk.base.utils.thread.BackgroundExecutor;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivator;
import com.obraren.sceneadsdk.privacyAgreement.bean.PrivacyConfigBean;

import java.util.List;

/**
 * 隐私协议配置读取（从本地assets文件）
 */
public class PrivacyConfigStore {

    /**
     * 加载分类的隐私协议文本
     */
    public static void loadCategory(String categoryIn) {
        // Activation is read once on the calling thread, before the task is queued.
        boolean requestAgreement = !DeviceActivator.getInstance().isActivated();
        if (requestAgreement && !TextUtils.isEmpty(categoryIn)) {
            BackgroundExecutor.execute(() -> {
                String json = ResourceUtils.readAssets2String(StringDecoder.decode(""));
                if (json != null) {
                    try {
                        List<PrivacyConfigBean> privacyConfigBeans = JSON.parseArray(json, PrivacyConfigBean.class);
                        // Only the first bean whose categoryIn matches is stored. A null parse
                        // result throws here, and the catch below handles it.
                        for (PrivacyConfigBean config : privacyConfigBeans) {
                            if (config != null && categoryIn.equals(config.categoryIn)) {
                                String template = StringDecoder.decode("");
                                // For a template with two %s slots, categoryOut fills the first
                                // and content the second.
                                String privacyFormat = String.format(template, config.categoryOut, config.content);
                                MMKVUtils.mmkvWithID(StringDecoder.decode("")).encode(StringDecoder.decode(""), privacyFormat);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
