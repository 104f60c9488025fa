/*
 * Loads a splash ad through the openadsdk and places its view in the banner container. When the
 * position enables icon mode, it also wires up the click-eye flow, in which the splash shrinks to
 * a small icon view. loadAfterInitNormalOrS2S builds the slot with buildSplashAdSlot and gives the
 * SDK a 5000 ms timeout. On success it stores splashAd, runs setupClickEye in icon mode, reports
 * onAdLoaded, then attaches download and interaction listeners. doShow adds the splash view to the
 * container if it has no parent yet. ClickEyeListener takes the SDK's click-eye callbacks and uses
 * the ClickEyeController singleton to create, show and dismiss the icon view. Errors and timeouts
 * fall back to loadNext.
 */
package com.obraren.sceneadsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import strings.decode.codec.StringDecoder;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.ISplashClickEyeListener;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.csjcore.TTSplashUtil;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class SplashAdWorker extends BaseCsjAdLoader {

    private TTSplashAd splashAd;
    private ClickEyeListener clickEyeListener;
    private ClickEyeController clickEyeController;

    /**
     * Read once from the position config; it selects the slot size in buildSplashAdSlot, whether
     * setupClickEye runs, and whether the support tip appears.
     */
    private boolean useIcon;

    public SplashAdWorker(Context context, AdSource adSource,
                          PositionConfigBean.PositionConfigItem positionConfigItem,
                          IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
        useIcon = positionConfigItem.isUseIcon();
    }

    /**
     * Does nothing if either argument is null. The worker's context must be an Activity, because
     * the listener and the controller both need it and its decor view; a plain Context only logs
     * an error.
     */
    private void setupClickEye(TTSplashAd splashAd, View container) {
        if (splashAd == null || container == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Stored in a field so the click handler below can later remove the icon view the
            // listener created.
            clickEyeListener = new ClickEyeListener(activity, splashAd, params.getBannerContainer(), params.isShouldShowTTSplashAnim());
            splashAd.setSplashClickEyeListener(clickEyeListener);
            clickEyeController = ClickEyeController.getInstance();
            // 添加可点睛视图(view不能为null)...
            clickEyeController.show(splashAd, container, activity.getWindow().getDecorView());
        } else {
            LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
        }

    }

    @Override
    protected void loadAfterInitNormalOrS2S() {

        // The 5000 passed with this slot is the load timeout handed to loadSplashAd; when it runs
        // out, onTimeout fires.
        AdSlot adSlot = buildSplashAdSlot();
        createAdNative().loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + message);
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onTimeout() {
                // A timeout is treated like an error: fallback first, then a fail statistic with a
                // fixed message instead of a code.
                loadNext();
                loadFailStat(StringDecoder.decode(""));
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                splashAd = ttSplashAd;

                setStatisticsRequestIds(splashAd.getMediaExtraInfo());

                if (useIcon) {
                    LogUtils.logw(AD_LOG_TAG, StringDecoder.decode(""));
                    // The splash view itself is handed to the controller as the view to shrink.
                    setupClickEye(splashAd, splashAd.getSplashView());
                } else {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                }
                // The listener hears onAdLoaded before the download and interaction listeners
                // below are attached.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                splashAd.setDownloadListener(new AdDownloadListener(SplashAdWorker.this));

                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }

                        // A click removes any icon view from its parent and drops the listener's
                        // reference to it, so later callbacks find it null.
                        if (clickEyeListener != null) {
                            if (clickEyeListener.clickEyeView != null) {
                                TTSplashUtil.removeFromParent(clickEyeListener.clickEyeView);
                                clickEyeListener.clickEyeView = null;
                            }
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        // Skipping and timing out both show the support tip; skipping reports
                        // onAdClosed, while time-over reports onVideoFinish instead.
                        showClickEyeSupportTip();
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        showClickEyeSupportTip();
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                    }
                });
            }
        }, 5000);
    }

    @Override
    protected void doShow(Activity activity) {
        // The view is added only while it has no parent, so repeated calls add it once; nothing
        // happens without params or a banner container.
        if (splashAd != null && splashAd.getSplashView().getParent() == null) {
            if (params != null && params.getBannerContainer() != null) {
                params.getBannerContainer().addView(splashAd.getSplashView());
            }
        }
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Looks up the field on the splash ad's own class, then calls a no-argument method
        // declared on that field's value and casts the result to JSONObject.
        Field field = splashAd.getClass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);

        Object materialData = field.get(splashAd);
        Method method = materialData.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) method.invoke(materialData);
    }

    /**
     * 提示当前是否支持点睛开屏广告
     */
    private void showClickEyeSupportTip() {
        // Only runs in icon mode. The support result is always logged, but the toast appears only
        // in debug mode and only when click-eye is unsupported.
        if (useIcon) {
            boolean isSupportSplashClickEye = TTSplashUtil.isSupportSplashClickEye();
            String msg = StringDecoder.decode("") + isSupportSplashClickEye;
            LogUtils.logw(null, msg);
            if (AdCoreContext.isDebugMode()) {
                if (!isSupportSplashClickEye) { // 不支持点睛，Toast提示
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * 生成开屏广告请求参数
     * <ol>
     * <li>如果是点睛广告，按容器尺寸（容器无尺寸时按屏幕尺寸）生成请求参数</li>
     * <li>如果是普通广告，返回默认广告请求参数</li>
     * </ol>
     */
    private AdSlot buildSplashAdSlot() {
        // Example: a laid-out 720x1280 container gives setImageAcceptedSize(720, 1280); a
        // container not measured yet reports 0 and uses the app screen size; with no container the
        // 1080x1920 default stays. params must be non-null in icon mode.
        AdSlot adSlot = null;
        if (useIcon) {
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(positionId)
                    .setImageAcceptedSize(1080, 1920);
            ViewGroup bannerContainer = params.getBannerContainer();
            if (bannerContainer != null) {
                int width = bannerContainer.getWidth();
                int height = bannerContainer.getHeight();
                if (width > 0 && height > 0) {
                    builder.setImageAcceptedSize(width, height);
                } else {
                    builder.setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight());
                }
            }
            if (!TextUtils.isEmpty(bidId)) {
                builder.withBid(bidId);
            }
            adSlot = builder.build();
        } else {
            // Non-icon requests use the base loader's default slot.
            adSlot = createAdSlot();
        }
        return adSlot;
    }

    @Override
    protected AdSourceType getAdSourceType() {
        // Identifies this worker to the base loader as a splash source.
        return AdSourceType.SPLASH;
    }

    @Override
    protected String getBiddingToken() {
        // Bidding uses the same slot as loading, so icon-mode sizing applies to the token too;
        // true and 3 go straight to the SDK call.
        return TTAdSdk.getAdManager().getBiddingToken(buildSplashAdSlot(), true, 3);
    }

    @Override
    protected Object getAdReflectionTarget() {
        // Gives the base loader the loaded splash ad as its reflection target; this is null before
        // a successful load.
        return splashAd;
    }

    /**
     * Receives the SDK's click-eye callbacks and drives the ClickEyeController singleton. The
     * activity is held through a SoftReference, so this listener does not hold it strongly.
     * clickEyeView keeps the icon view from animation start until it is removed at finish or by
     * the worker's click handler.
     */
    public static class ClickEyeListener implements ISplashClickEyeListener {
        private SoftReference<Activity> activityRef;

        private TTSplashAd splashAd;
        private View container;
        private View clickEyeView;
        private boolean showAnim;

        public ClickEyeListener(Activity activity, TTSplashAd splashAd, View container, boolean showAnim) {
            this.activityRef = new SoftReference<>(activity);
            this.splashAd = splashAd;
            this.container = container;
            this.showAnim = showAnim;
        }

        @Override
        public boolean isSupportSplashClickEye(boolean support) {
            // Records the SDK's support flag in the controller and returns false to the SDK.
            ClickEyeController.getInstance().setSupportClickEye(support);
            return false;
        }

        @Override
        public void onSplashClickEyeAnimationFinish() {
            ClickEyeController clickEyeController = ClickEyeController.getInstance();
            boolean isShowing = clickEyeController.isShowing();
            // The icon view is removed only when animation was enabled and the controller still
            // reports showing; dismiss runs in every case.
            if (showAnim && isShowing) {
                LogUtils.logi(null, StringDecoder.decode(""));
                TTSplashUtil.removeFromParent(clickEyeView);
            }
            clickEyeController.dismiss();
        }

        @Override
        public void onSplashClickEyeAnimationStart() {
            // Without showAnim no icon view is created, so clickEyeView stays null.
            if (showAnim) {
                showClickEyeView();
            }
        }

        /**
         * 显示点集时候的Icon
         */
        private void showClickEyeView() {
            // Returns early if the activity has been reclaimed or if the ad or container is
            // missing.
            if (activityRef.get() == null || splashAd == null || container == null) {
                return;
            }
            ClickEyeController clickEyeController = ClickEyeController.getInstance();
            // The activity's content root is passed both as the parent and as the decor argument
            // of createClickEyeView.
            ViewGroup rootView = (ViewGroup) activityRef.get().findViewById(android.R.id.content);

            clickEyeView = clickEyeController.createClickEyeView(container, rootView, rootView,
                    new ClickEyeController.AnimationCallback() {
                        @Override
                        public void onProgress(int progress) {

                        }

                        @Override
                        public void onFinish() {
                            // When the shrink animation finishes, the SDK is told, which leads to
                            // its onSplashClickEyeAnimationFinish callback on this listener.
                            if (splashAd != null) {
                                splashAd.splashClickEyeAnimationFinish();
                            }
                        }
                    });
        }
    }
}
