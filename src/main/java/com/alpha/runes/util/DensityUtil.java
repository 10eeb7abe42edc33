/*
 * Converts lengths between dp, sp and pixels using the current Resources display metrics, and
 * reports the aspect ratio, tablet class, width in dp, font scale and density ratio of the screen.
 * The simple converters multiply or divide by density or scaledDensity and round half up. dpToPx,
 * dpToSp and dpToSp_init start from the same metrics and call isTablet to pick a phone or tablet
 * rule table, where fixed resolution and density combinations override the factor. Every method
 * reads the live Context configuration on each call and keeps no state, so results follow rotation
 * and configuration changes.
 */
package com.alpha.runes.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

public class DensityUtil {

    /**
     * Multiplies by the display density and rounds half up by adding 0.5 before the int cast
     * truncates; for example density 2.0 and 10.25 dp give 20.5 + 0.5 = 21. The rounding is only
     * symmetric for non-negative input, because the cast truncates toward zero.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px: divides pixels by density, then rounds the same way. With density 2.0, 45
     * px gives 22.5 + 0.5 = 23 dp.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Uses scaledDensity rather than density, so the user's font size setting is included in the
     * division.
     */
    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * Multiplies by scaledDensity and rounds half up; with scaledDensity 2.0, 15.2 sp gives 30.4 +
     * 0.5 = 30.9, which truncates to 30 px.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Returns width divided by height of the default display, so the value depends on the current
     * orientation. A portrait 1080 x 1920 screen gives 0.5625, and the same screen in landscape
     * gives about 1.78.
     */
    public static float getScreenRatio(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dis = new DisplayMetrics();
        // Fills a fresh DisplayMetrics from the display; the app's resource metrics are not used
        // here.
        display.getMetrics(dis);
        float scaleWidth = (float) dis.widthPixels;
        float scaleHeight = (float) dis.heightPixels;
        // Float division, so a zero height yields Infinity or NaN rather than an exception.
        return scaleWidth/scaleHeight;
    }
    /**
     * Like dip2px, but the density is first overridden by a per-device rule table chosen by
     * isTablet, width, height and density. widthPixels and heightPixels follow the current
     * orientation, so most rules come as mirrored portrait and landscape pairs. If no rule
     * matches, the plain density is used.
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        int dsW = getScreenWidthDp(context);
        float fontScale =  getDisplayScale(context);
        // Phones: adjust the density for known resolution/density combinations
        if(!isTablet(context)) {
            // Rules are tested in order and the first match wins, so a later rule with an
            // overlapping range only sees screens that every earlier rule rejected. The exact
            // equality tests on the float density only match values that are exactly 3, 2, 1.375
            // and so on.
            if((screenWidth == 1080 && screenHeight == 1920 && scale == 3)
                || (screenWidth == 1920 && screenHeight == 1080 && scale == 3)) {
                scale *= 0.95f;
            }
            else if((screenWidth == 900 && screenHeight == 1600 && scale == 2)
                    || (screenWidth == 1600 && screenHeight == 900 && scale == 2)) {
                // A compound assignment with a double literal is computed in double and narrowed
                // back to float implicitly, so no cast is needed.
                scale *= 1.25;
            }
            else if(screenWidth == 720 && screenHeight == 1280 && scale == 2) {
                scale *= 1.05f;
            }
            else if(screenWidth == 1280 && screenHeight == 720 && scale == 2) {
                scale *= 0.95f;
            }
            else if((screenWidth == 540 && screenHeight == 960 && scale == 1.375)
                    || (screenWidth == 960 && screenHeight == 540 && scale == 1.375)) {
                scale *= 1.0;
            }
            else if((screenWidth == 540 && screenHeight == 960 && scale == 1.5)) {
                scale *= 1.075f;
            }
            else if((screenWidth == 960 && screenHeight == 540 && scale == 1.5)) {
                scale *= 0.95f;
            }
            else if(screenWidth >= 2100 && screenWidth <= 2300 && screenHeight > 1000 && screenHeight < 1200 && scale >= 2.5 && scale < 3) {
                scale *= 1.0;
            }
            else if(screenWidth >= 1000 && screenWidth <= 1100 && screenHeight > 2100 && screenHeight < 2300 && scale >= 2.5 && scale < 3) {
                scale *= 1.1f;
            }
            else if(screenWidth >= 1100 && screenWidth <= 1200 && screenHeight > 2500 && screenHeight < 2600 && scale >= 3 && scale < 3.5) {
                scale *= 1.0f;
            }
            else if(screenWidth >= 2500 && screenWidth <= 2600 && screenHeight > 1100 && screenHeight < 1200 && scale >= 3 && scale <= 3.5) {
                // From this rule on, many branches assign an absolute density instead of scaling
                // the measured one, so the result no longer depends on the exact density inside
                // the matched range.
                scale = 3.0f;
            }
            else if(screenWidth >= 1000 && screenWidth <= 1200 && screenHeight >= 2300 && screenHeight <= 2400 && scale >= 3 && scale <= 3.5) {
                scale = 3.0f;
            }
            else if(screenWidth >= 2300 && screenWidth <= 2400 && screenHeight >= 1000 && screenHeight <= 1200 && scale >= 3 && scale <= 3.5) {
                scale = 3.0f;
            }
            else if(screenWidth >= 2200 && screenWidth <= 2400 && screenHeight >= 1000 && screenHeight <= 1200 && scale >= 3 && scale <= 3.5) {
                scale = 3.0f;
            }
            else if(screenWidth >= 1000 && screenWidth <= 1200 && screenHeight >= 2200 && screenHeight <= 2400 && scale >= 3 && scale <= 3.5) {
                scale = 3.0f;
            }
            else if(screenWidth >= 1400 && screenWidth <= 1600 && screenHeight >= 3100 && screenHeight <= 3300 && scale >= 3 && scale <= 3.5) {
                scale = 4.0f;
            }
            else if(screenWidth >= 3000 && screenWidth <= 3200 && screenHeight >= 1400 && screenHeight <= 1600 && scale >= 3 && scale <= 3.5) {
                scale = 4.0f;
            }
            else if(screenWidth >= 2200 && screenWidth <= 2400 && screenHeight >= 1000 && screenHeight <= 1200 && scale >= 2 && scale <= 3) {
                scale = 2.65f;
            }
        }else {
            // Tablets: adjust the density for known resolution/density combinations
            if(screenWidth == 900 && screenHeight == 1600 && scale == 1.5) {
                // Tablet table: same first-match-wins order. Here the combinations raise the
                // measured density, because tablets report lower densities for the same
                // resolutions.
                scale *= 1.5;
            }
            else if((screenWidth == 1600 && screenHeight == 900 && scale == 1.5)
                    || (screenWidth == 1600 && screenHeight == 900 && scale == 2)) {
                scale *= 1.25;
            }
            else if((screenWidth == 900 && screenHeight == 1600 && scale == 2)
                    || (screenWidth == 1080 && screenHeight == 1920 && scale == 1.75)) {
                scale *= 1.75;
            }
            else if((screenWidth == 1920 && screenHeight == 1080 && scale == 1.75)) {
                scale *= 1.25;
            }
            else if((screenWidth == 720 && screenHeight == 1280 && scale == 1.5)) {
                scale *= 1.375;
            }
            else if((screenWidth == 1280 && screenHeight == 720 && scale == 1.5)
                    || (screenWidth == 540 && screenHeight == 960 && scale == 1.5)) {
                scale *= 1.2f;
            }
            else if((screenWidth == 540 && screenHeight == 960 && scale == 1)) {
                scale *= 1.65;
            }
            else if((screenWidth == 960 && screenHeight == 540 && scale == 1)) {
                scale *= 1.35;
            }
            else if(screenHeight >= 3100 && screenHeight < 3300 && screenWidth > 1400 && screenWidth < 1500 && scale >= 2 && scale <= 3) {
                scale = 3.75f;
            }
            else if(screenHeight >= 1400 && screenHeight < 1500 && screenWidth > 3100 && screenWidth < 3300 && scale == 2.5) {
                scale = 3.25f;
            }
            else if(screenWidth >= 2300 && screenWidth <= 2400 && screenHeight >= 1000 && screenHeight <= 1200 && scale == 2) {
                scale = 2.5f;
            }
            else if(screenWidth >= 1000 && screenWidth <= 1200 && screenHeight >= 2300 && screenHeight <= 2400 && scale == 2) {
                scale = 3.25f;
            }
            else if(screenHeight >= 2400 && screenHeight < 2500 && screenWidth > 1000 && screenWidth < 1100) {
                scale = 3.0f;
            }
            else if(screenHeight >= 1000 && screenHeight < 1100 && screenWidth > 2300 && screenWidth < 2500) {
                scale = 3.1f;
            }
            else if(screenWidth > 800 && screenWidth < 900 && screenHeight > 1900 && screenHeight < 2000 && scale == 1.5) {
                scale = 2.6f;
            }
            else if(screenWidth > 1900 && screenWidth < 2000 && screenHeight > 800 && screenHeight < 900 && scale == 1.5) {
                scale = 2.0f;
            }
            else if(screenWidth > 1800 && screenWidth < 2000 && screenHeight > 800 && screenHeight < 900 && scale == 1.5) {
                scale = 2.5f;
            }
            else if(screenWidth > 700 && screenWidth < 800 && screenHeight > 1500 && screenHeight < 1620 && scale == 1.5) {
                scale = 2.1f;
            }
            else if(screenWidth > 1500 && screenWidth < 1700 && screenHeight > 700 && screenHeight < 800 && scale == 1.5) {
                scale = 1.7f;
            }
            else if(screenWidth > 1700 && screenWidth < 1850 && screenHeight > 750 && screenHeight < 850 && scale == 1.5) {
                scale *= 1.25;
            }
            else if(screenWidth > 750 && screenWidth < 850 && screenHeight > 1700 && screenHeight < 1850 && scale == 1.5) {
                scale *= 1.505f;
            }
            else if(scale == 2.5) {
                scale = 4.1f;
            }

        }

        // Same half-up rounding as dip2px. A 720 x 1280 phone at density 2 gets 2 × 1.05 ≈ 2.1, so
        // 20 dp gives 41.99… + 0.5, which truncates to 42 px.
        return (int) (dp * scale + 0.5f);

    }

    /**
     * Raw density with no override; 160 dpi screens report 1.0.
     */
    public static float getDensity(Context context) {
        return  context.getResources().getDisplayMetrics().density;

    }

