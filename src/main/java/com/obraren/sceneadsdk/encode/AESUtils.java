package com.obraren.sceneadsdk.encode;

import android.util.Base64;

import com.obraren.sceneadsdk.adcore.core.AdCoreContext;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with the key the host app gives in SceneAdParams.setAesKey (16, 24 or 32 bytes).
 */
public class AESUtils {

    /**
     * @return the Base64 of the text encrypted with AES/ECB/PKCS5Padding
     * @throws Exception when no key is given or it is not a valid AES key
     */
    public static String encrypt(String text) throws Exception {
        String key = AdCoreContext.getParams() == null ? null : AdCoreContext.getParams().getAesKey();
        if (key == null) {
            throw new IllegalStateException("no AES key given");
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
