/* Stand-in for the aggregator SDK's (QuickSDK) channel contract: the game's lifecycle, handed to the channel. */
package com.quicksdk.apiadapter;

import android.app.Activity;
import android.content.Intent;

public interface IActivityAdapter {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
