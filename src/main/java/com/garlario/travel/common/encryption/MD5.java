package com.garlario.travel.common.encryption;

import java.nio.charset.StandardCharsets;

/**
 * MD5 of a string (e.g. passwordkey = MD5(account + password)).
 */
public class MD5 {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of the string.
     */
    public static String getMD5(String str) {
        return com.garlario.travel.common.tools.MD5.getMessageDigest(str.getBytes(StandardCharsets.UTF_8));
    }
}
