/*
 * Turns a Base64 key string into a java.security Key for a given algorithm, using X.509 encoding
 * for public keys and PKCS#8 for private keys. Which spec is used depends only on the class passed
 * in.
 */
package com.fenrelix.aicontact.crypto;

import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import com.fenrelix.aicontact.crypto.exception.CryptoException;

public class KeyLoader {
    /**
     * 解析公钥、私钥字符串成公钥、私钥的对象
     *
     * @param keyString 密钥字符串（经过base64编码）
     * @param algorithm 密钥算法
     * @param keyType   密钥类型，目的是判断公钥、私钥
     * @throws CryptoException
     */
    public static Key loadKey(String keyString, String algorithm, Class<?> keyType) throws CryptoException {
        // Only the two checked exceptions below become CryptoException; any other exception, such
        // as one from Base64 decoding, passes through unchanged.
        try {
            byte[] keyBytes = Base64Utils.decode(keyString);

            KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
            Key key = null;
            // The class is compared by identity, so only PublicKey.class or PrivateKey.class
            // selects a branch; any other class, including a concrete key class, leaves key null
            // and null is returned.
            if (keyType == PublicKey.class) {
                //公钥
                X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
                key = keyFactory.generatePublic(keySpec);
            } else if (keyType == PrivateKey.class) {
                //私钥
                PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
                key = keyFactory.generatePrivate(keySpec);
            }
            return key;
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException("algorithm is error");
        } catch (InvalidKeySpecException e) {
            throw new CryptoException("InvalidKeySpecException this method is pubkey");
        }

    }
}
