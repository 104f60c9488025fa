/*
 * Runs AdWorker at several positions whose configs BackendServer serves from position.json. The
 * ads come from a network of type "test", which the test brings in through a proxied
 * ITuiaAdService. TestSource's loaders record each load, bidding notice and show in calls, and
 * report results to the shared RecordingListener on the main thread; any code id starting with
 * "fail" fails. The tests cover tier order and hand-on, the pick by best ecpm with pooling and
 * expiry, lookup in the shared pool, bidding winners and losers, and how a missing config, loader
 * or fill reaches the listener as a failure.
 */
package com.obraren.sceneadsdk.adcore.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.obraren.sceneadsdk.CustomLoaderCreator;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.ABIDAdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.RecordingListener;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdConfigCache;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.CachedLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.SharePool;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.base.services.ITuiaAdService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;

import backend.BackendServer;
import backend.MainLooper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Ads at a position, with configs from the backend stand-in (test/resources/backend/position.json). The rules run
 * on a host-handed network ("test", through CustomLoaderCreator) whose code ids that start with "fail" fail.
 */
@RunWith(RobolectricTestRunner.class)
public class AdWorkerTest {

    private final RecordingListener listener = new RecordingListener();
    /**
     * The same list the listener fills, so a test can read the events directly.
     */
    private final List<String> events = listener.events;
    /** the test network's loads, bidding notices and shows */
    private final List<String> calls = new ArrayList<>();
    private BackendServer server;
    private Activity activity;

    /**
     * An inner class, so its loaders can add to calls. init only sets ready; there is no SDK to
     * start.
     */
    private class TestSource extends AdSource implements CustomLoaderCreator.CustomAdSource {
        @Override
        public String getSourceType() {
            return "test";
        }

        @Override
        public void init(Context context, SceneAdParams params) {
            ready = true;
        }

        @Override
        public AdLoader createLoader(Context context, PositionConfigBean.PositionConfigItem item,
                                     IAdListener listener, AdWorkerParams params, String position) {
            return new ABIDAdLoader(context, this, item, listener, params, position) {
                @Override
                protected void loadAfterInit() {
                    // positionId holds the config item's code id, which is what calls records and
                    // what the fail rule checks.
                    calls.add(positionId);
                    // The result is posted to the main thread, so it arrives only while the looper
                    // runs, as it does in load() through MainLooper.idleUntil.
                    ThreadUtils.runOnMain(() -> {
                        if (positionId.startsWith("fail")) {
                            // On failure the loader reports the failure and hands on to the next
                            // loader itself; on success it only tells the listener.
                            loadFailStat("no ad");
                            loadNext();
                        } else {
                            adListener.onAdLoaded();
                        }
                    });
                }

                @Override
                protected void loadAfterInitNormalOrS2S() {
                }

                @Override
                protected void biddingWinNotifyServer() {
                    calls.add("win " + positionId);
                }

                @Override
                protected void biddingLossNotifyServer() {
                    calls.add("loss " + positionId);
                }

                @Override
                protected void doShow(Activity activity) {
                    calls.add("show " + positionId);
                    adListener.onAdShowed();
                }
            };
        }
    }

