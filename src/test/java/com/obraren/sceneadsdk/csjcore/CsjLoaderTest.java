package com.obraren.sceneadsdk.csjcore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdComponentLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.RecordingListener;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class CsjLoaderTest {

    private final RecordingListener listener = new RecordingListener();
    private final List<String> events = listener.events;
    private final AdWorkerParams params = new AdWorkerParams();
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        AdCoreContext.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setCsjAppId("csj-app"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        params.setBannerContainer(container);
    }

    private AdLoader create(int adType, String codeId) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdType(adType);
        item.setAdId(codeId);
        return AdComponentLoaderFactory.createLoader(activity, new CSJSource(), item, listener, params, "pos");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** @return the first view of the shown page, else of the container, that passes the test */
    private View find(Predicate<View> test) {
        Dialog page = ShadowDialog.getLatestDialog();
        View found = page != null && page.isShowing() ? find(page.getWindow().getDecorView(), test) : null;
        return found != null ? found : find(container, test);
    }

    private static View find(View view, Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void eachTypeOfTheTableLoadsShowsAndReportsItsEvents() {
        Map<Integer, String> expected = new LinkedHashMap<>();
        expected.put(1, "CsjInteractionAdLoader [loaded, showed, clicked, closed]");
        expected.put(2, "RewardVideoAd2 [loaded, showed, clicked, finish, closed]");
        expected.put(4, "FeedAdWorker [loaded, showed, clicked]");
        expected.put(5, "FullVideoAdapter [loaded, showed, clicked, finish, closed]");
        expected.put(6, "CsjExpressAdLoader [loaded, showed, clicked, closed]");
        expected.put(7, "SplashAdWorker [loaded, showed, clicked, closed]");
        expected.put(8, "NativeExpressAd [loaded, showed, clicked, closed]");
        expected.put(12, "NativeAdWorker [loaded, showed, clicked, closed]");
        expected.put(15, "InteractionVideoAd [loaded, showed, clicked, finish, closed]");
        expected.put(16, "ExpressDrawFeedAd [loaded, showed, clicked]");
        expected.put(17, "RewardVideoAd3 [loaded, showed, clicked, finish, reward, closed]");
        expected.put(20, "BannerAdapter [loaded, showed, clicked, closed]");
        expected.put(21, "NativeAdapter [loaded, showed, clicked]");
        expected.put(23, "FullScreenVideoAdWorker [loaded, showed, clicked, finish, closed]");
        Map<Integer, String> got = new LinkedHashMap<>();
        for (int adType : expected.keySet()) {
            events.clear();
            container.removeAllViews();
            AdLoader loader = create(adType, "code-" + adType);
            loader.load();
            idle();
            loader.show(activity);
            idle();
            find(v -> "ad".equals(v.getTag()) || v instanceof Button).performClick();
            View close = find(v -> "close".equals(v.getTag()));
            if (close != null) {
                close.performClick();
            }
            idle();
            got.put(adType, loader.getClass().getSimpleName() + " " + events);
        }
        assertEquals(expected, got);
    }

    @Test
    public void anEmptyCodeIdFailsAndHandsOn() {
        AdLoader first = create(20, "");
        AdLoader second = create(20, "code");
        first.setNextLoader(second);
        first.load();
        idle();
        idle();

        assertEquals(List.of("loaded"), events);
        assertEquals(second, first.getSucceedLoader());
    }
}