    /**
     * Produces a text size from dp: the ratio scaledDensity / density carries the user's font
     * scale, and a per-device factor from the rule tables multiplies it. When the two densities
     * are equal, the result is dp × factor rounded half up.
     */
    public static int dpToSp(Context context, float dp) {
        // Debug output of the configuration font scale only; the computation below uses
        // scaledDensity instead.
        Log.d("nutgame", "fontScale: " + getFontScale(context));
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        float screenDensity = context.getResources().getDisplayMetrics().density;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        int dsW = getScreenWidthDp(context);

        // Factor used when no rule below assigns one
        float scale = 1.1f;
        // isTablet is read once and reused, because the tablet and phone tables share the variable
        // scale.
        boolean isTab = isTablet(context);
        if(isTab) {
            if(screenWidth == 900 && screenHeight == 1600 && screenDensity == 1.5) {
                scale = 1.25f;
            }
            else if((screenWidth == 1600 && screenHeight == 900 && (screenDensity == 1.5))) {
                scale = 1.1f;
            }
            else if((screenWidth == 1080 && screenHeight == 1920 && screenDensity == 1.75)) {
                scale = 1.2f;
            }
            else if((screenWidth == 1920 && screenHeight == 1080 && screenDensity == 1.75)) {
                scale = 1.1f;
            }
            else if((screenWidth == 720 && screenHeight == 1280 && screenDensity == 1.5)) {
                scale = 1.25f;
            }
            else if((screenWidth == 1280 && screenHeight == 720 && screenDensity == 1.5)) {
                scale = 1.1f;
            }
            else if(screenHeight >= 1400 && screenHeight < 1500 && screenWidth > 3100 && screenWidth < 3300 && (screenDensity >= 2) && (screenDensity <= 3)) {
                scale = 1.0f;
            }
            else if(screenHeight >= 3100 && screenHeight < 3300 && screenWidth > 1400 && screenWidth < 1500 && (screenDensity >= 2) && (screenDensity <= 3)) {
                scale = 1.6125f;
            }
            else if(screenHeight >= 1400 && screenHeight <= 1500 && screenWidth > 3100 && screenWidth < 3300) {
                scale = 1.65f;
            }
            else if(screenHeight >= 3100 && screenHeight < 3300 && screenWidth > 1400 && screenWidth < 1500) {
                scale = 1.9f;
            }
            else if(screenWidth >= 2300 && screenWidth <= 2400 && screenHeight >= 1000 && screenHeight <= 1200 && screenDensity == 2) {
                scale = 1.55f;
            }
            else if(screenWidth >= 1000 && screenWidth <= 1200 && screenHeight >= 2300 && screenHeight <= 2400 && screenDensity == 2) {
                scale = 1.55f;
            }
            else if(screenHeight >= 2400 && screenHeight < 2500 && screenWidth > 1000 && screenWidth < 1100) {
                scale = 1.75f;
            }
            else if(screenHeight >= 1000 && screenHeight < 1100 && screenWidth >= 2300 && screenWidth < 2500) {
                scale = 1.75f;
            }
            else if(screenWidth > 800 && screenWidth < 900 && screenHeight > 1900 && screenHeight < 2000 && screenDensity == 1.5) {
                scale = 1.55f;
            }
            else if(screenWidth > 1900 && screenWidth < 2000 && screenHeight > 800 && screenHeight < 900 && screenDensity == 1.5) {
                scale = 1.15f;
            }
            else if(screenWidth >= 700 && screenWidth <= 800 && screenHeight >= 1550 && screenHeight <= 1650 && screenDensity == 1.5) {
                scale = 1.25f;
            }
            else if(screenWidth >= 1500 && screenWidth < 1700 && screenHeight >= 700 && screenHeight <= 800 && screenDensity == 1.5) {
                scale = 1.1f;
            }
            else if((screenWidth == 960 && screenHeight == 540 && screenDensity == 1.375)) {
                scale = 1.15f;
            }
            else if(screenWidth == 540 && screenHeight == 960 && screenDensity == 1.0) {
                scale = 1.25f;
            }
            else if(screenWidth == 960 && screenHeight == 540 && screenDensity == 1.0) {
                scale = 1.2f;
            }
            else if(screenWidth > 1700 && screenWidth < 1850 && screenHeight > 750 && screenHeight < 850 && screenDensity == 1.5) {
                scale = 1.1f;
            }
            else if(screenWidth > 750 && screenWidth < 850 && screenHeight > 1700 && screenHeight < 1850 && screenDensity == 1.5) {
                scale = 1.35f;
            }
            else {
                // Tablets that match no rule get 1.25, so every tablet path assigns scale before
                // the log and the return.
                scale = 1.25f;
            }
            Log.d("nutgame", "factor: " + scale +"-Tablet-modified");
        }
        else {
            Log.d("nutgame", "density-sp: " + screenDensity + "-phone");
            Log.d("nutgame", "screenWidthDp-sp: " + dsW + "-phone");
            Log.d("nutgame", "widthPixels-sp: " + screenWidth + "-phone");
            Log.d("nutgame", "heightPixels-sp: " + screenHeight + "-phone");

            // Phone table, also first match wins. Each branch assigns an absolute factor, and the
            // final else sets 1.0.
            if(screenWidth == 540 && screenHeight == 960 && screenDensity == 1.375) {
                scale = 1.2f;
            }
            else if (screenWidth == 1080 && screenHeight == 1920 && screenDensity >= 2.5 && screenDensity <= 3.5) {
                scale = 1.0f;
            }
            else if (screenWidth == 1920 && screenHeight == 1080 && screenDensity >= 2.5 && screenDensity <= 3.5) {
                scale = 1.0f;
            }
            else if(screenWidth == 720 && screenHeight == 1280 && screenDensity == 2) {
                scale = 1.0f;
            }
            else if((screenWidth == 1280 && screenHeight == 720 && screenDensity == 2)) {
                scale = 1.0f;
            }
            else if((screenWidth == 900 && screenHeight == 1600 && screenDensity == 2)) {
                scale = 1.25f;
            }
            else if((screenWidth == 1600 && screenHeight == 900 && screenDensity == 2)) {
                scale = 1.25f;
            }
            else if((screenWidth == 540 && screenHeight == 960 && screenDensity == 1.5)
                || screenWidth == 960 && screenHeight == 540 && screenDensity == 1.5) {
                scale = 1.0f;
            }
            else if((screenWidth == 960 && screenHeight == 540 && screenDensity == 1.375)) {
                scale = 1.0f;
            }
            else if(screenWidth >= 2100 && screenWidth <= 2300 && screenHeight > 1000 && screenHeight < 1200 && screenDensity >= 2.5 && screenDensity < 3) {
                scale = 1.55f;
            }
            else if(screenWidth >= 1000 && screenWidth <= 1100 && screenHeight > 2100 && screenHeight < 2300 && screenDensity >= 2.5 && screenDensity < 3) {
                scale = 1.55f;
            }
            else if(screenWidth >= 1100 && screenWidth <= 1200 && screenHeight >= 2500 && screenHeight <= 2600 && screenDensity >= 3 && screenDensity <= 3.5) {
                scale = 1.1f;
            }
            else if(screenWidth >= 2500 && screenWidth <= 2600 && screenHeight > 1100 && screenHeight < 1200 && screenDensity >= 3 && screenDensity <= 3.5) {
                scale = 1.1f;
            }
            else if(screenWidth >= 1000 && screenWidth <= 1200 && screenHeight >= 2300 && screenHeight <= 2400 && screenDensity >= 3 && screenDensity <= 3.5) {
                scale = 1.0f;
            }
            else if(screenWidth >= 2300 && screenWidth <= 2400 && screenHeight >= 1000 && screenHeight <= 1200 && screenDensity >= 3 && screenDensity <= 3.5) {
                scale = 1.0f;
            }
            else if(screenWidth >= 1340 && screenWidth <= 1540 && screenHeight >= 2963 && screenHeight <= 3163 && screenDensity >= 3 && screenDensity <= 3.5) {
                scale = 1.25f;
            }
            else if(screenHeight >= 1340 && screenHeight <= 1540 && screenWidth >= 2963 && screenWidth <= 3163 && screenDensity >= 3 && screenDensity <= 3.5) {
                scale = 1.25f;
            }
            else if(screenWidth >= 2300 && screenWidth <= 2400 && screenHeight >= 1000 && screenHeight <= 1100 && screenDensity >= 2 && screenDensity <= 3) {
                scale = 1.1f;
            }
            else {
                // Unmatched phones get 1.0, so the result is just dp × scaledDensity / density
                // rounded.
                scale = 1.0f;
            }
            Log.d("nutgame", "factor: " + scale +"-phone-modified");
        }

        // The expression is evaluated left to right in float. For example, on a phone at 1080 x
        // 1920 with density 3, scaledDensity 3.3 and dp 14, it gives 1.1 × 14 × 1.0 = 15.4, and
        // adding 0.5 truncates to 15.
        return (int) (fontScale / screenDensity * dp * scale + 0.5f);
    }

