/*
 * Converts strings to and from Base64 of their UTF-8 bytes using Android's DEFAULT flags, so
 * encoded text contains line breaks.
 */
package com.valrevia.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Utils {

    /**description:Base64 编码
     */
    public static String encode(String str) {
        String encodeStr = null;
        try
        {
            encodeStr = new String(Base64.encode(str.getBytes("utf-8"),Base64.DEFAULT));
        }
        catch (UnsupportedEncodingException e) {
        }
        return encodeStr;
    }

    /**description:Base64 解码
     */
    public static String decode(String str) {
        String decodedStr = null;
        try
        {
            // The decoded bytes are turned back into text with the platform default charset, and a
            // null input throws rather than returning null.
            decodedStr = new String(Base64.decode(str.getBytes("utf-8"),Base64.DEFAULT));
        }
        catch (UnsupportedEncodingException e) {
        }
        return decodedStr;

    }
}
