package com.alpha.runes.util;

/**
 * Process-wide mutable values; iconUrl starts null, unlike the others.
 */
public class Constants {
    public static String theme = "1CC1FA";
    public static String platForm = "";
    public static String jsCode = "";

    public static String iconUrl;
}
