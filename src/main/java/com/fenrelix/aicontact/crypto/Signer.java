/*
 * Signs a UTF-8 string with a private key and returns the signature as Base64. sign does the
 * encoding, and signBytes runs the Signature steps init, update, sign in the order the API
 * requires.
 */
package com.fenrelix.aicontact.crypto;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;

import com.fenrelix.aicontact.crypto.exception.CryptoException;

public class Signer {
    /**
     * 功能简述：对数据进行签名，并返回base64编码的签名。
     *
     * @param data       要进行签名的字符串
     * @param privateKey 私钥
     * @throws CryptoException
     */
    public static String sign(String data, PrivateKey privateKey) throws CryptoException {
        try {
            // The Base64 result uses DEFAULT flags, so it contains line breaks.
            return Base64Utils.encode(signBytes(data.getBytes("UTF-8"), privateKey));
        } catch (UnsupportedEncodingException e) {
            throw new CryptoException("sign error UnsupportedEncodingException");
        }
    }

    /**
     * 功能简述：对字节数据进行签名
     *
     * @param data       要签名的数据内容
     * @param privateKey 私钥
     * @return 签名字节
     * @throws CryptoException
     */
    private static byte[] signBytes(byte[] data, PrivateKey privateKey) throws CryptoException {
        byte[] out;
        try {
            // The signature algorithm name is the key's own algorithm name, so a DSA key asks for
            // "DSA".
            Signature instance = Signature.getInstance(privateKey.getAlgorithm());
            instance.initSign(privateKey);
            instance.update(data);
            out = instance.sign();
            return out;
        } catch (SignatureException e) {
            throw new CryptoException("SignatureException");
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException("algorithm error");
        } catch (InvalidKeyException e) {
            throw new CryptoException("sign error,because key error");
        }
    }
}
