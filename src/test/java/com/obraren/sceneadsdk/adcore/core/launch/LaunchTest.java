package com.obraren.sceneadsdk.adcore.core.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.obraren.sceneadsdk.adcore.web.CommonWebViewActivity;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"strings.support.codec", "sdk.strings.codec"},
        shadows = {SiteTokens.Support.class, SiteTokens.Sdk.class})
public class LaunchTest {

    private static final String COMPONENT = "\"ComponentLaunchHandler23\":\"ComponentLaunchHandler24\"";
    private static final String WITHDRAW = "\"WithdrawLaunchHandler20\":\"WithdrawLaunchHandler26\"";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> supportCalls = new ArrayList<>();

    @Before
    public void handInSupportService() {
        ServiceLocator.register(ISupportService.class, (ISupportService) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ISupportService.class},
                (proxy, method, args) -> {
                    supportCalls.add(method.getName());
                    return null;
                }));
    }

    @Test
    public void eachKindReachesItsHandler() {
        LaunchUtils.launch(app, "{\"WebPageLaunchHandler26\":\"WebPageLaunchHandler28\","
                + "\"WebPageLaunchHandler27\":{\"WebPageLaunchHandler38\":\"https://example.com/a\"}}");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://example.com/a", page.getStringExtra("WebPageLaunchHandler39"));

        LaunchUtils.launch(app, "{" + COMPONENT + "}");
        assertEquals("ComponentLaunchHandler26", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        LaunchUtils.launch(app, "{" + WITHDRAW + "}");
        assertEquals(List.of("launchWithdrawActivity"), supportCalls);
    }

    @Test
    public void theFirstHandlerInOrderTakesIt() {
        assertTrue(LaunchDispatcher.dispatch(app, "{" + WITHDRAW + "," + COMPONENT + "}"));
        assertEquals("ComponentLaunchHandler26", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(supportCalls.isEmpty());

        assertFalse(LaunchDispatcher.dispatch(app, "{\"kind\":\"unknown\"}"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(supportCalls.isEmpty());
    }
}
