package com.util;

/**
 * The app's ad and layout settings. AD_COUNT counts the taps on rows across the whole app.
 */
public class Constant {

    public static int AD_COUNT = 0;

    public static String stringInterAdsOn = "true";
    public static String stringInterAdsType = "admob";
    public static String stringAdsClick = "3";
    public static String stringAdMobInterId = "ca-app-pub-3940256099942544/1033173712";
    public static String stringFbInterId = "YOUR_PLACEMENT_ID";
    public static String stringAdMobBannerId = "ca-app-pub-3940256099942544/6300978111";

    public static boolean isRTL = false;
}
