/*
 * Stand-in for the aggregator SDK's (QuickSDK) splash: shows the game's background colour, starts the
 * channel's splash (ChannelSplashActivity) for a result, and calls onSplashStop() when it returns.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public abstract class QuickSdkSplashActivity extends Activity {

    private static final int REQUEST_CHANNEL_SPLASH = 30200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View background = new View(this);
        background.setBackgroundColor(getBackgroundColor());
        setContentView(background);
        try {
            Intent intent = new Intent(this, Class.forName(QuickSDK.CHANNEL_PACKAGE + "ChannelSplashActivity"));
            startActivityForResult(intent, REQUEST_CHANNEL_SPLASH);
        } catch (ClassNotFoundException e) {
            onSplashStop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHANNEL_SPLASH) {
            onSplashStop();
        }
    }

    public abstract void onSplashStop();

    public abstract int getBackgroundColor();
}
