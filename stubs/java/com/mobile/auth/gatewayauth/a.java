// Stand-in for the phone-number sign-in SDK's obfuscated error reporter com.mobile.auth.gatewayauth.a
// (not served), as com/mobile/auth/ab/b.java calls it: logs the throwable.
package com.mobile.auth.gatewayauth;

import android.util.Log;

public class a {
    public static void a(Throwable e) {
        Log.e("gatewayauth", "error", e);
    }
}
