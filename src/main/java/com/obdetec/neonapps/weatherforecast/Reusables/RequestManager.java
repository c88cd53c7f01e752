/*
 * One shared manager builds the Retrofit client, sends the forecast request and passes the answer
 * to listeners. initRetrofitDarkSkyAPI must run before doRequestForHourlyDailyAndDayData.
 * Callbacks run through a main-looper handler, and each answer empties the listener list before
 * telling its members. A successful body is also kept for later reads.
 */
package com.obdetec.neonapps.weatherforecast.Reusables;

import android.os.Handler;
import android.os.Looper;

import com.obdetec.neonapps.weatherforecast.Models.DarkSkyResponseHourlyDailyAndDayOnly;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Fetches the forecast and keeps the latest response for every screen. Listeners are told once,
 * on the main thread, and then dropped, so each caller adds itself before its request.
 */
public class RequestManager {
    /** The forecast API's base URL; the system property points runs and tests elsewhere. */
    static final String BASE_URL_PROPERTY = "forecast.base.url";
    private static final String API_KEY = "YOUR_API_KEY";
    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static RequestManager instance;

    private final List<IRequestListener> listeners = new ArrayList<>();
    private DarkSkyAPI darkSkyAPI;
    private DarkSkyResponseHourlyDailyAndDayOnly darkSkyResponseHourlyDailyAndDayOnly;
    /**
     * Set by callers such as the alarm receiver to the title of the place they last requested.
     */
    private String lastArea;

    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public void initRetrofitDarkSkyAPI() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The base URL is read when the client is built, so setting the property later has no
        // effect until this runs again. Retrofit requires the URL to end with a slash.
        darkSkyAPI = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, "https://api.darksky.net/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build()
                .create(DarkSkyAPI.class);
    }

    public void addListener(IRequestListener listener) {
        // Duplicates are found by equals, so the same object is told only once per answer.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void doRequestForHourlyDailyAndDayData(String latLon, String unitSet) {
        darkSkyAPI.getHourlyDailyAndDayData(API_KEY, latLon, unitSet).enqueue(new Callback<DarkSkyResponseHourlyDailyAndDayOnly>() {
            @Override
            public void onResponse(Call<DarkSkyResponseHourlyDailyAndDayOnly> call, Response<DarkSkyResponseHourlyDailyAndDayOnly> response) {
                // A non-2xx status or an empty body is handled like a network failure, and the
                // previously stored response is kept.
                if (response.isSuccessful() && response.body() != null) {
                    darkSkyResponseHourlyDailyAndDayOnly = response.body();
                    for (IRequestListener listener : takeListeners()) {
                        listener.onDarkSkyResponseHourlyDailyAndDayOnlySuccess(darkSkyResponseHourlyDailyAndDayOnly);
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<DarkSkyResponseHourlyDailyAndDayOnly> call, Throwable t) {
                for (IRequestListener listener : takeListeners()) {
                    listener.onDarkSkyResponseHourlyDailyAndDayOnlyFailure();
                }
            }
        });
    }

    private List<IRequestListener> takeListeners() {
        // Copying before clearing means a listener added during a callback waits for the next
        // answer instead of being told this one.
        List<IRequestListener> toTell = new ArrayList<>(listeners);
        listeners.clear();
        return toTell;
    }

    public DarkSkyResponseHourlyDailyAndDayOnly getDarkSkyResponseHourlyDailyAndDayOnly() {
        return darkSkyResponseHourlyDailyAndDayOnly;
    }

    public void setLastArea(String lastArea) {
        this.lastArea = lastArea;
    }

    public String getLastArea() {
        return lastArea;
    }
}
