package com.quicksdk.apiadapter.quickgame;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.valrevia.QGManager;

/**
 * Hands the game activity's lifecycle, as the aggregator reports it, to the channel SDK.
 */
public class ActivityAdapter implements IActivityAdapter {

    public static String TAG = "quickgame";

    private static final ActivityAdapter INSTANCE = new ActivityAdapter();

    public static ActivityAdapter getInstance() {
        return INSTANCE;
    }

    @Override
    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
        QGManager.onCreat(activity);
    }

    @Override
    public void onStart(Activity activity) {
        QGManager.onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        QGManager.onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        QGManager.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        QGManager.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        QGManager.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        QGManager.onDestroy(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        QGManager.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: requestCode == " + requestCode + ", resultCode == " + resultCode);
    }
}
