package com.obraren.sceneadsdk.support;

/**
 * Part of the SDK's string hiding: it decrypts nothing and hands its input back unchanged.
 */
class ByteDecryptor {

    static byte[] decrypt(byte[] data) {
        return data;
    }
}
