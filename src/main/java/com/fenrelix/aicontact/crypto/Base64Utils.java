package com.fenrelix.aicontact.crypto;

import android.util.Base64;

public class Base64Utils {
    /**
     * Base64编码
     */
    public static String encode(byte[] b) {
        String s = Base64.encodeToString(b, Base64.DEFAULT);
        return s;
    }

    /**
     * Base64解码
     */
    public static byte[] decode(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return bytes;

    }
}
