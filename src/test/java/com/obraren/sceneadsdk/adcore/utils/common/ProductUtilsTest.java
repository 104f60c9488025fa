/*
 * Robolectric tests of static helpers: ProductUtils' product-id mapping and reward-unit caching,
 * AdReflectVersionUtils for an unknown ad source, and Base64Cipher decoding. The tests write the
 * statics QZX_PRD_ID and sRewardUnit directly, so their results depend on that shared state.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.obraren.sceneadsdk.adcore.ad.loader.AdReflectVersionUtils;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.support.Base64Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProductUtilsTest {

    @Test
    public void mainPrdidIsTheRangesOwnOrTheGivenId() {
        // With QZX_PRD_ID set to "14000", the id "14321" maps to "14000", while "20000" and the
        // non-numeric "abc" come back unchanged.
        ProductUtils.QZX_PRD_ID = "14000";
        assertEquals("14000", ProductUtils.getMainPrdid("14321"));
        assertEquals("20000", ProductUtils.getMainPrdid("20000"));
        assertEquals("abc", ProductUtils.getMainPrdid("abc"));
    }

    @Test
    public void rewardUnitComesFromTheParamsOnceAndIsKept() {
        // Clearing the cache makes the first getRewardUnit read "coins" from the params. The later
        // init with "gems" is ignored because the cached value is kept, while isQzx follows the
        // current prdid: true for "14001", false for "1".
        ProductUtils.sRewardUnit = null;
        AdCoreContext.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setPrdid("14001").setRewardUnit("coins"));
        assertEquals("coins", ProductUtils.getRewardUnit());
        assertTrue(ProductUtils.isQzx());

        AdCoreContext.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setPrdid("1").setRewardUnit("gems"));
        assertEquals("coins", ProductUtils.getRewardUnit());
        assertFalse(ProductUtils.isQzx());
    }

    @Test
    public void versionInfoOfAnUnknownSourceIsEmpty() {
        assertNull(AdReflectVersionUtils.getVersionInfo("unknown").getVersionName());
        assertNull(AdReflectVersionUtils.reflectVersionInfoByAdSource("unknown"));
    }

    @Test
    public void base64CipherGivesNullWhileItsCharsetNameIsHidden() {
        // Even valid Base64 of "text" decodes to null here.
        assertNull(Base64Cipher.decodeString(Base64.encodeToString("text".getBytes(), Base64.DEFAULT)));
    }
}
