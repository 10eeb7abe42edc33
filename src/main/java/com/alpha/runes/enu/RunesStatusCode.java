/*
 * Maps integer status codes to enum constants that each carry a fixed message. getStatus scans
 * values() linearly and returns null when no constant matches.
 */
package com.alpha.runes.enu;

public enum RunesStatusCode {
    AVAILABLE(0, "初始化成功"),

    AUTH_EXPIRED(1, "授权过期"),

    GAME_NOT_SUPPORT(2, "该游戏不支持"),

    DEVICE_NOT_SUPPORT(3, "该设备不支持"),

    CHANNEL_NOT_SUPPORT(4, "该渠道不支持"),

    UNAVAILABLE(5, "未知错误"),
    
    INITERROR(6, "初始化错误"),
    
    PACKAGENULL(7, "包名为空");

    private final int code;
    private final String msg;

    RunesStatusCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return this.code;
    }

    public String getMsg() {
        return this.msg;
    }

    public static RunesStatusCode getStatus(int statusCode) {
        for (RunesStatusCode code : values()) {
            if (code.getCode() == statusCode) {
                return code;
            }
        }
        // Codes with no constant, such as 8 or -1, give null rather than UNAVAILABLE, so callers
        // must check for it.
        return null;
    }
}
