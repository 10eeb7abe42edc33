package com.alpha.runes.util;

/**
 * Process-wide mutable values; iconUrl starts null, unlike the others.
 */
public class Constants {
    public static String theme = "1CC1FA";
    public static String platForm = "";
    public static String jsCode = "";

    public static String iconUrl;

    /**
     * Address of the speed server that RequestUtil calls (/speed/init, /speed/plan); here the
     * stand-in server on this machine.
     */
    public static String speedHost = "http://127.0.0.1:18620";
}
