/*
 * Shows the QuickSDK splash screen on a white background; when the splash stops it starts
 * QuDaoActivity and finishes itself, so it leaves the back stack.
 */
package com.calrania.Ogre.xtxj;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {


	private SharedPreferences sharedPreferences;
	private static final String KEY_VALUE = "wh2Privacy";


	@Override
	public void onSplashStop() {
			Intent intent = new Intent(SplashActivity.this, QuDaoActivity.class);
			startActivity(intent);
			SplashActivity.this.finish();

	}

	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}



}
