package com.demo.jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.valrevia.activity.GameSliderBarActivityV2;
import com.valrevia.gamebox.service.DownloadService;
import com.valrevia.manager.SliderBarV3Manager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetSocketAddress;

/** Game-box downloads from the page: the download service records the file in the DB and the page is answered from it. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterDownloadTest {

    @Test
    public void aDownloadIsRecordedItsStateAnsweredAndItInstalls() throws Exception {
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/box/other.apk", exchange -> {
            byte[] apk = new byte[200_000];
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        files.start();
        String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/box/other.apk";
        String data = new JSONObject().put("packageName", "com.other.game").put("downUrl", url)
                .put("icon", "").put("showName", "另一个游戏").toString();
        AppRunner app = new AppRunner();
        GameSliderBarActivityV2 center = UserCenter.open(app, "gamebox01");
        assertEquals("{\"status\":0,\"rate\":0}", state(app, data));

        assertEquals("100", app.js("JObject", "{\"action\":\"downloadApk\",\"data\":" + data + "}"));
        runService(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertTrue(app.runUntil(10_000, () -> state(app, data).equals("{\"status\":2,\"rate\":0}")));
        assertEquals("[]", app.js("JObject", "{\"action\":\"getRuningDownTask\"}"));
        // the service's progress and its end reach the page
        assertTrue(ShadowLog.getLogsForTag("quickgame").stream()
                .anyMatch(l -> l.msg.startsWith("onReceive: onDownProcessChange(\"com.other.game\",")));
        String end = "onDownLoadSuccess(\"com.other.game\",\"" + url + "\")";
        assertTrue(app.runUntil(2_000, () -> end.equals(shadowOf(SliderBarV3Manager.mSliderWeb).getLastEvaluatedJavascript())));

        assertEquals("{status:true}", app.js("JObject", "{\"action\":\"installApk\",\"data\":" + data + "}"));
        Intent install = shadowOf(center).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString(), install.getData().toString().matches("content://com\\.demo\\.jg\\.qgfileprovider/.*/other\\.apk"));
        assertEquals(200_000, new File(center.getExternalFilesDir(null), "other.apk").length());

        // asked again, the finished download is reported to the page instead of downloading anew
        assertEquals("{status:true}", app.js("JObject", "{\"action\":\"downloadApk\",\"data\":" + data + "}"));
        assertEquals(end, shadowOf(SliderBarV3Manager.mSliderWeb).getLastEvaluatedJavascript());

        // the file gone, the record no longer counts as downloaded
        new File(center.getExternalFilesDir(null), "other.apk").delete();
        assertEquals("{\"status\":0,\"rate\":0}", state(app, data));
        files.stop(0);
    }

    private static String state(AppRunner app, String data) {
        try {
            return (String) app.js("JObject", "{\"action\":\"getAppDownloadStates\",\"data\":" + data + "}");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Android runs the service the page's download started. */
    private static void runService(Intent intent) {
        assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
    }
}
