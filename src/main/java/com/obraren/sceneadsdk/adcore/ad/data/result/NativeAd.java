package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.view.View;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.Collections;
import java.util.List;

/**
 * A self-render ad of a network: its texts and images for the host's render, and the registration of
 * the rendered views with the network, which then reports exposure and clicks to the listener.
 *
 * @param <T> the network's ad object
 */
public abstract class NativeAd<T> {

    protected T mNativeAdObj;

    protected List<String> mImageUrlList;

    private IAdListener adListener;

    public NativeAd(T nativeAdObj, IAdListener adListener) {
        this.mNativeAdObj = nativeAdObj;
        this.adListener = adListener;
    }

    public void setAdListener(IAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Registers the rendered views with the network: the container for exposure, the views for clicks.
     */
    public void registerView(ViewGroup container, List<View> clickViews) {
        doRegister(container, clickViews);
    }

    protected void doRegister(ViewGroup container, View view) {
        doRegister(container, Collections.singletonList(view));
    }

    protected abstract void doRegister(ViewGroup container, List<View> clickViews);

    protected void notifyAdShow() {
        if (adListener != null) {
            adListener.onAdShowed();
        }
    }

    protected void notifyAdClick() {
        if (adListener != null) {
            adListener.onAdClicked();
        }
    }

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getIconUrl();

    public abstract List<String> getImageUrlList();

    public abstract String getBtnText();

    public abstract String getSourceType();

    public abstract boolean isIsApp();

    /**
     * @return the advertiser or brand shown beside the ad
     */
    public String getSource() {
        return null;
    }

    /**
     * @return the drawable of the network's ad mark, or 0
     */
    public int getAdTag() {
        return 0;
    }

    public String getAdTagUrl() {
        return null;
    }

    /**
     * @return a view the network renders itself (a video), or null
     */
    public View getAdvancedView() {
        return null;
    }

    public void unRegisterView() {
    }
}
