/*
 * RequestManager calls one method on each listener, on the main thread, once per answer;
 * doRequestForHourlyDailyAndDayData never calls the All pair.
 */
package com.obdetec.neonapps.weatherforecast.Reusables;

import com.obdetec.neonapps.weatherforecast.Models.DarkSkyResponseHourlyDailyAndDayOnly;

public interface IRequestListener {
    void onDarkSkyResponseHourlyDailyAndDayOnlySuccess(DarkSkyResponseHourlyDailyAndDayOnly response);

    void onDarkSkyResponseHourlyDailyAndDayOnlyFailure();

    void onDarkSkyResponseAllSuccess();

    void onDarkSkyResponseAllFailure();
}
