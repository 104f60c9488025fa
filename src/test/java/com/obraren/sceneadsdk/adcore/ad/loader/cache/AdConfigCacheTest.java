/*
 * Checks that AdConfigCache stores position configs and ad source ids, and checks the RSA
 * decryption the ids depend on. The first test clears the SourceManager singleton by reflection,
 * then stores a config and reads it back. It then writes id JSON straight into MMKV and checks
 * that AdSourceConfigManager and SourceManager take it up. The second test makes its own key pair
 * and encrypts a 160-byte message in two blocks, so RSAUtils.decryptByPrivate must join the
 * decrypted blocks.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.core.AdCoreContext;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SourceManager;
import com.obraren.sceneadsdk.adcore.utils.common.MMKVUtils;
import com.obraren.sceneadsdk.adsourceconfig.AdSourceConfigManager;
import com.obraren.sceneadsdk.encode.RSAUtils;

import codec.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class AdConfigCacheTest {

    @Test
    public void configsAreStoredAndTheNetworksOfTheStoredIdsAreRegistered() throws Exception {
        // instance is SourceManager's private static singleton field. Setting it to null keeps the
        // init below from reusing a manager, and its sources, left by another test.
        Field instance = SourceManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AdCoreContext.init(RuntimeEnvironment.getApplication(), new SceneAdParams());
        PositionConfigBean config = new PositionConfigBean();
        config.setStgId("stg-1");
        AdConfigCache.savePositionConfig("pos", config);
        assertEquals("stg-1", AdConfigCache.loadPositionConfig("pos").getStgId());
        // A config read back from the cache is marked isCache.
        assertTrue(AdConfigCache.loadPositionConfig("pos").isCache());

        // the SDK's private key is hidden: ids sent encrypted do not decrypt here, and none are stored
        AdConfigCache.saveAdSourceIds("aWRz");
        // reset comes before each check so that getInstance reflects what is stored at that
        // moment.
        AdSourceConfigManager.reset();
        assertTrue(AdSourceConfigManager.getInstance().getAllConfigs().isEmpty());

        // ids as saveAdSourceIds stores them once decrypted
        MMKVUtils.mmkvWithID(StringDecoder.decode(""))
                .encode(StringDecoder.decode(""), "[{\"platform\":\"vivo\",\"appId\":\"v-1\"}]");
        AdSourceConfigManager.reset();
        // The lookup uses the upper-case key, though the stored platform is lower-case.
        assertEquals("v-1", AdSourceConfigManager.getInstance().getConfig("VIVO").appId);
        // checkDynamicIds registers a source for the stored id, and getAdSource then finds it by
        // the lower-case type.
        SourceManager.getInstance().checkDynamicIds();
        assertNotNull(SourceManager.getInstance().getAdSource("vivo"));
    }

    @Test
    public void aMessageOfTwoBlocksDecryptsWithTheGivenPrivateKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key gives 128-byte RSA blocks, and PKCS1 padding fits at most 117 plain bytes
        // in one. The 160 bytes are therefore split into 100 and 60, giving 256 bytes of cipher
        // text.
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pair.getPublic());
        byte[] message = "ids ".repeat(40).getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
        encrypted.write(cipher.doFinal(message, 0, 100));
        encrypted.write(cipher.doFinal(message, 100, message.length - 100));

        // Cipher text and key both go in as Base64 strings; getEncoded gives the private key in
        // PKCS#8 form.
        assertEquals("ids ".repeat(40), RSAUtils.decryptByPrivate(Base64.encodeToString(encrypted.toByteArray(),
                Base64.DEFAULT), Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.DEFAULT)));
    }
}
