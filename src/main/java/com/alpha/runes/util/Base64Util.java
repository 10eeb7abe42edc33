/*
 * Wraps Android's Base64 codec with NO_WRAP, so encoded text has no line breaks, and builds random
 * strings that mix letters and digits.
 */
package com.alpha.runes.util;

import android.util.Base64;

public class Base64Util {

    public static final String CHARACTER = "utf-8";


    /**
     * getBytes() here uses the platform default charset.
     */
    public static String encode(String s) {
        return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }


    public static byte[] decode(String s) {
        return Base64.decode(s.getBytes(), Base64.NO_WRAP);

    }

    public static String createBigSmallLetterStrOrNumberRadom(int num){
        String result = "";
        for(int i=0;i<num;i++){
            // Codes span 65 to 122. For example, 94 is skipped and retried, 66 appends 'B' and 67
            // appends a random digit.
            int i1 = (int)(Math.random() * 58 + 65);
            // 跳过 '[' 到 '`' 之间的非字母字符，本轮不计数
            if(i1 >= 91 && i1 <= 96){
                i -= 1;
            }
            if (i1 >= 91 && i1 <= 96){

            }
            else{
                // Only even codes become letters, such as 'B' or 'b', never 'A' or 'a'.
                if( i1%2 == 0){
                    result += (char)i1;
                }else {
                    result += (int)(Math.random() * 10);
                }
            }
            }
        return result;
    }
}
