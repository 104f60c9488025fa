/*
 * Sends one third-party statistics upload and one ad error statistic to a local BackendServer
 * started with no entries, so it answers every request with code 500 and the test checks only what
 * arrived. The second test writes a LabeledInfo into a Bundle, parcels it and reads it back, to
 * check that both its label and its wrapped value survive.
 */
package com.obraren.sceneadsdk.statistics;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;

import codec.strings.decode.StringDecoder;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.common.model.LabeledInfo;
import com.obraren.sceneadsdk.base.common.model.ParcelableInfo;
import com.obraren.sceneadsdk.statistics.net.AdStatisticController;
import com.obraren.sceneadsdk.statistics.third_party.ThirdPartyFactory;

import backend.BackendServer;
import backend.MainLooper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class AdStatisticsTest {

    private BackendServer server;

    @Before
    public void start() throws Exception {
        // An empty entry array makes the server answer every request with its code-500 error
        // reply.
        server = BackendServer.start(new ByteArrayInputStream("[]".getBytes()));
        AdCoreContext.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setNetHost(server.getHost()));
    }

    @After
    public void stop() throws java.io.IOException {
        server.stop();
    }

    @Test
    public void eventsReachTheBackend() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ThirdPartyFactory.getStatistics().execUpload(app, "ad_show", new JSONObject().put("ad_id", "ad-7"));
        AdStatisticController.getInstance(app).adErrorStat(7, "40001", "no fill", "platform-ad-1", "error-title");
        // The upload and the error statistic are sent separately and may arrive in either order.
        MainLooper.idleUntil(() -> server.received().size() == 2);

        BackendServer.Received error = server.received().get(0);
        BackendServer.Received batch = server.received().get(1);
        // The request whose body holds "error-title" is taken as the error statistic, and the
        // other as the batch.
        if (!error.body.contains("error-title")) {
            batch = error;
            error = server.received().get(1);
        }
        assertEquals("POST", error.method);
        // The whole body must match, so any extra field in the error statistic would fail this
        // check.
        assertEquals("{\"\":{\"\":\"error-title\"}}", error.body);
        // the Stat batch of one, under its hidden keys
        JSONObject payload = new JSONObject(batch.body).getJSONObject(StringDecoder.decode(""));
        // A batch of one: the single ad_show upload.
        assertEquals(1, payload.getJSONArray(StringDecoder.decode("")).length());
    }

    @Test
    public void aLabeledInfoKeepsItsLabelThroughABundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("info", new LabeledInfo("label", new ParcelableInfo("key", "value")));
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        // Rewinding to position 0 and reading the bundle back forces a real unparcel, instead of
        // handing back the object that was put in.
        parcel.setDataPosition(0);
        // LabeledInfo's class loader is needed here to rebuild the parcelable.
        LabeledInfo info = parcel.readBundle(LabeledInfo.class.getClassLoader()).getParcelable("info");

        assertEquals("label", info.getLabel());
        // The value comes from the wrapped ParcelableInfo.
        assertEquals("value", info.getValue());
    }
}
