package com.obdetec.neonapps.weatherforecast;

/**
 * The extras of the notification that opened the app. LoaderActivity fills them and MainActivity
 * shows them in ViewDialog when data is set.
 */
public class GlobalData {
    public static String title;
    public static String body;
    public static String data;
}
