/*
 * Ends the inherited splash screen by returning result code 30201 to the caller and closing.
 */
package com.quicksdk.apiadapter.quickgame;

import com.valrevia.NutGameSplashActivity;

public class ChannelSplashActivity extends NutGameSplashActivity{

    @Override
    public void onSplashStop() {
        setResult(30201);
        finish();
    }
}
