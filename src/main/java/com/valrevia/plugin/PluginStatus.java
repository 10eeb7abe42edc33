package com.valrevia.plugin;

/**
 * 插件节点上随调用传递的结果状态
 */
public enum PluginStatus {
    REGIST_SUCCESS,
    LOGIN_SUCCESS,
    EXIT_SUCCESS
}
