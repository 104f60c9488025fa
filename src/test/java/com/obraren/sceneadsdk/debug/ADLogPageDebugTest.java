/*
 * A Robolectric test of the log settings page. With debug enabled, constructing ADLogPageDebug
 * starts DebugToolsActivity, which the test launches from the started intent before collecting
 * every Switch in its view tree, one per LogConfigE value. Unchecking all switches stops
 * LogUtils.logd from printing under USER_TAG's tag. Clicking the switch at USER_TAG's ordinal lets
 * the messages through again, as ShadowLog's recorded messages show.
 */
package com.obraren.sceneadsdk.debug;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.obraren.debugtools.DebugToolsActivity;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.log.LogConfigE;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ADLogPageDebugTest {

    @Test
    public void aSwitchOnThePageChangesWhatLogUtilsFilters() {
        Application app = RuntimeEnvironment.getApplication();
        AdCoreContext.init(app, new SceneAdParams().setDebug(true));
        // The only effect used here is the DebugToolsActivity intent the constructor starts; the
        // next line replays it.
        new ADLogPageDebug(Robolectric.buildActivity(Activity.class).setup().get());
        View page = Robolectric.buildActivity(DebugToolsActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get().getWindow().getDecorView();
        List<Switch> switches = new ArrayList<>();
        findSwitches(page, switches);
        assertEquals(LogConfigE.values().length, switches.size());

        String tag = LogConfigE.USER_TAG.getValue();
        LogUtils.logd(tag, "on by default");
        for (Switch logSwitch : switches) {
            if (logSwitch.isChecked()) {
                logSwitch.performClick();
            }
        }
        LogUtils.logd(tag, "switched off");
        // This picks the switch by enum ordinal, which relies on the switches appearing in view
        // order matching LogConfigE's declaration order.
        switches.get(LogConfigE.USER_TAG.ordinal()).performClick();
        LogUtils.logd(tag, "switched on");

        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logged.add(item.msg);
        }
        // ShadowLog also holds earlier output, so only the last two messages are compared, and
        // "switched off" must be absent from the whole log.
        assertEquals(List.of("on by default", "switched on"), logged.subList(logged.size() - 2, logged.size()));
        assertEquals(-1, logged.indexOf("switched off"));
    }

    /**
     * Collects switches depth-first in child order and does not descend into a Switch itself.
     */
    private static void findSwitches(View view, List<Switch> found) {
        if (view instanceof Switch) {
            found.add((Switch) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findSwitches(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
