/*
 * Checks the helper rules the screens depend on. These are unit suffixes per unit set, time
 * formatting in a given zone, the flight and hiking suggestions, and which saved place counts as
 * selected. They also include how a failed forecast request reaches a listener and how
 * connectivity broadcasts reach watchers. Private MainActivity methods are reached by reflection
 * on an activity that is built but never created. The database, request and connectivity tests use
 * the app-wide instances handed out by ABTApplication.
 */
package com.obdetec.neonapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.gson.Gson;
import com.obdetec.neonapps.weatherforecast.ABTApplication;
import com.obdetec.neonapps.weatherforecast.Activities.MainActivity;
import com.obdetec.neonapps.weatherforecast.Models.Currently;
import com.obdetec.neonapps.weatherforecast.Models.DarkSkyResponseHourlyDailyAndDayOnly;
import com.obdetec.neonapps.weatherforecast.Reusables.ABTDatabaseHelper;
import com.obdetec.neonapps.weatherforecast.Reusables.IRequestListener;
import com.obdetec.neonapps.weatherforecast.Reusables.RequestManager;
import com.obdetec.neonapps.weatherforecast.Reusables.Reusables;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The rules the jobs rest on. */
public class RulesTest extends AppTestBase {

    @Test
    public void unitSuffixesFollowEachUnitSet() {
        // Temperature-like fields take °C in the "si" and "uk2" sets and °F in the "us" set. Wind
        // speed differs between "si", "ca" and "uk2".
        assertEquals("°C", Reusables.getUnitForSet("si", "temperature"));
        assertEquals("°F", Reusables.getUnitForSet("us", "dewPoint"));
        assertEquals("°C", Reusables.getUnitForSet("uk2", "apparentTemperature"));
        assertEquals(" m/s", Reusables.getUnitForSet("si", "windSpeed"));
        assertEquals(" km/h", Reusables.getUnitForSet("ca", "windSpeed"));
        assertEquals(" mph", Reusables.getUnitForSet("uk2", "windSpeed"));
        assertEquals(" mi", Reusables.getUnitForSet("us", "visibility"));
        assertEquals(" km", Reusables.getUnitForSet("ca", "visibility"));
        // Pressure is labelled mbar in the "us" set and hPa in the "uk2" set.
        assertEquals(" mbar", Reusables.getUnitForSet("us", "pressure"));
        assertEquals(" hPa", Reusables.getUnitForSet("uk2", "pressure"));
        assertEquals(" in/h", Reusables.getUnitForSet("us", "precipIntensity"));
        assertEquals(" mm/h", Reusables.getUnitForSet("si", "precipIntensity"));
        // Wind bearing is the same degree sign in every set.
        assertEquals("°", Reusables.getUnitForSet("si", "windBearing"));
        assertEquals("", Reusables.getUnitForSet("us", "humidity"));
    }

    @Test
    public void timeHelpersUseTheForecastsTimeZone() {
        // The value is epoch seconds. The checks below show it formatted as 12:00 PM in UTC.
        long mondayNoonUtc = 1767614400L;
        assertEquals("12:00 PM", Reusables.epochToTimeOnly(mondayNoonUtc, "UTC"));
        // Etc/GMT-3 is three hours ahead of UTC, because the sign in Etc zone names is inverted.
        // Noon therefore becomes 03:00 PM.
        assertEquals("03:00 PM", Reusables.epochToTimeOnly(mondayNoonUtc, "Etc/GMT-3"));
        // Etc/GMT-12 is twelve hours ahead, so noon moves to midnight and the date rolls forward
        // to the following day.
        assertEquals("Tue, 6 Jan", Reusables.epochToDate(mondayNoonUtc, "Etc/GMT-12"));
        // The values make a round trip: hours and minutes are turned into epoch milliseconds and
        // back into a Calendar. The result must keep 7:45 on today's date.
        Calendar alarm = Reusables.epochmsToCalendar(Reusables.hoursMinutesToEpoch(7, 45));
        assertEquals(7, alarm.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, alarm.get(Calendar.MINUTE));
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), alarm.get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void suggestionsWarnOfRainCloudAndSnow() throws Exception {
        // The activity is built without running its lifecycle, because the suggestion methods are
        // called directly.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        Method flight = MainActivity.class.getDeclaredMethod("getFlightSuggestion", Currently.class);
        Method hiking = MainActivity.class.getDeclaredMethod("getHikingSuggestion", Currently.class);
        flight.setAccessible(true);
        hiking.setAccessible(true);
        Gson gson = new Gson();
        // Only the summary is filled in from the JSON. "Partly Cloudy" contains "cloud", so the
        // flight suggestion is "Delays Expected".
        assertEquals("Delays Expected", flight.invoke(main, gson.fromJson("{\"summary\": \"Partly Cloudy\"}", Currently.class)));
        assertEquals("Normal", flight.invoke(main, gson.fromJson("{\"summary\": \"Clear\"}", Currently.class)));
        // A summary with "Snow" in it makes hiking "Risky". "Windy" matches none of the words, so
        // hiking stays "Recommended".
        assertEquals("Risky", hiking.invoke(main, gson.fromJson("{\"summary\": \"Light Snow\"}", Currently.class)));
        assertEquals("Recommended", hiking.invoke(main, gson.fromJson("{\"summary\": \"Windy\"}", Currently.class)));
    }

