package com.demo.jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.valrevia.activity.GameSliderBarActivityV2;
import com.valrevia.gamebox.service.DownloadService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

/** A game-box download paused from the page stays unfinished in the DB, answers a numeric progress, and resumes where it stopped. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterDownloadPauseTest {

    static final int SIZE = 400_000;
    final List<String> ranges = new CopyOnWriteArrayList<>();
    ServiceController<DownloadService> service;

    @Test
    public void aPausedDownloadResumesWhereItStopped() throws Exception {
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/box/big.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-", "$1"));
            exchange.sendResponseHeaders(range == null ? 200 : 206, SIZE - from);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int sent = from; sent < SIZE; sent += 10_000) {
                    out.write(new byte[Math.min(10_000, SIZE - sent)]);
                    out.flush();
                    Thread.sleep(30);
                }
            } catch (Exception e) {
                // the client stopped reading
            }
        });
        files.start();
        String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/box/big.apk";
        String data = new JSONObject().put("packageName", "com.big.game").put("downUrl", url).put("icon", "").put("showName", "大游戏").toString();
        AppRunner app = new AppRunner();
        GameSliderBarActivityV2 center = UserCenter.open(app, "pause001");

        app.js("JObject", "{\"action\":\"downloadApk\",\"data\":" + data + "}");
        deliverServiceIntents();
        assertTrue(app.runUntil(10_000, () -> !state(app, data).startsWith("{\"status\":0")));
        String downloading = state(app, data);
        assertTrue(downloading, downloading.startsWith("{\"status\":1"));
        float rate = Float.parseFloat(new JSONObject(downloading).getString("rate"));
        assertTrue(downloading, rate >= 0 && rate < 100);
        app.js("JObject", "{\"action\":\"pauseDownloadApk\",\"data\":" + data + "}");
        deliverServiceIntents();
        app.run(1_000);
        JSONArray tasks = new JSONArray((String) app.js("JObject", "{\"action\":\"getRuningDownTask\"}"));
        long paused = tasks.getJSONObject(0).getLong("finished");
        assertTrue(paused > 0 && paused < SIZE);
        assertEquals(paused, new File(center.getExternalFilesDir(null), "big.apk").length());

        app.js("JObject", "{\"action\":\"startAppTask\"}");
        deliverServiceIntents();
        assertTrue(app.runUntil(15_000, () -> state(app, data).equals("{\"status\":2,\"rate\":0}")));
        assertEquals("[null, bytes=" + paused + "-]", ranges.toString());
        assertEquals(SIZE, new File(center.getExternalFilesDir(null), "big.apk").length());
        files.stop(0);
    }

    /** Android hands the intents the page's downloads started to the (one) download service. */
    private void deliverServiceIntents() {
        Application application = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(application).getNextStartedService()) != null; ) {
            if (service == null) {
                service = Robolectric.buildService(DownloadService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, 1);
        }
    }

    private static String state(AppRunner app, String data) {
        try {
            return (String) app.js("JObject", "{\"action\":\"getAppDownloadStates\",\"data\":" + data + "}");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
