// Stand-in for ByteDance's com.bytedance.hume.readapk.HumeSDK (not served): the Hume channel reader.
// This build carries no Hume channel, so getChannel gives "" and InitManager goes on to Walle.
package com.bytedance.hume.readapk;

import android.content.Context;
import android.util.Log;

public class HumeSDK {
    public static String getChannel(Context context) {
        Log.d("hume", "no Hume channel in " + context.getPackageCodePath());
        return "";
    }
}
