/*
 * Adapts a Baidu NativeResponse to the ad core's NativeAd for ads shown without any advanced view:
 * getAdvancedView returns null, and the other getters read text, icon, image and logo data from
 * the response. Registration flows from the single-view doRegister, which may forward to the list
 * variant; that variant chooses an exposure container and calls registerViewForInteraction on the
 * response. Only exposure and click callbacks reach the base class, as notifyAdShow and
 * notifyAdClick. The image URL list is filled on first request and reused after.
 */
package com.obraren.sceneadsdk.baidu.nativead;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.baiducore.R;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

import text.strings.codec.StringCodec;

public class BaiduPlainNativeAd extends NativeAd<NativeResponse> {
    public BaiduPlainNativeAd(NativeResponse nativeResponse, IAdListener adListener) {
        super(nativeResponse, adListener);
    }

    @Override
    protected void doRegister(@NonNull ViewGroup viewGroup, @NonNull View advancedView) {
        // When the base class lacks the looked-up method, register the single view through the list-based variant
        boolean hasOverrideDoRegister = true;
        try {
            // Looks only at methods NativeAd declares itself, with the StringCodec-decoded name
            // and ViewGroup and List parameters.
            NativeAd.class.getDeclaredMethod(StringCodec.decode(""), ViewGroup.class, List.class);
        } catch (NoSuchMethodException e) {
            hasOverrideDoRegister = false;
            e.printStackTrace();
        }

        // The list overload is reached from here only if the lookup threw; a successful lookup
        // leaves this call doing nothing.
        if (!hasOverrideDoRegister) {
            LogUtils.logw(null, StringCodec.decode(""));
            List<View> clickViews = new ArrayList<>();
            // The passed view becomes the only click view.
            clickViews.add(advancedView);
            doRegister(viewGroup, clickViews);
        }
    }

    @Override
    protected void doRegister(@NonNull ViewGroup viewGroup, @NonNull List<View> clickViews) {
        // Skips all registration for a null response or a null or empty list, leaving show and
        // click unreported.
        if (null != mNativeAdObj && null != clickViews && clickViews.size() > 0) {
            final ViewGroup exposureView;
            // A null container falls back to the first click view when it is a ViewGroup,
            // otherwise its parent, otherwise null; e.g. a Button inside a LinearLayout gives the
            // LinearLayout.
            if (null == viewGroup) {
                View firstView = clickViews.get(0);
                if (firstView instanceof ViewGroup) {
                    exposureView = (ViewGroup) firstView;
                } else if (null != firstView.getParent()) {
                    exposureView = (ViewGroup) firstView.getParent();
                } else {
                    exposureView = null;
                }
            } else {
                exposureView = viewGroup;
            }
            // Click views and creative views are the same list.
            mNativeAdObj.registerViewForInteraction(exposureView,
                    clickViews, clickViews, new NativeResponse.AdInteractionListener() {
                        @Override
                        public void onADExposed() {
                            LogUtils.logw(null, StringCodec.decode(""));
                            // Records the impression on the chosen container, possibly null, then
                            // notifies the show.
                            mNativeAdObj.recordImpression(exposureView);
                            notifyAdShow();
                        }

                        // Exposure failure, status change and union click callbacks are empty and
                        // produce no listener event.
                        @Override
                        public void onADExposureFailed(int i) {

                        }

                        @Override
                        public void onADStatusChanged() {

                        }

                        @Override
                        public void onAdClick() {
                            LogUtils.logw(null, StringCodec.decode(""));
                            // One notifyAdClick per click the response reports.
                            notifyAdClick();
                        }

                        @Override
                        public void onAdUnionClick() {

                        }
                    });
        }
    }

    @Override
    public int getAdTag() {
        return R.mipmap.sceneadsdk_module_baidu_ad_logo;
    }

    @Override
    public String getAdTagUrl() {
        return mNativeAdObj.getBaiduLogoUrl();
    }

    @Override
    public View getAdvancedView() {
        // Always null, so callers must render this ad from its text and image getters alone.
        return null;
    }

    @Override
    public String getBtnText() {
        // Button text follows isIsApp: download string if true, detail string if false, read
        // through AdCoreContext.
        int resId = isIsApp() ? R.string.baidu_ad_btn_ad_download : R.string.baidu_ad_btn_ad_detail;
        return AdCoreContext.getContext().getResources().getString(resId);
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getDesc();
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getIconUrl();
    }

    @Override
    public List<String> getImageUrlList() {
        // Filled only on the first call: a non-empty single image URL alone, else the
        // multi-picture URLs, else left empty.
        if (null == mImageUrlList) {
            mImageUrlList = new ArrayList<>();
            if (!TextUtils.isEmpty(mNativeAdObj.getImageUrl())) {
                mImageUrlList.add(mNativeAdObj.getImageUrl());
            } else if (null != mNativeAdObj.getMultiPicUrls() && mNativeAdObj.getMultiPicUrls().size() > 0){
                mImageUrlList.addAll(mNativeAdObj.getMultiPicUrls());
            }
        }
        return mImageUrlList;
    }

    @Override
    public String getSource() {
        return mNativeAdObj.getBrandName();
    }

    @Override
    public String getSourceType() {
        return StringCodec.decode("");
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public boolean isIsApp() {
        // The action type must equal exactly 2 for this to be true, which in turn selects the
        // download button text.
        return mNativeAdObj.getAdActionType() == 2;
    }

    @Override
    public void unRegisterView() {

    }
}
