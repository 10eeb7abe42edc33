package com.valrevia.floatview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes the float-ball bitmaps and scales them by one shared factor, set once from the logo
 * size (CGFloatView makes the logo's longer side 40 dp).
 */
public final class ScaleBitmapFactory {
    private static float scale = 1f;

    private ScaleBitmapFactory() {
    }

    public static void setScale(float s) {
        scale = s;
    }

    /**
     * Returns the bitmap scaled by the shared factor, or null when it cannot be decoded.
     */
    private static Bitmap scale(Bitmap src) {
        if (src == null || scale == 1f) {
            return src;
        }
        int w = Math.max(1, Math.round(src.getWidth() * scale));
        int h = Math.max(1, Math.round(src.getHeight() * scale));
        return Bitmap.createScaledBitmap(src, w, h, true);
    }

    public static Bitmap decodeResource(Resources res, int id) {
        return scale(BitmapFactory.decodeResource(res, id));
    }

    public static Bitmap decodeFile(String path) {
        return scale(BitmapFactory.decodeFile(path));
    }
}
