/*
 * Loads a Baidu feed ad through BaiduNativeManager and wraps the first returned response for
 * display. loadAfterInit sends the request, sized to the banner container when that container has
 * a width. The load callback stores nativeResponse, records the eCPM for bidding sources, builds
 * nativeAdData and tells the listener the ad loaded. Each failure path logs, records stats and
 * hands over to the next loader through loadNext. doShow depends on the fields set by that
 * callback and reports a bid win on impression, while biddingECPMLoss reports a loss with the
 * status computed by the base class.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerAdapter;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.baidu.nativead.BaiduAdvancedNativeAd;
import com.obraren.sceneadsdk.baidu.nativead.BaiduPlainNativeAd;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.List;

public class BaiduFeedLoader extends BaiduBaseLoader {

    /**
     * Created once in the constructor and bound to positionId, then reused by loadAfterInit.
     */
    private BaiduNativeManager nativeManager;
    /**
     * Set only in onNativeLoad, so it stays null until a response arrives; both bidding reports
     * check for this.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);

        nativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    protected void biddingECPMLoss(AdLoader lossLoader) {
        super.biddingECPMLoss(lossLoader);

        // Without a loaded response there is nothing to send the loss to.
        if (nativeResponse != null) {
            String statusCode = getEcpmStatus();
            LogUtils.logd(AD_LOG_TAG, b.d.a.a_2.a("") + getSource().getSourceType() + b.d.a.a_2.a("") + positionId + b.d.a.a_2.a("") + statusCode);

            // The status string reflects the stored price state described in getEcpmStatus.
            nativeResponse.biddingFail(statusCode);
        }
    }

    @Override
    protected void doShow(Activity activity) {

        // When no ad data exists, no show listener is attached, yet rendering below still runs.
        if (nativeAdData != null) {
            // 监听广告展示回调
            nativeAdData.setAdListener(new AdListenerAdapter(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    // The win is reported at show time, not load time, and only for bidding
                    // sources.
                    if (isBiddingSource() && nativeResponse != null) {
                        LogUtils.logd(AD_LOG_TAG, b.d.a.a_2.a("") + getSource().getSourceType() + b.d.a.a_2.a("") + positionId + b.d.a.a_2.a("") + nativeResponse.getECPMLevel());
                        // 竞价赢的广告 展示上报竞胜状态
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }

                }
            });
        }

        renderNativeView();
    }

    @Override
    protected void loadAfterInit() {
        RequestParameters.Builder builder = new RequestParameters.Builder();

        // 如果有广告位容器，就设置广告位容器真实宽度
        int containerWidth = 0;
        if (params != null) {
            ViewGroup bannerContainer = params.getBannerContainer();
            if (bannerContainer != null) {
                containerWidth = bannerContainer.getWidth();
            }
        }
        if (containerWidth > 0) {
            builder.setWidth(containerWidth);
        }

        nativeManager.loadFeedAd(builder.build(), new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onLpClosed() {
                LogUtils.logi(AD_LOG_TAG, b.d.a.a_2.a(""));
            }

            @Override
            public void onNativeFail(int errorCode, String message) {
                String msg = errorCode + b.d.a.a_2.a("") + message;
                LogUtils.loge(AD_LOG_TAG, b.d.a.a_2.a("") + msg);
                // The failure is recorded before loadNext so this loader's attempt is logged
                // before the next source starts.
                loadFailStat(msg);

                loadNext();
            }

            @Override
            public void onNativeLoad(List<NativeResponse> nativeResponses) {
                LogUtils.logi(AD_LOG_TAG, b.d.a.a_2.a(""));

                // Only the first response is used and any further entries are ignored. A null or
                // empty list is treated as a load failure.
                if (nativeResponses != null && nativeResponses.size() != 0) {
                    nativeResponse = nativeResponses.get(0);

                    if (isBiddingSource()) {
                        // 竞价源设置ECPM
                        double ecpmPrice = parseEcpm(nativeResponse.getECPMLevel());
                        // The price passed here has already been divided by 100 in parseEcpm.
                        setCurADSourceEcpmPrice(ecpmPrice);
                    }

                    // 样式37的广告需预加载视频素材
                    if (nativeResponse.getStyleType() == 37) {
                        LogUtils.logi(AD_LOG_TAG, b.d.a.a_2.a(""));

                        nativeAdData = new BaiduAdvancedNativeAd(context, nativeResponse, adListener);

                        ((XAdNativeResponse) nativeResponse).preloadVideoMaterial();
                    } else {
                        LogUtils.logi(AD_LOG_TAG, b.d.a.a_2.a(""));

                        nativeAdData = new BaiduPlainNativeAd(nativeResponse, adListener);
                    }


                    // onAdLoaded fires only after nativeAdData is built, so a listener can show
                    // the ad right away.
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    loadFailStat(b.d.a.a_2.a(""));

                    loadNext();
                }
            }

            @Override
            public void onNoAd(int errorCode, String message) {
                String msg = errorCode + b.d.a.a_2.a("") + message;
                LogUtils.loge(AD_LOG_TAG, b.d.a.a_2.a("") + msg);
                loadFailStat(msg);

                loadNext();
            }

            // Video download results are only logged and do not change the load state.
            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(AD_LOG_TAG, b.d.a.a_2.a(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, b.d.a.a_2.a(""));
            }
        });

    }
}
