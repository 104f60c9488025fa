/*
 * Robolectric tests of NetRequestBuilder's error paths against a BackendServer scripted from
 * /backend/net.json. Requests run asynchronously: the fail callback stores the VolleyError in a
 * one-slot array, and MainLooper.idleUntil pumps the main looper until it arrives. The server's
 * received list then shows the method, path and body that were actually sent.
 */
package com.obraren.sceneadsdk.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

import backend.BackendServer;
import backend.MainLooper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetRequestTest {

    private BackendServer server;
    /**
     * A one-element array lets the fail lambdas write a value the test can read afterwards.
     */
    private final VolleyError[] error = new VolleyError[1];

    @Before
    public void start() throws Exception {
        server = BackendServer.start(getClass().getResourceAsStream("/backend/net.json"));
        AdCoreContext.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setNetHost(server.getHost()));
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void aReplyCodeOtherThanZeroIsAServerError() throws Exception {
        // buildUrl joins the host, "/api/" and "/fn" into the path "/api/fn" with a single slash
        // between the parts, as asserted below. The JSON body is sent inside the request body.
        NetRequestBuilder.builder(RuntimeEnvironment.getApplication())
                .url(NetSeverUtils.buildUrl(NetSeverUtils.getHost(), "/api/", "/fn"))
                .json(new JSONObject().put("k", "denied-please"))
                .fail(e -> error[0] = e)
                .build().request();
        MainLooper.idleUntil(() -> error[0] != null);

        // A reply whose code is not zero surfaces as a StarbabaServerError carrying that code, 403
        // here.
        StarbabaServerError serverError = (StarbabaServerError) error[0];
        assertEquals(403, serverError.getErrorCode());
        assertEquals("/api/fn", server.received().get(0).path);
        assertTrue(server.received().get(0).body.contains("{\"k\":\"denied-please\"}"));
    }

    @Test
    public void anUnreadableReplyIsAParseError() throws Exception {
        // The served content is not valid JSON, so the request fails with a ParseError rather than
        // reaching a success handler.
        server.serveFile("/plain.txt", "{plain text}".getBytes());
        NetRequestBuilder.builder(RuntimeEnvironment.getApplication())
                .url(server.getHost() + "/plain.txt")
                .method(Request.Method.GET)
                .fail(e -> error[0] = e)
                .build().request();
        MainLooper.idleUntil(() -> error[0] != null);

        assertTrue(error[0] instanceof ParseError);
        assertEquals("GET", server.received().get(0).method);
    }
}
