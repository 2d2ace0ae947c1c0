/*
 * Thin wrappers over Android Base64 using DEFAULT flags, so encoded text contains line breaks and
 * decoding accepts them.
 */
package com.fenrelix.aicontact.crypto;

import android.util.Base64;

public class Base64Utils {
    /**
     * Base64编码
     */
    public static String encode(byte[] b) {
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Base64解码
     */
    public static byte[] decode(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);

    }
}
