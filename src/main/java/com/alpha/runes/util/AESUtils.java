package com.alpha.runes.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens the "data" field of the speed server's answers: Base64 of AES/ECB/PKCS5Padding with the
 * key the server shares with the module. Anything that does not open gives "".
 */
public class AESUtils {
    private static final String KEY = "alpha.runes.data";

    public static String decrypt(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] plain = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e("AESUtils", "decrypt failed: " + e);
            return "";
        }
    }
}
