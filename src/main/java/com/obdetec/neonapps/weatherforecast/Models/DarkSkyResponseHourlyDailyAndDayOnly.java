/*
 * Gson builds this object from the whole forecast body: currently, hourly and daily each map one
 * JSON block, and a block missing from the body stays null. RequestManager keeps the latest one
 * for every screen to read.
 */
package com.obdetec.neonapps.weatherforecast.Models;

/**
 * The forecast API's answer with minutely and alerts excluded. Field names follow the API's JSON.
 */
public class DarkSkyResponseHourlyDailyAndDayOnly {
    private Double latitude;
    private Double longitude;
    private String timezone;
    private Currently currently;
    private Hourly hourly;
    private Daily daily;
    private Flags flags;

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getTimezone() {
        return timezone;
    }

    public Currently getCurrently() {
        return currently;
    }

    public Hourly getHourly() {
        return hourly;
    }

    public Daily getDaily() {
        return daily;
    }

    public Flags getFlags() {
        return flags;
    }
}
