/*
 * Checks LaunchUtils.launch and LaunchDispatcher.dispatch, with a main activity class set in
 * SceneAdParams and an ISupportService proxy. The proxy records the name of each method called on
 * it and returns null. One launch is expected to start the main activity exactly once and make no
 * support call. Content with an unknown kind, and text that is not JSON, are expected to make
 * dispatch return false and start nothing.
 */
package com.obraren.sceneadsdk.adcore.core.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The launch types are hidden strings, which are "" here: no handler takes a launch, as none takes an empty
 * type. What runs is LaunchUtils' own part (launch source, clear-top to the main activity) and the hand-on
 * through every handler.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> supportCalls = new ArrayList<>();

    @Before
    public void startWithHostServices() {
        AdCoreContext.init(app, new SceneAdParams().setMainActivityClass(Activity.class));
        // Registered before each test; any entry in supportCalls would mean a handler reached the
        // host's support service.
        ServiceLocator.register(ISupportService.class, (ISupportService) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ISupportService.class},
                (proxy, method, args) -> {
                    supportCalls.add(method.getName());
                    return null;
                }));
    }

    @Test
    public void clearTopStartsTheMainActivityAndTheHandlersLeaveTheRest() {
        LaunchUtils.launch(app, "{\"\":{\"\":true}}");

        // getNextStartedActivity takes each started intent off a queue, so null on the second call
        // shows that only one activity was started.
        assertEquals(Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(supportCalls.isEmpty());
    }

    @Test
    public void contentNoHandlerTakesIsLeftAlone() {
        // An unknown kind and unparsable text both give false rather than throwing.
        assertFalse(LaunchDispatcher.dispatch(app, "{\"kind\":\"unknown\"}"));
        assertFalse(LaunchDispatcher.dispatch(app, "not json"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(supportCalls.isEmpty());
    }
}
