/*
 * Encrypts a UTF-8 string with RSA/PKCS#1 padding in chunks and returns the joined ciphertext as
 * Base64. encrypt sets up the cipher, and encryptBlocks feeds it one chunk per doFinal call.
 */
package com.fenrelix.aicontact.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;

import javax.crypto.Cipher;

import com.fenrelix.aicontact.crypto.exception.CryptoException;

/**
 * 获取一个Rsa公钥/私钥加密类
 */
public class RsaEncryptor {
    /**
     * 功能描述：使用key加密
     *
     * @param data     要被加密的数据
     * @param keyValue 公钥/私钥
     */
    public static String encrypt(String data,Key keyValue) throws CryptoException {
        // Null or empty input gives null rather than an empty ciphertext.
        if (null == data || data.equals("")) {
            return null;
        }

        try {
            byte[] in = data.getBytes("UTF-8");
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");//获取一个RSA(PKCS#1填充)的Cipher密码转换对象
            cipher.init(Cipher.ENCRYPT_MODE, keyValue);
            byte[] out = encryptBlocks(in, cipher);
            return Base64Utils.encode(out);
        } catch (InvalidKeyException e) {
            throw new CryptoException("invalid key");
        } catch (CryptoException e) {
            throw e;
        } catch (Exception e) {
            throw new CryptoException("encrypt error");
        }
    }

    private static byte[] encryptBlocks(byte[] in, Cipher cipher) throws CryptoException {
        // Chunk sizes assume a 1024-bit key: 128-byte output blocks and 117 plaintext bytes each,
        // since PKCS#1 padding takes 11 bytes. For example, 300 input bytes are sent as 117, 117
        // and 66, giving 3 × 128 = 384 output bytes.
        int keysize = 1024;
        int reserveSize = 11;
        int blocksize = keysize / 8;
        int encryptblocksize = blocksize - reserveSize;
        int inputLen = in.length;
        int offset = 0;
        byte[] resultBytes = {};
        byte[] cache = {};
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        while (inputLen - offset > 0) {
            try {
                if (inputLen - offset > encryptblocksize) {
                    // Each doFinal encrypts one chunk on its own and leaves the cipher ready for
                    // the next one.
                    cache = cipher.doFinal(in, offset, encryptblocksize);
                    offset += encryptblocksize;
                } else {
                    cache = cipher.doFinal(in, offset, inputLen - offset);
                    offset = inputLen;
                }
                byteArrayOutputStream.write(cache, 0, cache.length);
            } catch (Exception e) {
                throw new CryptoException("devide encrypt error");
            }
        }
        resultBytes = byteArrayOutputStream.toByteArray();
        try {
            byteArrayOutputStream.close();
        } catch (IOException e) {

        }
        return resultBytes;
    }
}