    @Test
    public void theLastAddedOrChosenPlaceIsTheSelectedOne() {
        ABTDatabaseHelper db = ABTApplication.getDatabaseInstance(app);
        // An empty database has no selected place, so the result is null.
        assertNull(db.getSelectedLocation());
        db.addLocation("Paris", 48.85, 2.35);
        db.addLocation("Oslo", 59.91, 10.75);
        // Adding a place makes it the selected one, so Oslo, the later of the two, is selected.
        assertEquals("Oslo", db.getSelectedLocation().getLocation_title());
        // Choosing Paris by its id moves the selection. The checks below confirm Paris is selected
        // and Oslo is no longer.
        db.setSelectedLocation(db.getAllLocations().get(0).getLocation_id());
        assertEquals(48.85, db.getSelectedLocation().getLocation_lat(), 1e-9);
        assertFalse(db.getAllLocations().get(1).isLocation_selected());
    }

    @Test
    public void aFailedRequestReachesTheListenerOnce() throws Exception {
        RequestManager requestManager = ABTApplication.getRequestManager();
        // The Retrofit service is set up before any request is made.
        requestManager.initRetrofitDarkSkyAPI();
        List<String> told = new ArrayList<>();
        requestManager.addListener(new IRequestListener() {
            public void onDarkSkyResponseHourlyDailyAndDayOnlySuccess(DarkSkyResponseHourlyDailyAndDayOnly response) {
                told.add("success");
            }

            public void onDarkSkyResponseHourlyDailyAndDayOnlyFailure() {
                told.add("failure");
            }

            public void onDarkSkyResponseAllSuccess() {
            }

            public void onDarkSkyResponseAllFailure() {
            }
        });
        // Latitude 95 is outside the range of ±90, and the test expects this request to fail.
        requestManager.doRequestForHourlyDailyAndDayData("95.0,10.0", "si");
        // The test polls until the listener has been called once.
        waitFor(() -> !told.isEmpty());
        // A failed request leaves no forecast held.
        assertNull(requestManager.getDarkSkyResponseHourlyDailyAndDayOnly());
        requestManager.doRequestForHourlyDailyAndDayData("45.0,10.0", "si");
        // A valid request fills the held forecast.
        waitFor(() -> requestManager.getDarkSkyResponseHourlyDailyAndDayOnly() != null);
        // The list must read exactly [failure]. This means the later successful response adds no
        // entry to this listener.
        assertEquals("[failure]", told.toString());
    }

    @Test
    public void connectivityChangesReachTheWatchers() {
        List<Boolean> told = new ArrayList<>();
        // Each connectivity result is appended to the list, in the order the broadcasts arrive.
        ABTApplication.getInternetChangeReceiver().addInternetWatcher(told::add);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper makes the receiver run before the network state is changed for
        // the next broadcast.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Removing the active network makes the second broadcast report false, which follows the
        // true from the default network.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("[true, false]", told.toString());
    }
}