    @Before
    public void start() throws Exception {
        Field instance = SourceManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = BackendServer.start(getClass().getResourceAsStream("/backend/position.json"));
        // Every method of the proxied service returns a new TestSource, whatever it is asked.
        ServiceLocator.register(ITuiaAdService.class, (ITuiaAdService) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{ITuiaAdService.class}, (p, m, a) -> new TestSource()));
        // the network keys are hidden (all ""): with a VIVO id, "" is the first network listed, Kuaishou
        AdCoreContext.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setNetHost(server.getHost())
                .setTuiaAppKey("tuia").setKuaiShouAppId("ks").setVivoAppId("vivo"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /**
     * Waits for at least the given total number of events, not new ones, so successive loads in
     * one test pass 1, 2 and 3 as the list grows.
     */
    private AdWorker load(String position, int events) throws InterruptedException {
        AdWorker worker = new AdWorker(activity, position, null, listener);
        worker.load();
        MainLooper.idleUntil(() -> this.events.size() >= events);
        return worker;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theConfigFromTheBackendLoadsAnAdThatShows() throws Exception {
        load("pos-j2", 1).show(activity);
        idle();

        assertEquals(List.of("loaded", "showed"), events);
    }

    @Test
    public void theTiersLoadInOrderAndHandOnUntilOneFills() throws Exception {
        load("pos-tiers", 1).show(activity);

        // fail-1 fails and hands on, a-2 fills, and the show goes to a-2.
        assertEquals(List.of("fail-1", "a-2", "show a-2"), calls);
    }

    @Test
    public void theBestEcpmOfATierWinsAndTheOthersArePooledUntilTheyExpire() throws Exception {
        GlobalConfigBean global = new GlobalConfigBean();
        GlobalConfigBean.PositionLoadConfig loadConfig = new GlobalConfigBean.PositionLoadConfig();
        // maxLoad 3 and cacheExpireTime 10 are saved as the global load config before any load at
        // the position.
        loadConfig.maxLoad = 3;
        loadConfig.cacheExpireTime = 10;
        global.configs = List.of(loadConfig);
        AdConfigCache.saveGlobalConfig(global);

        AdWorker first = load("pos-best", 1);
        AdWorker second = load("pos-best", 2);
        // The second load adds no calls: it is served by the ad the first load left in the pool.
        assertEquals(List.of("a", "fail-b", "c"), calls);
        // Running the looper 11 minutes ahead passes the expiry of 10, so the third load loads a,
        // fail-b and c again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        load("pos-best", 3);
        first.show(activity);
        second.show(activity);

        // The first worker shows c, its tier's best, and the second shows a, the ad it took from
        // the pool.
        assertEquals(List.of("a", "fail-b", "c", "a", "fail-b", "c", "show c", "show a"), calls);
    }

    @Test
    public void adsOfOneEcpmInTheSharedPoolAreEachFoundThere() {
        SharePool pool = new SharePool();
        List<AdLoader> loaders = new ArrayList<>();
        for (String code : List.of("a", "b")) {
            PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
            item.setAdId(code);
            AdLoader loader = new TestSource().createLoader(activity, item, listener, null, "pos");
            // Neither loader is loaded, so they share one ecpm; each must still be found in the
            // set, wrapped as CachedLoader, rather than one replacing the other.
            loader.setCacheExpireTime(10);
            pool.putLoader("shared", loader);
            loaders.add(loader);
        }

        for (AdLoader loader : loaders) {
            assertTrue(pool.getCacheSet("shared").contains(CachedLoader.wrap(loader)));
        }
    }

    @Test
    public void theHighestBidWinsAndTheBiddersHearOfWinAndLoss() throws Exception {
        load("pos-bid", 1).show(activity);

        // bid-a, bid-b and fail-bid bid and t-c loads; bid-b wins, so it hears of its win, bid-a
        // hears of its loss, and bid-b is shown. fail-bid gets no notice.
        assertEquals(List.of("bid-a", "bid-b", "fail-bid", "t-c", "win bid-b", "loss bid-a", "show bid-b"), calls);
    }

    @Test
    public void noConfigNoLoaderOrNoFillReachesTheListenerAsAFailure() throws Exception {
        load("pos-none", 1);
        load("pos-unknown", 2);
        load("pos-fail", 3);

        assertEquals(List.of("fail-1", "fail-2"), calls);
        // pos-none has no config and fails with a message starting with 500; the other two
        // failures name their position.
        assertTrue(events.get(0).startsWith("failed 500"));
        assertEquals(List.of("failed no loader at pos-unknown", "failed no ad filled at pos-fail"),
                events.subList(1, 3));
    }
}
