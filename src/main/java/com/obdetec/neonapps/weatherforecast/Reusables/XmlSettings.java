/*
 * Wraps the settings preferences file in one process-wide object. Each getter returns a stored
 * value or a fixed default, and each setter writes with apply, which updates memory at once and
 * saves to disk in the background.
 */
package com.obdetec.neonapps.weatherforecast.Reusables;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences. Notification times are epoch milliseconds.
 */
public class XmlSettings {
    private static XmlSettings instance;
    private final SharedPreferences prefs;

    private XmlSettings(Context context) {
        // The application context is held instead of the caller's, so the singleton never keeps an
        // activity alive; the first caller's context decides the file.
        prefs = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static XmlSettings getInstance(Context context) {
        if (instance == null) {
            instance = new XmlSettings(context);
        }
        return instance;
    }

    public String getSelectedUnitSet() {
        // Defaults to si, which getUnitForSet labels with °C and m/s.
        return prefs.getString("unitSet", "si");
    }

    public void setSelectedUnitSet(String unitSet) {
        prefs.edit().putString("unitSet", unitSet).apply();
    }

    public boolean getSettingShowMyLocation() {
        // On by default, so the alarm receiver uses the device fix until this is turned off.
        return prefs.getBoolean("showMyLocation", true);
    }

    public void setSettingShowMyLocation(boolean show) {
        prefs.edit().putBoolean("showMyLocation", show).apply();
    }

    public boolean getSettingFc() {
        return prefs.getBoolean("fc", false);
    }

    public void setSettingFc(boolean fc) {
        prefs.edit().putBoolean("fc", fc).apply();
    }

    public boolean getSettingShowNotifications() {
        return prefs.getBoolean("showNotifications", false);
    }

    public void setSettingShowNotifications(boolean show) {
        prefs.edit().putBoolean("showNotifications", show).apply();
    }

    public long getMorningNotificationTime() {
        // The default is worked out on each read, so an unset time means today at 08:00 local and
        // moves on after midnight.
        return prefs.getLong("morningTime", Reusables.hoursMinutesToEpoch(8, 0));
    }

    public void setMorningNotificationTime(long time) {
        prefs.edit().putLong("morningTime", time).apply();
    }

    public long getAfternoonNotificationTime() {
        return prefs.getLong("afternoonTime", Reusables.hoursMinutesToEpoch(14, 0));
    }

    public void setAfternoonNotificationTime(long time) {
        prefs.edit().putLong("afternoonTime", time).apply();
    }

    public long getNightNotificationTime() {
        return prefs.getLong("nightTime", Reusables.hoursMinutesToEpoch(20, 0));
    }

    public void setNightNotificationTime(long time) {
        prefs.edit().putLong("nightTime", time).apply();
    }
}
