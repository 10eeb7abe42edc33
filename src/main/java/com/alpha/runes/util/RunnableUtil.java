/*
 * Prepares stored preferences, then starts RunesManager with fixed channel and app keys and
 * floatBall set to "1". It shows the floating ball once initialisation succeeds and logs the
 * status message if it fails. The Activity passed to the constructor is used both for preferences
 * and for posting the failure log to the UI thread.
 */
package com.alpha.runes.util;

import android.app.Activity;
import android.util.Log;

import com.alpha.runes.enu.RunesStatusCode;
import com.alpha.runes.view.RunesManager;

import java.util.HashMap;

public class RunnableUtil implements Runnable {

    Activity mContext;
    HashMap<String, String> map;
    byte[] decode = "".getBytes();

    public RunnableUtil(Activity mContext) {
        this.mContext = mContext;
    }



    @Override
    public void run() {
        Log.e("RunnableUtil.init", "RunnableUtil.init1");
        PreferencesUtil.saveString(mContext, "alpha_runes_speed_show", "1");
        // Whatever was stored, the flag ends up true; the read only avoids a write when it is
        // already set.
        boolean alpha_runes_tool_type = PreferencesUtil.getBoolean(mContext, "alpha_runes_tool_type", false);
        if(!alpha_runes_tool_type) {
            PreferencesUtil.saveBoolean(mContext, "alpha_runes_tool_type", true);
        }
        PreferencesUtil.saveBoolean(mContext, "alpha_runes_speed_type", false);
        map = new HashMap();
        map.put("channelCode", "YOUR_CHANNEL_CODE");
        map.put("appKey", "YOUR_APP_KEY");
        map.put("floatBall", "1");
        Log.e("RunnableUtil.init", "RunnableUtil.init2");
        RunesManager.getInstance().init(map, mContext, new RunesManager.InitRunesManagerCallback(){

            @Override
            public void onSuccess() {
                Log.e("RunnableUtil.init", "RunnableUtil.init3");
                RunesManager.getInstance().showFloatBall(mContext);
            }

            @Override
            public void onFailed(final RunesStatusCode runesStatusCode) {
                // Failure logging is posted to the UI thread, while onSuccess calls showFloatBall
                // on whichever thread the callback arrives on.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("RunnableUtil.init", "RunnableUtil.init4");
                        Log.e("RunnableUtil.init", runesStatusCode.getMsg());
                    }
                });

            }

        });
    }
}
