/*
 * Shared base for Baidu loaders that keeps the eCPM price of the last parsed bid and turns it into
 * a status code for loss reporting. Subclasses call parseEcpm with the SDK's eCPM string once an
 * ad loads. getEcpmStatus later reads the stored price, so its result depends on whether and how
 * parseEcpm ran. notifyShowFailed picks the richer failure callback when the listener supports it.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.content.Context;

import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;

abstract class BaiduBaseLoader extends AdLoader {
    /**
     * 广告最终展示时的价格
     * Double.MIN_VALUE:没有设置为竞价源
     * -1 未设置
     * <0 异常
     */
    private double ecpmPrice = Double.MIN_VALUE;

    public BaiduBaseLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    /**
     * Stores and returns the price divided by 100. For example, "1250" gives 12.5, null or ""
     * gives -1, and "abc" gives -2.
     */
    final double parseEcpm(@Nullable String ecpm) {
        if (ecpm == null || ecpm.isEmpty()) {
            ecpmPrice = -1;

            return ecpmPrice;
        }

        try {
            // 除以100
            ecpmPrice = Double.parseDouble(ecpm);
            ecpmPrice = ecpmPrice / 100;
        } catch (Exception e) {
            // 异常
            ecpmPrice = -2;
        }

        return ecpmPrice;
    }

    /**
     * 获得ECPM状态 异常信息
     */
    final String getEcpmStatus() {
        String statusCode;
        // Exact equality works here because the sentinels are assigned as literals, never
        // computed.
        if (ecpmPrice == -1) {
            // 未设置
            statusCode = b.d.a.a_2.a("HwIB");
        } else if (ecpmPrice == Double.MIN_VALUE) {
            // 没有申请为竞价
            if (isBiddingSource()) {
                statusCode = b.d.a.a_2.a("HAIA");
            } else {
                statusCode = b.d.a.a_2.a("FAIA");
            }
        } else {
            // 其余表示异常
            statusCode = b.d.a.a_2.a("HwID");
        }
        return statusCode;
    }

    /**
     * 是否是竞价源
     */
    final boolean isBiddingSource() {
        // property is inherited from AdLoader, and the value 5 marks a bidding source.
        return property == 5;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    /**
     * Does nothing without a listener. An IAdListener2 receives the code and message wrapped in an
     * ErrorInfo, while a plain IAdListener gets only the bare callback.
     */
    protected void notifyShowFailed(int code, String msg) {
        if (adListener != null) {
            if (adListener instanceof IAdListener2) {
                ((IAdListener2) adListener).onAdShowFailed(new ErrorInfo(code, msg));
            } else {
                adListener.onAdShowFailed();
            }
        }
    }

}
