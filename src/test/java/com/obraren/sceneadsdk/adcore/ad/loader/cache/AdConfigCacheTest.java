package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SourceManager;
import com.obraren.sceneadsdk.adcore.utils.common.MMKVUtils;
import com.obraren.sceneadsdk.adsourceconfig.AdSourceConfigManager;

import codec.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AdConfigCacheTest {

    @Test
    public void configsAreStoredAndTheNetworksOfTheStoredIdsAreRegistered() throws Exception {
        Field instance = SourceManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AdCoreContext.init(RuntimeEnvironment.getApplication(), new SceneAdParams());
        PositionConfigBean config = new PositionConfigBean();
        config.setStgId("stg-1");
        AdConfigCache.savePositionConfig("pos", config);
        assertEquals("stg-1", AdConfigCache.loadPositionConfig("pos").getStgId());
        assertTrue(AdConfigCache.loadPositionConfig("pos").isCache());

        // the SDK's private key is hidden: ids sent encrypted do not decrypt here, and none are stored
        AdConfigCache.saveAdSourceIds("aWRz");
        AdSourceConfigManager.reset();
        assertTrue(AdSourceConfigManager.getInstance().getAllConfigs().isEmpty());

        // ids as saveAdSourceIds stores them once decrypted
        MMKVUtils.mmkvWithID(StringDecoder.decode(""))
                .encode(StringDecoder.decode(""), "[{\"platform\":\"vivo\",\"appId\":\"v-1\"}]");
        AdSourceConfigManager.reset();
        assertEquals("v-1", AdSourceConfigManager.getInstance().getConfig("VIVO").appId);
        SourceManager.getInstance().checkDynamicIds();
        assertNotNull(SourceManager.getInstance().getAdSource("vivo"));
    }
}
