/*
 * Encrypts and decrypts strings with AES, using a key that is never stored but is rebuilt on each
 * call from the MD5 hash of device identifiers. Both encrypt and decrypt get the key from
 * generateKeyFromDevice, which joins the Android ID and four build fields into one string and
 * hashes it to 16 bytes. Ciphertext travels as Base64 without line wrapping, and both methods
 * return null on any failure.
 */
package com.valrevia.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESDeviceCipher {

    /**
     * AES 加密（设备唯一密钥，不用SD卡）
     */
    public static String encrypt(Context context, String plainText) {
        try {
            // The key comes from the device's current values, so text encrypted under different
            // values, such as on another device, fails to decrypt and yields null.
            SecretKeySpec key = generateKeyFromDevice(context);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * AES 解密（设备唯一密钥，不用SD卡）
     */
    public static String decrypt(Context context, String cipherText) {
        try {
            SecretKeySpec key = generateKeyFromDevice(context);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            // Input must be unwrapped Base64, as encrypt produces it; bad padding or a different
            // key makes doFinal throw, and the caller gets null.
            byte[] decodedBytes = Base64.decode(cipherText, Base64.NO_WRAP);
            byte[] decrypted = cipher.doFinal(decodedBytes);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据设备特征生成固定16字节密钥
     */
    private static SecretKeySpec generateKeyFromDevice(Context context) {
        String deviceInfo = generateDeviceFingerprint(context);
        byte[] keyBytes = md5Bytes(deviceInfo); // 16 bytes MD5
        return new SecretKeySpec(keyBytes, "AES");
    }

    /**
     * 获取设备指纹（Android ID + 品牌 + 型号 + 设备名 + 系统指纹）
     */
    private static String generateDeviceFingerprint(Context context) {
        StringBuilder sb = new StringBuilder();
        // A null Android ID is appended as the text "null", so a fingerprint string still forms.
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        sb.append(androidId);

        sb.append("|").append(Build.BRAND);
        sb.append("|").append(Build.MODEL);
        sb.append("|").append(Build.DEVICE);
        sb.append("|").append(Build.FINGERPRINT);

        return sb.toString();
    }

    private static byte[] md5Bytes(String str) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return md5.digest(str.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Keeps the key at 16 bytes, so SecretKeySpec still receives an AES-128-sized key.
            return new byte[16];
        }
    }
}
