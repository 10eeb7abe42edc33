/*
 * Converts between dp, sp and pixel sizes from the current context's display metrics and
 * configuration, and reports screen facts such as aspect ratio, density, font scale and whether
 * the device counts as a tablet. The plain converters scale by density or scaledDensity and round
 * to the nearest int. dpToPx, dpToSp and dpToSp_init first classify the device through isTablet,
 * then walk an if-else chain keyed on exact pixel sizes, pixel ranges and density. In that chain
 * the first matching branch sets an adjusted density or a multiplier, and later branches are tried
 * only when earlier ones fail. All methods are static and keep no state, so each call reads the
 * metrics anew.
 */
package com.valrevia.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

/**
 * Holds only static helpers and no fields, so it is never instantiated for use.
 */
public class DensityUtil {
    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dip at
     * density 1.5 gives 15.5, cast to 15. Negative inputs round toward zero instead, because the
     * cast truncates: -10 dip gives -14.5, cast to -14.
     */
    public static int dip2px(Context cxt, float dip) {
        float density = cxt.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding: 45 px at density 3 gives 15.5, cast to 15.
     */
    public static int px2dip(Context cxt, float px) {
        float density = cxt.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    /**
     * Uses scaledDensity, which carries the user's font size setting, so the same pixel count maps
     * to fewer sp when fonts are enlarged: 30 px at scaledDensity 2 gives 15.5, cast to 15.
     */
    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * Counterpart of px2sp: 12 sp at scaledDensity 2.5 gives 30.5, cast to 30.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
    /**
     * Divides width by height in float, so a portrait screen yields less than 1 and a landscape
     * one more than 1: 1080 by 1920 gives 0.5625.
     */
    public static float getScreenRatio(Context mContext){
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // A height of zero gives infinity, or NaN when the width is zero too, because float
        // division does not throw.
        float ratio = (float) displayMetrics.widthPixels / displayMetrics.heightPixels;
        return ratio;
    }

    /**
     * Returns dp scaled by a density that is adjusted for specific resolution and density
     * combinations, rounded like dip2px. Only the first matching branch applies, and a device that
     * matches nothing keeps its reported density, except for the tablet fallback at the end. For
     * example, a tablet at 1280 by 720 with density 1.5 has its density replaced by 1.75, so 20 dp
     * gives 35.5, cast to 35.
     */
    public static int dpToPx(Context mContext, float dp) {
        float density = mContext.getResources().getDisplayMetrics().density;
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        getScreenWidthDp(mContext);
        getDisplayScale(mContext);
        // Adjust the density for known tablet and phone screen configurations
        if (isTablet(mContext)) {
            // Some branches multiply the reported density and others replace it outright: 900 by
            // 1600 at density 1.5 becomes 2.25, so 10 dp gives 22.5 plus 0.5, cast to 23. Fixed
            // resolutions are tested in both orderings because widthPixels and heightPixels follow
            // the current orientation.
            if(screenWidth==900&&screenHeight==1600&&density==1.5){
                density *= 1.5f;
            }else if((screenWidth==1600&&screenHeight==900&&density==1.5) || (screenWidth==1600&&screenHeight==900&&density==2.0)){
                density *= 1.25f;
            }else if(screenWidth==900&&screenHeight==1600&&density==2.0){
                density *= 1.75f;
            }else if(screenWidth==1080&&screenHeight==1920&&density==1.75){
                density *= 1.6f;
            }else if(screenWidth==1920&&screenHeight==1080&&density==1.75){
                density *= 1.25f;
            }else if(screenWidth==720&&screenHeight==1280&&density==1.5){
                density *= 1.375f;
            }else if(screenWidth==1280&&screenHeight==720&&density==1.5){
                density = 1.75f;
            }else if(screenWidth==540&&screenHeight==960&&density==1.5){
                density *= 1.2f;
            }else if(screenWidth==540&&screenHeight==960&&density==1.0){
                density = 1.65f;
            }else if(screenWidth==960&&screenHeight==540&&density==1.0){
                density = 1.35f;
            }else if (screenHeight >=3100 && screenHeight < 3300 && screenWidth >1400 && screenWidth < 1500 && density>=2 && density<=3){
                density = 3.75f;
            }else if (screenHeight >=1400 && screenHeight < 1500 && screenWidth >3100 && screenWidth < 3300 && (density == 2.5f) ){
                density = 3.25f;
            }
            else if (screenWidth >=2300 && screenWidth <= 2400 && screenHeight >=1000 && screenHeight <= 1200 && (density == 2.0f) ){
                density = 2.5f;
            }
            else if (screenWidth >=1000 && screenWidth <= 1200 && screenHeight >=2300 && screenHeight <= 2400 && (density == 2.0f)  ){
                density = 3.25f;
            }
            else if (screenHeight >=2400 && screenHeight < 2500 && screenWidth >1000 && screenWidth < 1100){
                // Unlike its neighbours, this branch's test has no density condition, so every
                // density in that pixel range ends up at 3.0. The landscape range just below works
                // the same way.
                density = 3.0f;
            }else if (screenHeight >=1000 && screenHeight < 1100 && screenWidth >2300 && screenWidth < 2500){
                density = 3.1f;
            }
            else if (screenWidth >800 && screenWidth < 900 && screenHeight >1900 && screenHeight < 2000 && (density == 1.5f)){
                density = 2.6f;
            }else if (screenWidth >1900 && screenWidth < 2000 && screenHeight >800 && screenHeight < 900  && (density == 1.5f)){
                density = 2.0f;
            }else if (screenWidth >1800 && screenWidth < 2000 && screenHeight >800 && screenHeight < 900  && (density == 1.5f)){
                // Widths 1901 to 1999 at these heights and density 1.5 are already taken by the
                // branch above, so this one acts only for widths 1801 to 1900.
                density = 2.5f;
            }else if (screenWidth >700 && screenWidth < 800 && screenHeight >1500 && screenHeight < 1620  && (density == 1.5f)){
                density = 2.1f;
            }
            else if (screenWidth >1500 && screenWidth < 1700 && screenHeight >700 && screenHeight < 800 && (density == 1.5f)){
                density = 1.7f;
            }
            else if(screenWidth> 1700 && screenWidth < 1850 && screenHeight > 750 && screenHeight < 850 && density == 1.5){
                density *= 1.25f;
            }
            else if(screenWidth> 750 && screenWidth < 850 && screenHeight > 1700 && screenHeight < 1850 && density == 1.5){
                density *= 1.505f;
            }
            else{
                // Fallback for tablets that matched no size rule: density 2.5 becomes 4.1, and
                // every other density is left as reported.
                if (density == 2.5f){
                    density = 4.1f;
                }

            }
        } else {
            // Phone table in the same style, keyed on phone resolutions. A phone that matches
            // nothing keeps its reported density.
            if (screenWidth==1080&&screenHeight==1920&&density==3){
                density *= 0.95f;
            }else if (screenWidth==1920&&screenHeight==1080&&density==3){
                density *= 0.95f;
            }else if (screenWidth==900&&screenHeight==1600&&density==2){
                density *= 1.25f;
            }else if (screenWidth==1600&&screenHeight==900&&density==2){
                density *= 1.25f;
            }else if (screenWidth==720&&screenHeight==1280&&density==2){
                density *= 1.05f;
            }else if (screenWidth==1280&&screenHeight==720&&density==2){
                density *= 0.95f;
            }else if (screenWidth==540&&screenHeight==960&&density==1.375){
                // Sets density to the value it already has, so nothing changes, but the branch
                // claims this case and no later branch can match it.
                density = 1.375f;
            }else if (screenWidth==960&&screenHeight==540&&density==1.375){
                density = 1.375f;
            }else if (screenWidth==540&&screenHeight==960&&density==1.5){
                density *= 1.075f;
            }else if (screenWidth==960&&screenHeight==540&&density==1.5){
                density *= 0.95f;
            }else if (screenWidth >=2100 && screenWidth <= 2300 && screenHeight >1000 && screenHeight < 1200 && (density >= 2.5f) && (density < 3f)){
                // Multiplying by 1 leaves density unchanged. The branch exists to end the chain
                // here, so the later range tests cannot adjust this device.
                density *= 1.0f;
            }else if (screenWidth >=1000 && screenWidth <= 1100 && screenHeight >2100 && screenHeight < 2300 && (density >= 2.5f) && (density < 3f)){
                density *= 1.1f;
            }
            else if ((screenWidth >=1100 && screenWidth <= 1200 && screenHeight >2500 && screenHeight < 2600 && (density >= 3f) && (density < 3.5f))){
                density *= 1.0f;
            }else if ((screenWidth >=2500 && screenWidth <= 2600  && screenHeight >1100 && screenHeight < 1200 && (density >= 3f) && (density <= 3.5f)) || (screenWidth >=1000 && screenWidth <= 1200  && screenHeight >=2300 && screenHeight <= 2400 && (density >= 3f) && (density <= 3.5f)) ||  (screenWidth >=2300 && screenWidth <= 2400  && screenHeight >=1000 && screenHeight <= 1200 && (density >= 3f) && (density <= 3.5f)) || ((screenWidth >=2200 && screenWidth <= 2400) && (screenHeight >=1000 && screenHeight <= 1200 && (density >= 3f) && (density <= 3.5f))) || (screenWidth >=1000 && screenWidth <= 1200) && (screenHeight >=2200 && screenHeight <= 2400 && (density >= 3f) && (density <= 3.5f))){

                // Reached by any of five alternatives, all limited to density 3 to 3.5. The last
                // alternative lacks outer parentheses but still groups correctly, because && binds
                // tighter than ||.
                density = 3.0f;
            }else if((screenWidth >=1400 && screenWidth <= 1600 && screenHeight >=3100 && screenHeight <= 3300 && (density >= 3f) && (density <= 3.5f)) || (screenWidth >=3000 && screenWidth <= 3200  && screenHeight >=1400 && screenHeight <= 1600 && (density >= 3f) && (density <= 3.5f))){
                // Covers screens of about 1400–1600 by 3100–3300 pixels in either orientation at
                // density 3 to 3.5, and fixes density at 4.0.
                density = 4.0f;
            }else if (screenWidth >=2200 && screenWidth <= 2400 && screenHeight >=1000 && screenHeight <= 1200 && (density >= 2f) && (density <= 3f)){
                // Density exactly 3 in this range is already taken by the 3.0 branch above, so
                // this branch only acts on densities below 3.
                density = 2.65f;
            }
        }

        // Rounds the product to the nearest pixel for positive dp. The adjusted density is used
        // only here and never leaves this method.
        return (int) (density * dp +0.5f);
    }

    /**
     * Returns the raw reported density, with none of the table adjustments that dpToPx applies.
     */
    public static float getDensity(Context mContext){
        float density = mContext.getResources().getDisplayMetrics().density;
        return density;
    }

    /**
     * Reads the user's font size multiplier from the current configuration, where 1.0 is the
     * default setting.
     */
    public static float getFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale;
    }

    /**
     * Returns a text size in sp: dp times scaledDensity over density, times a per-device factor,
     * rounded. The ratio carries the font setting, for example scaledDensity 2.6 over density 2.0
     * gives 1.3, which enlarges the result before the factor is applied.
     */
    public static int dpToSp(Context mContext, float dp) {
        getFontScale(mContext);
        float scale = mContext.getResources().getDisplayMetrics().scaledDensity;
        float density = mContext.getResources().getDisplayMetrics().density;
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        getScreenWidthDp(mContext);
        // Tablets that match no rule get 1.25 from the final else, while phones that match no rule
        // keep this starting value of 1.
        float factor = 1.0f;
        if (isTablet(mContext)) {
            if(screenWidth==900&&screenHeight==1600&&density==1.5){
                // Multiplying by a double literal compiles because compound assignment casts the
                // product back to float, leaving 1.25.
                factor *= 1.25;
            }else if (screenWidth==1600&&screenHeight==900&&density==1.5){
                factor *= 1.1;
            }else if (screenWidth==1080&&screenHeight==1920&&density==1.75){
                factor *= 1.2;
            }else if (screenWidth==1920&&screenHeight==1080&&density==1.75){
                factor *= 1.1;
            }else if (screenWidth==720&&screenHeight==1280&&density==1.5){
                factor *= 1.25;
            }else if (screenWidth==1280&&screenHeight==720&&density==1.5){
                factor *= 1.1;
            }
            else if (screenHeight >=1400 && screenHeight < 1500 && screenWidth >3100 && screenWidth < 3300 && (density>=2 && density<=3)){
                // Density 2 to 3 is tested first. The two branches after the next one repeat
                // nearly the same pixel ranges without a density check, so they catch every other
                // density there.
                factor = 1.0f;
            }
            else if (screenHeight >=3100 && screenHeight < 3300 && screenWidth >1400 && screenWidth < 1500 && (density>=2 && density<=3)){
                factor = 1.6125f;
            }
            else if (screenHeight >=1400 && screenHeight <= 1500 && screenWidth >3100 && screenWidth < 3300){
                factor = 1.65f;
            }else if (screenHeight >=3100 && screenHeight < 3300 && screenWidth >1400 && screenWidth < 1500){
                factor = 1.9f;
            }
            else if (screenWidth >=2300 && screenWidth <= 2400 && screenHeight >=1000 && screenHeight <= 1200 && (density == 2.0f)){
                factor = 1.1f;
            }
            else if (screenWidth >=1000 && screenWidth <= 1200 && screenHeight >=2300 && screenHeight <= 2400 && (density == 2.0f) ){
                factor = 1.55f;
            }
            else if (screenHeight >=2400 && screenHeight < 2500 && screenWidth >1000 && screenWidth < 1100 || screenHeight >=1000 && screenHeight < 1100 && screenWidth >=2300 && screenWidth < 2500 ){
                // The condition is two alternatives joined by ||, grouped by the higher precedence
                // of &&. Neither alternative checks density, so any tablet in either range that
                // reaches this test gets 1.75.
                factor = 1.75f;
            }
            else if (screenWidth >800 && screenWidth < 900 && screenHeight >1900 && screenHeight < 2000 && (density == 1.5f)){
                factor = 1.55f;
            }
            else if (screenWidth >1900 && screenWidth < 2000 && screenHeight >800 && screenHeight < 900 && (density == 1.5f)){
                factor = 1.15f;
            }
            else if (screenWidth >=700 && screenWidth <=800 && screenHeight >=1550 && screenHeight <=1650 && (density == 1.5f)){
                factor = 1.25f;
            }
            else if (screenWidth >=1500 && screenWidth < 1700 && screenHeight >=700 && screenHeight <=800 && (density == 1.5f)){
                factor = 1.1f;
            }
            else if ((screenWidth == 960 && screenHeight == 540 && density == 1.375)){
                // Exact 960 by 540 and 540 by 960 screens at low densities get their own factors
                // here.
                factor = 1.15f;
            }
            else if ((screenWidth == 540 && screenHeight == 960 && density == 1.0)){
                factor = 1.25f;
            }else if((screenWidth == 960 && screenHeight == 540 && density == 1.0)){
                factor = 1.2f;
            }
            else if (screenWidth >1700 && screenWidth < 1850 && screenHeight >750 && screenHeight <850 && (density == 1.5f)){
                factor = 1.1f;
            }
            else if((screenWidth >750 && screenWidth < 850 && screenHeight >1700 && screenHeight <1850 && (density == 1.5f)) ){

                factor = 1.35f;
            }
            else{
                // Tablet fallback: any tablet not matched above gets 1.25, whatever its density.
                factor = 1.25f;
            }
        } else {
            //phone
            if (screenWidth==540&&screenHeight==960&&density==1.375){
                // Several phone branches set or multiply the factor by 1.0, which leaves it
                // unchanged but stops the chain, so no later range can apply to that device.
                factor = 1.0f;
            }else if (screenWidth==1080&&screenHeight==1920&&density>=2.5&&density<=3.5){
                // Unlike dpToPx, this accepts any density from 2.5 to 3.5 for a 1080 by 1920
                // screen.
                factor = 1.0f;
            }else if (screenWidth==1920&&screenHeight==1080&&density>=2.5&&density<=3.5){
                factor = 1.0f;
            }else if (screenWidth==720&&screenHeight==1280&&density==2){
                factor *= 1.1;
            }else if (screenWidth==1280&&screenHeight==720&&density==2){
                factor *= 1.1;
            }else if (screenWidth==900&&screenHeight==1600&&density==2){
                factor *= 1.25;
            }else if (screenWidth==1600&&screenHeight==900&&density==2){
                factor *= 1.25;
            }else if (screenWidth==540&&screenHeight==960&&density==1.5){
                factor *= 1.0;
            }else if (screenWidth==960&&screenHeight==540&&density==1.5){
                factor *= 1.0;
            }else if (screenWidth==960&&screenHeight==540&&density==1.375){
                factor *= 1.0;
            }else if (screenWidth >=2100 && screenWidth <= 2300 && screenHeight >1000 && screenHeight < 1200 && (density >= 2.5f) && (density < 3f) ){
                // Example: a 2200 by 1080 phone at density 2.75 with scaledDensity 2.75 gives a
                // ratio of 1, so 20 dp times 1.55 is 31, plus 0.5, cast to 31.
                factor = 1.55f;
            }
            else if (screenWidth >=1000 && screenWidth <= 1100 && screenHeight >2100 && screenHeight < 2300 && (density >= 2.5f) && (density < 3f) ){
                factor = 1.35f;
            }
            else if ((screenWidth >=1100 && screenWidth <= 1200 && screenHeight >=2500 && screenHeight <= 2600 && (density >= 3f) && (density <= 3.5f) ) || (screenWidth >=2500 && screenWidth <= 2600  && screenHeight >1100 && screenHeight < 1200 && (density >= 3f) && (density <= 3.5f) )){
                factor = 1.1f;
            }
            else if ((screenWidth >=1000 && screenWidth <= 1200  && screenHeight >=2300 && screenHeight <= 2400 && (density >= 3f) && (density <= 3.5f)) ||  (screenWidth >=2300 && screenWidth <= 2400  && screenHeight >=1000 && screenHeight <= 1200 && (density >= 3f) && (density <= 3.5f))){
                factor = 1.0f;
            }
            else if (screenWidth >=1340 && screenWidth <= 1540 && screenHeight >=2963 && screenHeight <= 3163 && (density >= 3f) && (density <= 3.5f) || (screenHeight >=1340 && screenHeight <= 1540 && screenWidth >=2963 && screenWidth <= 3163 && (density >= 3f) && (density <= 3.5f))){
                // Covers screens of 1340–1540 by 2963–3163 pixels in either orientation at density
                // 3 to 3.5.
                factor = 1.25f;
            }
            else if (screenWidth >=2300 && screenWidth <= 2400  && screenHeight >=1000 && screenHeight <= 1100 && (density >=2f) && (density <= 3f)){
                // Density exactly 3 in this range is already taken by the 1.0 branch above, so
                // this factor applies only to densities from 2 to below 3 that no earlier range
                // caught.
                factor = 1.1f;
            }

        }
        // Because density divides out, the result depends on the font setting rather than the
        // screen density: scaledDensity 3.3 and density 3 with 10 dp and factor 1 give about 11.5,
        // cast to 11.
        return (int) (((scale / density) * dp)*factor +0.5f);
    }

    /**
     * Uses the same formula as dpToSp but has its own factor table, and it logs the inputs and the
     * chosen factor through Log.d. Phone factors here are often below 1, so on the same device it
     * can return a smaller size than dpToSp. For example, a 1080 by 1920 phone at density 3 and
     * scaledDensity 3 gives 20 dp times 0.65, about 13.5, cast to 13.
     */
    public static int dpToSp_init(Context mContext, float dp) {
        float scale = mContext.getResources().getDisplayMetrics().scaledDensity;
        float density = mContext.getResources().getDisplayMetrics().density;
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        int screenWidthDp = getScreenWidthDp(mContext);
        // Factor starts at 1. A tablet that matches no branch and whose density is not 2.5
        // keeps 1, so this method then returns the unadjusted sp size.
        float factor = 1.0f;
        if (isTablet(mContext)) {
            if(screenWidth==900&&screenHeight==1600&&density==1.5){
                factor = 1.75f;
            }else if (screenWidth==1600&&screenHeight==900&&density==1.5){
                factor = 1.45f;
            }else if (screenWidth==1080&&screenHeight==1920&&density==1.75){
                factor = 1.25f;
            }else if (screenWidth==1920&&screenHeight==1080&&density==1.75){
                factor = 1.0f;
            }else if (screenWidth==720&&screenHeight==1280&&density==1.5){
                factor = 1.0325f;
            }else if (screenWidth==1280&&screenHeight==720&&density==1.5){
                factor = 0.75f;
            }else if (screenHeight >=1400 && screenHeight < 1500 && screenWidth >3100 && screenWidth < 3300&&density==2.5){
                factor = 1.05f;
            }else if (screenHeight >=3100 && screenHeight < 3300 && screenWidth >1400 && screenWidth < 1500&&density==2.5){
                factor = 1.25f;
            }else if (screenHeight >=1400 && screenHeight < 1500 && screenWidth >3100 && screenWidth < 3300){
                factor = 1.65f;
            }else if (screenHeight >=3100 && screenHeight < 3300 && screenWidth >1400 && screenWidth < 1500){
                factor = 1.9f;
            }else if (screenWidth >=2300 && screenWidth <= 2400 && screenHeight >=1000 && screenHeight <= 1200 && (density == 2.0f)){
                factor = 1.0f;
            }else if (screenWidth >=1000 && screenWidth <= 1200 && screenHeight >=2300 && screenHeight <= 2400 && (density == 2.0f) ){
                factor = 1.25f;
            }else if (screenHeight >=2400 && screenHeight < 2500 && screenWidth >1000 && screenWidth < 1100 || screenHeight >=1000 && screenHeight < 1100 && screenWidth >=2300 && screenWidth < 2500 ){
                factor = 1.75f;
            }else if (screenWidth >800 && screenWidth < 900 && screenHeight >1900 && screenHeight < 2000 && (density == 1.5f)){
                factor = 1.85f;
            }else if (screenWidth >1900 && screenWidth < 2000 && screenHeight >800 && screenHeight < 900 && (density == 1.5f)){
                factor = 1.5f;
            }else if (screenWidth >700 && screenWidth < 800 && screenHeight >1500 && screenHeight <1650 && (density == 1.5f)){
                factor = 1.125f;
            }else if (screenWidth >1500 && screenWidth < 1700 && screenHeight >700 && screenHeight <800 && (density == 1.5f)){
                factor = 0.95f;
            }else if ((screenWidth == 960 && screenHeight == 540 && density == 1.375)){
                factor = 1.15f;
            }else if (screenWidth >1700 && screenWidth < 1850 && screenHeight >750 && screenHeight <850 && (density == 1.5f)){
                factor = 1.0f;
            } else if (screenWidth >750 && screenWidth < 850 && screenHeight >1700 && screenHeight <1850 && (density == 1.5f)){
                factor = 1.25f;
            }
            else{
                // Within the tablet fallback, only density 2.5 gets a factor other than 1.
                if (density == 2.5f){
                    factor = 1.55f;
                }
            }
            // Logged after the chain, so the log shows the factor that the return line will use.
            Log.d("nutgame", "factor: " + factor + "-Tablet-modified");
        } else {
            // On phones the inputs are logged before the chain, and the chosen factor is logged
            // after it.
            Log.d("nutgame", "density-sp: " + density + "-phone");
            Log.d("nutgame", "screenWidthDp-sp: " + screenWidthDp + "-phone");
            Log.d("nutgame", "widthPixels-sp: " + screenWidth + "-phone");
            Log.d("nutgame", "heightPixels-sp: " + screenHeight + "-phone");
            // Unlike in dpToSp, several phone factors here are below 1 and shrink the text, and
            // the final else sets the factor to 1 explicitly.
            if (screenWidth==540&&screenHeight==960&&density==1.375){
                factor = 1.0f;
            }else if (screenWidth==1080&&screenHeight==1920&&density==3){
                factor = 0.65f;
            }else if (screenWidth==1920&&screenHeight==1080&&density==3){
                factor = 0.75f;
            }else if (screenWidth==720&&screenHeight==1280&&density==2){
                factor = 0.65f;
            }else if (screenWidth==1280&&screenHeight==720&&density==2){
                factor = 0.75f;
            }else if (screenWidth==900&&screenHeight==1600&&density==2){
                factor = 0.75f;
            }else if (screenWidth==1600&&screenHeight==900&&density==2){
                factor = 1.35f;
            }else if (screenWidth==540&&screenHeight==960&&density==1.5){
                factor = 0.85f;
            }else if (screenWidth==960&&screenHeight==540&&density==1.5){
                factor = 0.75f;
            }else if (screenWidth==960&&screenHeight==540&&density==1.375){
                factor = 0.65f;
            }else if (screenWidth >=2100 && screenWidth <= 2300 && screenHeight >1000 && screenHeight < 1200 && (density >= 2.5f) && (density < 3f) ){
                factor = 1.1f;
            }else if (screenWidth >=1000 && screenWidth <= 1100 && screenHeight >2100 && screenHeight < 2300 && (density >= 2.5f) && (density < 3f) ){
                factor = 1.0f;
            }else if ((screenWidth >=1100 && screenWidth <= 1200 && screenHeight >=2500 && screenHeight <= 2600 && (density >= 3f) && (density <= 3.5f) ) || (screenWidth >=2500 && screenWidth <= 2600  && screenHeight >1100 && screenHeight < 1200 && (density >= 3f) && (density <= 3.5f) )){
                factor = 1.1f;
            }else if ((screenWidth >=1000 && screenWidth <= 1200  && screenHeight >=2300 && screenHeight <= 2400 && (density >= 3f) && (density <= 3.5f)) ||  (screenWidth >=2300 && screenWidth <= 2400  && screenHeight >=1000 && screenHeight <= 1200 && (density >= 3f) && (density <= 3.5f))){
                factor = 0.85f;
            }
            else{
                factor = 1.0f;
            }
            Log.d("nutgame", "factor: " + factor + "-phone-modified");
        }
        // Same rounding as dpToSp: positive results round to the nearest int.
        return (int) (((scale / density) * dp)*factor +0.5f);
    }

    /**
     * The mask isolates the size class from screenLayout, and the size constants rise from small
     * to extra-large, so the >= LARGE test counts both large and extra-large layouts as tablets.
     * An undefined size class is 0 and counts as a phone.
     */
    public static boolean isTablet(Context mcontext) {
        if ((mcontext.getResources().getConfiguration().screenLayout&
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the configuration's current screen width in dp, which follows orientation.
     */
    public static int getScreenWidthDp ( Context context ) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.screenWidthDp;
    }

    /**
     * Divides densityDpi by the 160 dpi baseline: 480 dpi gives 3.0, and 420 gives 2.625.
     */
    public static float getDisplayScale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.densityDpi / 160f;
    }
}
