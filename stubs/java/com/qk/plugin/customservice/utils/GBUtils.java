// Stand-in for the customer-service plugin's com.qk.plugin.customservice.utils.GBUtils (not served):
// asks the PackageManager whether an app is installed.
package com.qk.plugin.customservice.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class GBUtils {
    private static final GBUtils INSTANCE = new GBUtils();

    public static GBUtils getInstance() {
        return INSTANCE;
    }

    public boolean checkAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
