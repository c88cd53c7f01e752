/*
 * Holds an immutable snapshot of one row of the locations table, built by ABTDatabaseHelper.query.
 * The selected flag is true only when the row's selected column held 1 at read time, and it does
 * not follow later changes to the table.
 */
package com.obdetec.neonapps.weatherforecast.Models;

/**
 * A saved place of the Manage location screen.
 */
public class LocationModel {
    /**
     * The table's autoincrement id, which is the value to pass to setSelectedLocation.
     */
    private final int location_id;
    private final String location_title;
    private final double location_lat;
    private final double location_lon;
    private final boolean location_selected;

    public LocationModel(int location_id, String location_title, double location_lat, double location_lon, boolean location_selected) {
        this.location_id = location_id;
        this.location_title = location_title;
        this.location_lat = location_lat;
        this.location_lon = location_lon;
        this.location_selected = location_selected;
    }

    public int getLocation_id() {
        return location_id;
    }

    public String getLocation_title() {
        return location_title;
    }

    public double getLocation_lat() {
        return location_lat;
    }

    public double getLocation_lon() {
        return location_lon;
    }

    public boolean isLocation_selected() {
        return location_selected;
    }
}
