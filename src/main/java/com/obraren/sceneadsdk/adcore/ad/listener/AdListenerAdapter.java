package com.obraren.sceneadsdk.adcore.ad.listener;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;

/**
 * Hands each event on to a listener (which may be null). With a loader, the loader first learns of
 * its load, and a load that comes after the loader's timeout or a second time is not handed on; the loader's
 * events go to the listener of the worker that it serves, when it serves one.
 */
public class AdListenerAdapter implements IAdListener2 {

    private final IAdListener listener;
    private final AdLoader loader;

    public AdListenerAdapter(IAdListener listener, AdLoader loader) {
        this.listener = listener;
        this.loader = loader;
    }

    /**
     * @return the listener of the worker that the loader now serves (a pooled loader may serve another one than
     * the worker that made it), else the one given
     */
    private IAdListener listener() {
        AdWorker worker = loader == null ? null : loader.getTargetWorker();
        return worker == null ? listener : worker.getADListener();
    }

    @Override
    public void onAdLoaded() {
        if (listener() != null && (loader == null || loader.onLoadSucceed())) {
            listener().onAdLoaded();
        }
    }

    @Override
    public void onAdFailed(String msg) {
        if (listener() != null) {
            listener().onAdFailed(msg);
        }
    }

    @Override
    public void onAdShowed() {
        if (listener() != null) {
            listener().onAdShowed();
        }
    }

    @Override
    public void onAdShowFailed() {
        if (listener() != null) {
            listener().onAdShowFailed();
        }
    }

    @Override
    public void onAdShowFailed(ErrorInfo errorInfo) {
        if (listener() instanceof IAdListener2) {
            ((IAdListener2) listener()).onAdShowFailed(errorInfo);
        } else {
            onAdShowFailed();
        }
    }

    @Override
    public void onAdClicked() {
        if (listener() != null) {
            listener().onAdClicked();
        }
    }

    @Override
    public void onAdClosed() {
        if (listener() != null) {
            listener().onAdClosed();
        }
    }

    @Override
    public void onVideoFinish() {
        if (listener() != null) {
            listener().onVideoFinish();
        }
    }

    @Override
    public void onSkippedVideo() {
        if (listener() != null) {
            listener().onSkippedVideo();
        }
    }

    @Override
    public void onRewardFinish() {
        if (listener() != null) {
            listener().onRewardFinish();
        }
    }

    @Override
    public void onStimulateSuccess() {
        if (listener() != null) {
            listener().onStimulateSuccess();
        }
    }
}
