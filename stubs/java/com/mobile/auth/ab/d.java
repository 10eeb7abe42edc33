// Stand-in for the phone-number sign-in SDK's obfuscated exception logger com.mobile.auth.ab.d
// (not served), as com/mobile/auth/ab/b.java calls it: logs the exception.
package com.mobile.auth.ab;

import android.util.Log;

public class d {
    public static void a(Exception e) {
        Log.e("gatewayauth", "exception", e);
    }
}
