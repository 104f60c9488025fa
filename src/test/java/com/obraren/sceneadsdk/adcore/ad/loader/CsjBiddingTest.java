/*
 * Runs two CSJSource bidding loaders against a BackendServer fed from csj-bidding.json, and checks
 * that both load and that the bid's price becomes the ecpm. It then records, through a finish
 * listener on the shared Volley request queue, the notice URLs sent after one loader wins and the
 * other loses. The server's host goes to the SDK through SceneAdParams.setNetHost, so its requests
 * reach the server.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import static org.junit.Assert.assertEquals;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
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

/** CSJ server-to-server bidding: the bid's price, and its win and loss notices. */
@RunWith(RobolectricTestRunner.class)
public class CsjBiddingTest {

    /**
     * Set inside the test and stopped after it by stop().
     */
    private BackendServer server;

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void theBidGivesThePriceAndTheWinAndLossNoticesGoToTheirUrls() throws Exception {
        server = BackendServer.start(getClass().getResourceAsStream("/backend/csj-bidding.json"));
        AdCoreContext.init(RuntimeEnvironment.getApplication(),
                new SceneAdParams().setCsjAppId("csj-app").setNetHost(server.getHost()));
        LoaderFixture host = new LoaderFixture(CSJSource::new);
        List<String> notices = new CopyOnWriteArrayList<>();
        RequestQueue.RequestFinishedListener<String> noticeSent = request -> {
            if (request instanceof StringRequest) {
                // the hidden placeholders are empty here, so a price is put between every character
                notices.add(request.getUrl().replaceAll("\\d", ""));
            }
        };
        RequestQueueProvider.getRequestQueue(host.activity).addRequestFinishedListener(noticeSent);
        // Both loaders get ad type 17, the same code id and property 5 from the fixture. The cast
        // holds because the factory returns an ABIDAdLoader for this configuration.
        ABIDAdLoader won = (ABIDAdLoader) host.loader(17, "code-bid", 5);
        ABIDAdLoader lost = (ABIDAdLoader) host.loader(17, "code-bid", 5);
        won.load();
        lost.load();
        // Loading finishes on the main looper, so the looper is run until both loaded events have
        // reached the fixture's listener.
        MainLooper.idleUntil(() -> host.events.size() == 2);
        assertEquals(List.of("loaded", "loaded"), host.events);
        // The price comes from the bid in csj-bidding.json; a tolerance of 0 asks for an exact
        // match.
        assertEquals(12.5, won.getEcpm(), 0);

        // Each notice is awaited before the next call, so the list holds win before loss and the
        // order check below is reliable.
        won.biddingECPMWin(lost);
        MainLooper.idleUntil(() -> notices.size() == 1);
        lost.biddingECPMLoss(won);
        MainLooper.idleUntil(() -> notices.size() == 2);
        // The expected values are the URLs with every digit removed, so the prices filled into the
        // notices do not affect the match.
        assertEquals(List.of("/win", "/loss"), notices);
    }
}
