/*
 * Holds the daily block of the forecast answer; Gson fills data, which stays null when the block
 * is absent.
 */
package com.obdetec.neonapps.weatherforecast.Models;

import java.util.List;

public class Daily {
    private List<DailyData> data;

    public List<DailyData> getData() {
        return data;
    }
}
