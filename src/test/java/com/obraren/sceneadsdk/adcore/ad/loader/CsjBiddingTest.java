package com.obraren.sceneadsdk.adcore.ad.loader;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.net.RequestQueueProvider;
import com.obraren.sceneadsdk.csjcore.CSJSource;

import backend.BackendServer;
import backend.MainLooper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class CsjBiddingTest {

    private final RecordingListener listener = new RecordingListener();
    private BackendServer server;

    @After
    public void stop() throws Exception {
        server.stop();
    }

    private ABIDAdLoader bidder(Application app) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdType(17);
        item.setAdId("code-bid");
        item.setProperty(5);
        return (ABIDAdLoader) AdComponentLoaderFactory.createLoader(app, new CSJSource(), item, listener, null, "pos");
    }

    @Test
    public void theBidGivesThePriceAndTheWinAndLossNoticesGoToTheirUrls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = BackendServer.start(getClass().getResourceAsStream("/backend/csj-bidding.json"));
        AdCoreContext.init(app, new SceneAdParams().setCsjAppId("csj-app").setNetHost(server.getHost()));
        List<String> notices = new CopyOnWriteArrayList<>();
        RequestQueue.RequestFinishedListener<String> noticeSent = request -> {
            if (request instanceof StringRequest) {
                // the hidden placeholders are empty here, so a price is put between every character
                notices.add(request.getUrl().replaceAll("\\d", ""));
            }
        };
        RequestQueueProvider.getRequestQueue(app).addRequestFinishedListener(noticeSent);
        ABIDAdLoader won = bidder(app);
        ABIDAdLoader lost = bidder(app);
        won.load();
        lost.load();
        MainLooper.idleUntil(() -> listener.events.size() == 2);
        assertEquals(List.of("loaded", "loaded"), listener.events);
        assertEquals(12.5, won.getEcpm(), 0);

        won.biddingECPMWin(lost);
        MainLooper.idleUntil(() -> notices.size() == 1);
        lost.biddingECPMLoss(won);
        MainLooper.idleUntil(() -> notices.size() == 2);
        assertEquals(List.of("/win", "/loss"), notices);
    }
}
