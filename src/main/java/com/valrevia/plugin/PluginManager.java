package com.valrevia.plugin;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

/**
 * 插件调度: SDK 在各节点调用 callPlugin。本包不带任何插件, 调用只记入日志。
 */
public class PluginManager {

    private static PluginManager instance;

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    public void callPlugin(PluginNode node, Activity activity, Object... args) {
        Log.d("quickgame", "callPlugin " + node + " " + (activity == null ? "" : activity.getLocalClassName()) + " " + Arrays.toString(args));
    }
}
