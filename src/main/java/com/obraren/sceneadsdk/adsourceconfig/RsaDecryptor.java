/*
 * Decrypts RSA-encrypted strings by passing them to RSAUtils.decryptByPrivate with a private key
 * held as a constant, decoded once when the class loads.
 */
package com.obraren.sceneadsdk.adsourceconfig;

import base.text.codec.StringDecoder;

import com.obraren.sceneadsdk.encode.RSAUtils;

/**
 *
 * 解密数据工具类
 */
public class RsaDecryptor {


    /**
     * RSA私钥
     */
    private static final String PRIVATE_KEY = StringDecoder.decode("");

    /**
     * 使用私钥对data进行解密
     *
     * @param data data加密后的字符串
     * @return 解密之后的字符串
     */
    public static String decrypt(String data) {
        return RSAUtils.decryptByPrivate(data, PRIVATE_KEY);
    }
}
