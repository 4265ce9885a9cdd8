/*
 * Computes the MD5 digest of a string's bytes as 32 lowercase hex characters. It returns null if
 * anything fails, including a null input.
 */
package com.tortavan.jxb.util;

import java.security.MessageDigest;

public class Md5Util {
    /**
     * MD5 摘要算法，返回小写十六进制字符串，失败时返回 null
     */
    public static final String md5(String s) {

        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            byte[] strTemp = s.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char hex[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte b = md[i];
                // Each byte yields two characters, high nibble first. The & 0xf mask removes the
                // sign bits that >>> shifts in, so the byte 0xAB gives "ab".
                hex[k++] = hexDigits[b >>> 4 & 0xf];
                hex[k++] = hexDigits[b & 0xf];
            }
            return new String(hex);
        } catch (Exception e) {
            return null;
        }
    }

}
