/*
 * Entry points for the app's crypto. sign hashes the content to a lowercase hex MD5 string and
 * signs that string with a DSA private key. encrypt RSA-encrypts content with the built-in public
 * key. Both load their key again on every call and return an empty string when a CryptoException
 * occurs.
 */
package com.fenrelix.aicontact.crypto.keys;

import com.fenrelix.aicontact.crypto.KeyLoader;
import com.fenrelix.aicontact.crypto.RsaEncryptor;
import com.fenrelix.aicontact.crypto.Signer;
import com.fenrelix.aicontact.crypto.exception.CryptoException;

import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;

public class AppCrypto {

    public static String privateKeyBase64 = "YOUR_RSA_PRIVATE_KEY";
    private static String publicKeyBase64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCppsuvsyz5rJC1GNSM2/HNYrRgt512oN6tJdVYbdnlKP8/Sey9afhFfr36ToKds8bAne7mlJGWB5DGcjodRzE+1CYMwkQ8RHR0+rVn3okGb/d3mnfLGjhtQNPL3/ZCzHNF/er0jVt2npgMQfryU46o/FXHC7r7sZ6UDfLaJicBnQIDAQAB";

    /**
     * Used only by sign when loading the private key.
     */
    public static final String KEY_ALGORITHM = "DSA";

    /**
     * 签名（先MD5，再用DSA私钥签名）
     */
    public static String sign(String content) {
        // Stays empty if loading the key or signing throws CryptoException, so callers cannot tell
        // a failure from an empty signature.
        String signValue = "";
        PrivateKey privateKey;
        try {
            privateKey = (PrivateKey) KeyLoader.loadKey("YOUR_DSA_PRIVATE_KEY", KEY_ALGORITHM, PrivateKey.class);
            // What gets signed is the 32-character hex digest text, not the raw content or the
            // digest bytes.
            signValue = Signer.sign(md5(content), privateKey);
        } catch (CryptoException e) {
            e.printStackTrace();
        }

        return signValue;
    }


    /**
     * 加密内容
     */
    public static String encrypt(String content) {
        // Empty string on failure. RsaEncryptor returns null for null or empty content, and that
        // null is returned as is.
        String encryptValue = "";
        PublicKey publicKey;
        try {
            publicKey = (PublicKey) KeyLoader.loadKey(publicKeyBase64, "RSA", PublicKey.class);
            encryptValue = RsaEncryptor.encrypt(content, publicKey);
        } catch (CryptoException e) {
            e.printStackTrace();
        }

        return encryptValue;
    }

    /**
     * 计算MD5，返回十六进制小写字符串；失败时返回null
     */
    public static String md5(String content) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            // Uses the platform default charset, so the digest depends on it for non-ASCII text.
            byte[] btInput = content.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The high nibble is shifted down and masked. For example, byte 0xAB is -85 and
                // widens to 0xFFFFFFAB; >>> 4 and & 0xf give 0xA, written as 'a', and the next
                // line adds 'b'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            // Any failure gives null, not an empty string.
            return null;
        }
    }
}
