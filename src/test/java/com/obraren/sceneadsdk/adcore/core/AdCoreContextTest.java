/*
 * Checks what AdCoreContext.init registers with SourceManager for the ids in SceneAdParams, and
 * that switching personalised ads off reaches each network SDK's own setting. Before each test,
 * the SourceManager singleton and KsAdSDK's static appId are set back to null by reflection. Both
 * are static, so without this the next init would see the previous test's state.
 */
package com.obraren.sceneadsdk.adcore.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.FallbackAdSource;
import com.obraren.sceneadsdk.baiducore.BaiduSource;
import com.obraren.sceneadsdk.csjcore.CSJSource;
import com.obraren.sceneadsdk.gdtcore.GDTSource;
import com.obraren.sceneadsdk.kuaishoucore.KuaishouSource;
import com.qq.e.comm.managers.setting.GlobalSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AdCoreContextTest {

    @Before
    public void resetSourceManagerAndNetwork() throws Exception {
        Field instance = SourceManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field appId = KsAdSDK.class.getDeclaredField("appId");
        appId.setAccessible(true);
        appId.set(null, null);
    }

    @Test
    public void startWithoutIdsRegistersOnlyTheFallbackSource() {
        Application app = RuntimeEnvironment.getApplication();
        SceneAdParams params = new SceneAdParams().setPrdid("1001");

        AdCoreContext.init(app, params);

        assertSame(app, AdCoreContext.getApplication());
        assertEquals("1001", AdCoreContext.getPrdid());
        // With no network id set, exactly one source is registered, and it is the
        // FallbackAdSource.
        assertEquals(1, SourceManager.getInstance().getAdSourceList().size());
        assertTrue(SourceManager.getInstance().getAdSourceList().get(0) instanceof FallbackAdSource);
    }

    @Test
    public void thePersonalisedAdsSwitchReachesTheNetworksSdk() {
        AdCoreContext.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setVivoAppId("vivo-1"));

        // The switch goes through SourceManager for its registered sources and directly to three
        // source instances, then each SDK's static state is read back. The expected form differs
        // per SDK: GlobalSetting reports 1, while TTAdSdk's config gets personal_ads_type 0.
        SourceManager.getInstance().personalEnable(false);
        new GDTSource().personalEnable(false);
        new BaiduSource().personalEnable(false);
        new CSJSource().personalEnable(false);

        assertFalse(KsAdSDK.isPersonalRecommend());
        assertEquals(1, GlobalSetting.getPersonalizedState());
        assertTrue(MobadsPermissionSettings.getLimitPersonalAds());
        assertEquals("[{\"name\":\"personal_ads_type\",\"value\":\"0\"}]", TTAdSdk.getUpdatedConfig().getData());
    }

    @Test
    public void startWithAnIdRegistersTheFirstListedNetworkOfItsKey() {
        AdCoreContext.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setVivoAppId("vivo-1"));

        // Only a VIVO id is set, yet the first registered source is a KuaishouSource.
        assertTrue(SourceManager.getInstance().getAdSourceList().get(0) instanceof KuaishouSource);
    }
}
