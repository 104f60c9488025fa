/*
 * Turns a Base64 string into text: decodes it, passes the bytes through ByteDecryptor and builds a
 * String with a decoded charset name.
 */
package com.obraren.sceneadsdk.support;

import android.util.Base64;

import codec.strings.decode.StringDecoder;

import java.io.UnsupportedEncodingException;

public class Base64Cipher {

    public static byte[] decrypt(byte[] data) {
        return ByteDecryptor.decrypt(data);
    }

    public static String decodeString(String inputStr) {
        String result = null;
        try {

            byte[] data = decrypt(Base64.decode(inputStr, Base64.DEFAULT));
            // Returns null when the charset is not supported.
            result = new String(data, StringDecoder.decode(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
}
