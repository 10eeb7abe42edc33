package com.demo.jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.valrevia.activity.GameSliderBarActivityV2;
import com.valrevia.utils.PhotoPickerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** The page's device services: pictures from the gallery, its window size, and clearing its cache. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterDeviceTest {

    @Test
    public void thePageGetsPicturesResizesItsWindowAndClearsItsCache() throws Exception {
        AppRunner app = new AppRunner();
        GameSliderBarActivityV2 center = UserCenter.open(app, "device01");

        app.js("JObject", "{\"action\":\"selectImage\",\"params\":{\"type\":\"avatar\",\"rate\":\"80\",\"maxSelectNum\":\"1\"}}");
        assertTrue(app.runUntil(5_000, () -> app.current() instanceof PhotoPickerActivity));
        Activity picker = app.current();
        Intent gallery = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File picture = new File(picker.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent picked = new Intent();
        picked.setClipData(new ClipData("picked", new String[]{"image/*"}, new ClipData.Item(Uri.fromFile(picture))));
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, picked);
        assertTrue(app.runUntil(5_000, () -> app.current() == center));
        app.run(300);
        JSONObject toPage = new JSONObject(UserCenter.lastToPage());
        assertEquals("selectImage", toPage.getString("action"));
        assertEquals("avatar", toPage.getJSONObject("params").getString("type"));
        assertEquals(1, toPage.getJSONObject("params").getJSONArray("path").length());
        assertFalse(toPage.getJSONObject("params").getJSONArray("path").getString(0).isEmpty());

        // the page asks for the whole screen: the side area that closes it goes away
        View side = center.findViewById(center.getResources().getIdentifier("qg_slider_right_part", "id", "com.demo.jg"));
        assertEquals(View.VISIBLE, side.getVisibility());
        app.js("JObject", "{\"action\":\"resetScreenOrientation\",\"params\":{\"screenOrientation\":\"0\",\"windowRate\":\"1.0\"}}");
        assertEquals(View.GONE, side.getVisibility());

        File webCache = new File(center.getCacheDir(), "webviewCache");
        assertTrue(new File(webCache, "page").mkdirs());
        assertEquals("1", app.js("JObject", "{\"action\":\"clearCache\"}"));
        assertFalse(webCache.exists());
    }
}