    /**
     * Same formula and structure as dpToSp, but with its own factor table and no initial value:
     * factor is declared uninitialised, and each branch assigns it.
     */
    public static int dpToSp_init(Context context, float dp) {
        float fontScale= context.getResources().getDisplayMetrics().scaledDensity;
        float screenDensity = context.getResources().getDisplayMetrics().density;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        int dsW = getScreenWidthDp(context);

        // Every if/else chain ends in a plain else, which is what lets the compiler prove factor
        // is definitely assigned before the log and the return.
        float factor;
        if(isTablet(context)) {
            if(screenWidth == 900 && screenHeight == 1600 && screenDensity == 1.5) {
                factor = 1.75f;
            }
            else if((screenWidth == 1600 && screenHeight == 900 && (screenDensity == 1.5))) {
                factor = 1.45f;
            }
            else if((screenWidth == 1080 && screenHeight == 1920 && screenDensity == 1.75)) {
                factor = 1.25f;
            }
            else if((screenWidth == 1920 && screenHeight == 1080 && screenDensity == 1.75)) {
                factor = 1.0f;
            }
            else if((screenWidth == 720 && screenHeight == 1280 && screenDensity == 1.5)) {
                factor = 1.0325f;
            }
            else if((screenWidth == 1280 && screenHeight == 720 && screenDensity == 1.5)) {
                factor = 0.75f;
            }
            else if(screenHeight >= 1400 && screenHeight < 1500 && screenWidth > 3100 && screenWidth < 3300 && screenDensity == 2.5) {
                factor = 1.05f;
            }
            else if(screenHeight >= 3100 && screenHeight < 3300 && screenWidth > 1400 && screenWidth < 1500 && screenDensity == 2.5) {
                factor = 1.25f;
            }
            else if(screenHeight >= 1400 && screenHeight < 1500 && screenWidth > 3100 && screenWidth < 3300) {
                factor = 1.65f;
            }
            else if(screenHeight >= 3100 && screenHeight < 3300 && screenWidth > 1400 && screenWidth < 1500) {
                factor = 1.9f;
            }
            else if(screenWidth >= 2300 && screenWidth <= 2400 && screenHeight >= 1000 && screenHeight <= 1200 && screenDensity == 2) {
                factor = 1.0f;
            }
            else if(screenWidth >= 1000 && screenWidth <= 1200 && screenHeight >= 2300 && screenHeight <= 2400 && screenDensity == 2) {
                factor = 1.25f;
            }
            else if(screenHeight >= 2400 && screenHeight < 2500 && screenWidth > 1000 && screenWidth < 1100) {
                factor = 1.75f;
            }
            else if(screenHeight >= 1000 && screenHeight < 1100 && screenWidth >= 2300 && screenWidth < 2500) {
                factor = 1.75f;
            }
            else if(screenWidth > 800 && screenWidth < 900 && screenHeight > 1900 && screenHeight < 2000 && screenDensity == 1.5) {
                factor = 1.85f;
            }
            else if(screenWidth > 1900 && screenWidth < 2000 && screenHeight > 800 && screenHeight < 900 && screenDensity == 1.5) {
                factor = 1.5f;
            }
            else if(screenWidth > 700 && screenWidth < 800 && screenHeight > 1500 && screenHeight < 1650 && screenDensity == 1.5) {
                factor = 1.125f;
            }
            else if(screenWidth > 1500 && screenWidth < 1700 && screenHeight > 700 && screenHeight < 800 && screenDensity == 1.5) {
                factor = 0.95f;
            }
            else if((screenWidth == 960 && screenHeight == 540 && screenDensity == 1.375)) {
                factor = 1.15f;
            }
            else if(screenWidth > 1700 && screenWidth < 1850 && screenHeight > 750 && screenHeight < 850 && screenDensity == 1.5) {
                factor = 1.0f;
            }
            else if(screenWidth > 750 && screenWidth < 850 && screenHeight > 1700 && screenHeight < 1850 && screenDensity == 1.5) {
                factor = 1.25f;
            }
            else if(screenDensity == 2.5) {
                factor = 1.55f;
            }
            else {
                factor = 1.0f;
            }
            Log.d("nutgame", "factor: " + factor +"-Tablet-modified");
        }
        else {
            Log.d("nutgame", "density-sp: " + screenDensity + "-phone");
            Log.d("nutgame", "screenWidthDp-sp: " + dsW + "-phone");
            Log.d("nutgame", "widthPixels-sp: " + screenWidth + "-phone");
            Log.d("nutgame", "heightPixels-sp: " + screenHeight + "-phone");

            if(screenWidth == 540 && screenHeight == 960 && screenDensity == 1.375) {
                factor = 1.0f;
            }
            else if(screenWidth == 1080 && screenHeight == 1920 && screenDensity == 3) {
                factor = 0.65f;
            }
            else if(screenWidth == 1920 && screenHeight == 1080 && screenDensity == 3) {
                factor = 0.75f;
            }
            else if((screenWidth == 720 && screenHeight == 1280 && (screenDensity == 2))){
                // A 720 x 1280 phone at density 2 with scaledDensity 2 and 20 dp gives 20 × 0.65 ≈
                // 12.99…, plus 0.5 truncates to 13.
                factor = 0.65f;
            }
            else if((screenWidth == 1280 && screenHeight == 720 && (screenDensity == 2))
                    || (screenWidth == 900 && screenHeight == 1600 && screenDensity == 2)) {
                factor = 0.75f;
            }
            else if((screenWidth == 1600 && screenHeight == 900 && screenDensity == 2)) {
                factor = 1.35f;
            }
            else if((screenWidth == 540 && screenHeight == 960 && screenDensity == 1.5)) {
                factor = 0.85f;
            }
            else if(screenWidth == 960 && screenHeight == 540 && screenDensity == 1.5) {
                factor = 0.75f;
            }
            else if(screenWidth == 960 && screenHeight == 540 && screenDensity == 1.375) {
                factor = 0.65f;
            }
            else if(screenWidth >= 2100 && screenWidth <= 2300 && screenHeight > 1000 && screenHeight < 1200 && screenDensity >= 2.5 && screenDensity < 3) {
                factor = 1.1f;
            }
            else if(screenWidth >= 1000 && screenWidth <= 1100 && screenHeight > 2100 && screenHeight < 2300 && screenDensity >= 2.5 && screenDensity < 3) {
                factor = 1.0f;
            }
            else if(screenWidth >= 1100 && screenWidth <= 1200 && screenHeight >= 2500 && screenHeight <= 2600 && screenDensity >= 3 && screenDensity <= 3.5) {
                factor = 1.1f;
            }
            else if(screenWidth >= 2500 && screenWidth <= 2600 && screenHeight > 1100 && screenHeight < 1200 && screenDensity >= 3 && screenDensity <= 3.5) {
                factor = 1.1f;
            }
            else if(screenWidth >= 1000 && screenWidth <= 1200 && screenHeight >= 2300 && screenHeight <= 2400 && screenDensity >= 3 && screenDensity <= 3.5) {
                factor = 0.85f;
            }
            else if(screenWidth >= 2300 && screenWidth <= 2400 && screenHeight >= 1000 && screenHeight <= 1200 && screenDensity >= 3 && screenDensity <= 3.5) {
                factor = 0.85f;
            }
            else {
                factor = 1.0f;
            }
            Log.d("nutgame", "factor: " + factor +"-phone-modified");
        }
        // Identical rounding to dpToSp; only the factor tables differ.
        return  (int) (fontScale/screenDensity * dp * factor + 0.5f);
    }

    /**
     * Counts a device as a tablet when the screen size bits of the configuration are LARGE or
     * larger, so XLARGE screens qualify too, while SMALL, NORMAL and undefined sizes do not.
     */
    public static boolean isTablet(Context context) {
        // The mask isolates the size bits from the other flags packed into screenLayout before the
        // ordered comparison.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Width in dp of the current configuration, which changes with orientation and window size.
     */
    public static int getScreenWidthDp(Context context) {
        return context.getResources().getConfiguration().screenWidthDp;
    }

    /**
     * The user's font size multiplier from the configuration, 1.0 at the default setting.
     */
    public static float getFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale;
    }

    /**
     * densityDpi over the 160 dpi baseline; for example 480 dpi gives 3.0. Float division keeps
     * fractional ratios such as 420 / 160 = 2.625.
     */
    public static float getDisplayScale(Context context) {
        return context.getResources().getConfiguration().densityDpi / 160f;
    }

}
