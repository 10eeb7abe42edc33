/*
 * Checks an installed package's signing certificate: it takes an MD5 hash of the first signature,
 * encodes it as Base64 and compares the text with a fixed expected string. A missing package
 * yields false.
 */
package com.alpha.runes.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureVerifier {
    private static final String CORRECT_SIGNATURE = "YOUR_CORRECT_SIGNATURE_HERE";

    public static boolean verifySignature(PackageManager packageManager, String packageName) {
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Only the first entry of signatures is examined; any further signers are ignored.
            Signature signature = packageInfo.signatures[0];
            String signatureHash = getSignatureHash(signature);
            return signatureHash.equals(CORRECT_SIGNATURE);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("SignatureVerifier", "Package not found", e);
            return false;
        }
    }

    private static String getSignatureHash(Signature signature) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(signature.toByteArray());
            byte[] digest = md.digest();
            // Base64.DEFAULT ends the text with a line break, so the expected constant must match
            // that exact encoded form, newline included.
            return Base64.encodeToString(digest, Base64.DEFAULT);
        } catch (NoSuchAlgorithmException e) {
            Log.e("SignatureVerifier", "MD5 algorithm not found", e);
            return null;
        }
    }
}
