package com.valrevia.plugin;

/**
 * SDK 流程中可挂接插件的节点
 */
public enum PluginNode {
    ON_CREATE,
    ON_START,
    ON_RESTART,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY,
    REGIST_SUCCESS,
    AFTER_LOGIN,
    SET_GAME_ROLE,
    BEFOER_CHANNEL_PAY,
    BEFORE_EXIT
}
