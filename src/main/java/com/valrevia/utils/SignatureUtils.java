package com.valrevia.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;

public class SignatureUtils {

    /**
     * 获取签名证书主体的规范名称 (CANONICAL 格式)
     */
    public static String getSignatureOU(Context context) {
        try {
            Signature signature = getSignature(context);
            X509Certificate certificate = loadCertificate(signature);

            X500Principal dnPrincipal = certificate.getSubjectX500Principal();
            return dnPrincipal.getName(X500Principal.CANONICAL);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取签名对象 (取第一个签名)
     */
    private static Signature getSignature(Context context) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        return info.signatures[0];
    }

    /**
     * 将签名转换为 X509Certificate
     */
    private static X509Certificate loadCertificate(Signature signature) throws Exception {
        CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
        ByteArrayInputStream stream = new ByteArrayInputStream(signature.toByteArray());
        return (X509Certificate) certFactory.generateCertificate(stream);
    }

}
