/*
 * Holds the hourly block of the forecast answer; Gson fills data, which stays null when the block
 * is absent.
 */
package com.obdetec.neonapps.weatherforecast.Models;

import java.util.List;

public class Hourly {
    private List<HourlyData> data;

    public List<HourlyData> getData() {
        return data;
    }
}
