/*
 * Exercises the preference-backed stores and two formatting utilities against the Robolectric
 * application set in AdCoreContext. Most checks load through a new store instance, so a value that
 * comes back was read from storage rather than from the instance that saved it. TimestampStore is
 * the exception: an instance that already holds a value keeps serving it.
 */
package com.obraren.sceneadsdk.sensorsdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.sensorsdata.prefs.BooleanStore;
import com.obraren.sceneadsdk.sensorsdata.prefs.JsonStore;
import com.obraren.sceneadsdk.sensorsdata.prefs.StringStore;
import com.obraren.sceneadsdk.sensorsdata.prefs.TimestampStore;
import com.obraren.sceneadsdk.sensorsdata.util.DateFormatCache;
import com.obraren.sceneadsdk.sensorsdata.util.NetworkInfo2;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SensorsDataStoresTest {

    @Before
    public void start() {
        AdCoreContext.init(RuntimeEnvironment.getApplication(), new SceneAdParams());
    }

    @Test
    public void stringAndJsonStoresKeepTheirValue() throws Exception {
        // Before any save, the string store loads an empty string, not null.
        assertEquals("", new StringStore().loadValue());
        new StringStore().saveValue("value");
        assertEquals("value", new StringStore().loadValue());

        new StringStore().saveValue("");
        // With the string store reset to "", loadJson gives an empty object with no keys.
        assertEquals(0, new JsonStore().loadJson().length());
        new JsonStore().saveJson(new JSONObject().put("count", 3));
        assertEquals(3, new JsonStore().loadJson().getInt("count"));
    }

    @Test
    public void booleanStoreIsTrueUntilSaved() {
        // The flag loads as true until false has been saved.
        assertTrue(new BooleanStore().loadFlag());
        new BooleanStore().saveFlag(false);
        assertFalse(new BooleanStore().loadFlag());
    }

    @Test
    public void timestampStoreServesARecentValueFromItsCache() {
        long now = System.currentTimeMillis();
        TimestampStore first = new TimestampStore();
        assertEquals(0, first.getTimestamp());
        first.setTimestamp(now);
        new TimestampStore().setTimestamp(now - 5000);

        // The first instance still returns its own cached now after another instance stored now -
        // 5000, while a fresh instance reads the stored now - 5000.
        assertEquals(now, first.getTimestamp());
        assertEquals(now - 5000, new TimestampStore().getTimestamp());
    }

    @Test
    public void dateFormatCacheFormatsByPatternOrTheDefault() {
        Calendar calendar = Calendar.getInstance();
        // The seconds and milliseconds are left as they were, which a date-only pattern ignores.
        calendar.set(2020, Calendar.JUNE, 15, 12, 0);
        long time = calendar.getTimeInMillis();

        assertEquals("2020-06-15", DateFormatCache.formatTime(time, "yyyy-MM-dd"));
        // A null pattern formats the same as defaultPattern.
        assertEquals(DateFormatCache.formatTime(time, DateFormatCache.defaultPattern), DateFormatCache.formatTime(time, null));
        // Only checks that a network name is produced, whatever it is.
        assertNotNull(NetworkInfo2.networkName(RuntimeEnvironment.getApplication()));
    }
}
