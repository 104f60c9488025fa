/*
 * Checks how AdSourceTypeOldDataManagement.findAdSourceTypeByAdSource picks a loader's
 * AdSourceType. It looks in sourceTypeMapsByKey by the source's key, then by the loader's ad type.
 * OTHER is expected when the key is unknown, the ad type has no entry or the source is a
 * DisabledAdSource.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.DisabledAdSource;
import com.obraren.sceneadsdk.adcore.ad.source.PlaceholderAdSource;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdSourceTypeOldDataManagementTest {

    @Test
    public void aLoadersTypeComesFromItsSourcesTableUnlessTheSourceIsDisabled() {
        // sourceTypeMapsByKey is static and shared by every test in the JVM. The TEST entry is
        // therefore added here and removed in the finally block, so it cannot leak into other
        // tests.
        AdSourceTypeOldDataManagement.sourceTypeMapsByKey.put("TEST", Map.of(6, AdSourceType.REWARD_VIDEO));
        try {
            assertEquals(AdSourceType.REWARD_VIDEO, typeOf(new PlaceholderAdSource("TEST"), 6));
            // Same key as the first case but ad type 7, which the one-entry table lacks, so the
            // result is OTHER.
            assertEquals(AdSourceType.OTHER, typeOf(new PlaceholderAdSource("TEST"), 7));
            assertEquals(AdSourceType.OTHER, typeOf(new PlaceholderAdSource("NONE"), 6));
            // Same key and ad type as the first case: OTHER here comes only from the source being
            // a DisabledAdSource.
            assertEquals(AdSourceType.OTHER, typeOf(new DisabledAdSource("TEST"), 6));
        } finally {
            AdSourceTypeOldDataManagement.sourceTypeMapsByKey.remove("TEST");
        }
    }

    private static AdSourceType typeOf(AdSource source, int adType) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdType(adType);
        // The anonymous loader is never loaded or shown, so empty hooks and a null listener and
        // params are enough; only its source and config item feed the lookup.
        AdLoader loader = new AdLoader(RuntimeEnvironment.getApplication(), source, item, null, null, "pos") {
            @Override
            protected void loadAfterInit() {
            }

            @Override
            protected void doShow(Activity activity) {
            }
        };
        return AdSourceTypeOldDataManagement.findAdSourceTypeByAdSource(loader);
    }
}
