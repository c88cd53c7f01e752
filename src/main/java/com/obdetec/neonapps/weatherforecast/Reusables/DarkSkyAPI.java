/*
 * Retrofit turns this interface into the forecast request, and Gson reads the body into
 * DarkSkyResponseHourlyDailyAndDayOnly.
 */
package com.obdetec.neonapps.weatherforecast.Reusables;

import com.obdetec.neonapps.weatherforecast.Models.DarkSkyResponseHourlyDailyAndDayOnly;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The forecast API's request for a place given as "lat,lon".
 */
public interface DarkSkyAPI {
    /**
     * encoded = true keeps the comma of "lat,lon" unescaped in the path; units carries the unit
     * set, such as si.
     */
    @GET("forecast/{key}/{latLon}?exclude=minutely,alerts")
    Call<DarkSkyResponseHourlyDailyAndDayOnly> getHourlyDailyAndDayData(@Path("key") String key,
                                                                        @Path(value = "latLon", encoded = true) String latLon,
                                                                        @Query("units") String units);
}
