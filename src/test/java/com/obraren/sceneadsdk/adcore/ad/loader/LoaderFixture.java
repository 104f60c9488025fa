package com.obraren.sceneadsdk.adcore.ad.loader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.Supplier;

/** A host activity with an ad container, and a network's loaders made by the factory, telling one listener. */
public class LoaderFixture {

    public final RecordingListener listener = new RecordingListener();
    public final List<String> events = listener.events;
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final FrameLayout container = new FrameLayout(activity);
    private final Supplier<AdSource> source;

    public LoaderFixture(Supplier<AdSource> source) {
        this.source = source;
        activity.setContentView(container);
    }

    public AdLoader loader(int adType, String codeId, int property) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdType(adType);
        item.setAdId(codeId);
        item.setProperty(property);
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(container);
        return AdComponentLoaderFactory.createLoader(activity, source.get(), item, listener, params, "pos");
    }

    /**
     * Loads an ad of the type with an empty code id, followed by one of the same type with a code id.
     *
     * @return the first loader
     */
    public AdLoader loadEmptyThenFilled(int adType) {
        AdLoader empty = loader(adType, "", 0);
        empty.setNextLoader(loader(adType, "code-" + adType, 0));
        empty.load();
        idle();
        idle();
        return empty;
    }

    /** @return the self-render ad that a loader of the type loaded */
    public NativeAd<?> loadNativeAd(int adType) {
        AdLoader loader = loader(adType, "code-" + adType, 0);
        loader.load();
        idle();
        return loader.nativeAdData;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Loads and shows an ad of the type, clicks it (a self-render ad: its first view) and its close, if any.
     *
     * @return the loader's class and the events
     */
    public String run(int adType) {
        events.clear();
        container.removeAllViews();
        AdLoader loader = loader(adType, "code-" + adType, 0);
        loader.load();
        idle();
        loader.show(activity);
        idle();
        Dialog page = ShadowDialog.getLatestDialog();
        View root = page != null && page.isShowing() ? page.findViewById(android.R.id.content) : container;
        View ad = root.findViewWithTag("ad");
        if (ad == null) {
            for (ad = root; ad instanceof ViewGroup; ad = ((ViewGroup) ad).getChildAt(0)) ;
        }
        ad.performClick();
        idle();
        View close = root.findViewWithTag("close");
        if (close != null) {
            close.performClick();
            idle();
        }
        return loader.getClass().getSimpleName() + ": " + String.join(" ", events);
    }
}
