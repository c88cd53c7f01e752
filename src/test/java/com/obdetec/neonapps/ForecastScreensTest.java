/*
 * Drives the 48-hour list, the hour detail, the seven-day list, the day detail and the radar. Each
 * test starts from a main screen that the base class opens at 40.71, -74.0 before it runs. The
 * tests either click through the main screen or build the Intent by hand, then open the started
 * Intent with the base helpers and read the views. Expected texts are built from the data that
 * forecast() returns, not from fixed numbers, so they match whatever forecast is held. The tests
 * check row counts, which row index each tap passes on, hour stepping at both ends, and what
 * happens when there is no forecast or no such day.
 */
package com.obdetec.neonapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdetec.neonapps.weatherforecast.ABTApplication;
import com.obdetec.neonapps.weatherforecast.Activities.FteHoursForecastActivity;
import com.obdetec.neonapps.weatherforecast.Activities.HourForecastDetailsActivity;
import com.obdetec.neonapps.weatherforecast.Activities.MainActivity;
import com.obdetec.neonapps.weatherforecast.Activities.RadarActivity;
import com.obdetec.neonapps.weatherforecast.Activities.SevenDaysForecastActivity;
import com.obdetec.neonapps.weatherforecast.Activities.TodayForecastDetailActivity;
import com.obdetec.neonapps.weatherforecast.Models.DailyData;
import com.obdetec.neonapps.weatherforecast.Models.HourlyData;
import com.obdetec.neonapps.weatherforecast.Reusables.RequestManager;
import com.obdetec.neonapps.weatherforecast.Reusables.Reusables;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 7 to 11: the 48-hour list, the hour detail, the seven-day list, the day detail, the radar. */
public class ForecastScreensTest extends AppTestBase {
    /**
     * Set fresh before every test by openMain, so each test starts from a main screen that has
     * just been loaded.
     */
    private MainActivity main;

    @Before
    public void openMain() throws Exception {
        main = openMainScreen(40.71, -74.0);
    }

    @Test
    public void fortyEightHourListOpensTheTappedHour() throws Exception {
        click(main, R.id.tv_main_next_fte_hours);
        FteHoursForecastActivity list = open(nextStarted(main));
        // The list holds one row per hourly entry, so 48 rows are expected.
        assertEquals(48, ((RecyclerView) list.findViewById(R.id.rv_fte_hours_forecast)).getAdapter().getItemCount());
        tapRow(list, R.id.rv_fte_hours_forecast, 3);
        Intent detail = nextStarted(list);
        assertEquals(HourForecastDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The adapter position of the tapped row is passed as the "hourPassed" extra, so tapping
        // row 3 yields 3.
        assertEquals(3, detail.getIntExtra("hourPassed", -1));
    }

    @Test
    public void hourDetailStepsAndStopsAtEitherEnd() throws Exception {
        // These hourly entries are the source for every expected text below, so the assertions
        // follow the served data.
        List<HourlyData> hours = forecast().getHourly().getData();
        tapRow(main, R.id.rv_hourly_forecast, 1);
        HourForecastDetailsActivity detail = open(nextStarted(main));
        // The temperature is rounded before the suffix is added, so a value such as 21.6 would be
        // expected as "22°C".
        assertEquals(Math.round(hours.get(1).getTemperature()) + "°C", text(detail, R.id.tv_hour_details_temperature));
        assertEquals(hours.get(1).getPressure() + " hPa", text(detail, R.id.tv_hour_details_pressure));
        click(detail, R.id.ib_hourly_details_next);
        // One press of next moves the screen from hour 1 to hour 2.
        assertEquals(Reusables.epochToTimeOnly(hours.get(2).getTime()), text(detail, R.id.tv_hour_details_date_and_time));
        click(detail, R.id.ib_hourly_details_previous);
        click(detail, R.id.ib_hourly_details_previous);
        // Starting from hour 2, the first two presses reach hours 1 and 0. The third press is
        // refused.
        click(detail, R.id.ib_hourly_details_previous);
        // Stepping back past the first hour shows the invalid_record toast, and the screen stays
        // on hour 0.
        assertEquals(app.getString(R.string.invalid_record), ShadowToast.getTextOfLatestToast());
        assertEquals(Reusables.epochToTimeOnly(hours.get(0).getTime()), text(detail, R.id.tv_hour_details_date_and_time));
        // The toast record is cleared so that the check at the end of the list cannot pass on the
        // earlier toast.
        ShadowToast.reset();
        // The screen is opened directly at index 47, the last of the 48 hours, to test the upper
        // end.
        HourForecastDetailsActivity last = open(new Intent(app, HourForecastDetailsActivity.class).putExtra("hourPassed", 47));
        click(last, R.id.ib_hourly_details_next);
        assertEquals(app.getString(R.string.invalid_record), ShadowToast.getTextOfLatestToast());
        assertEquals(Reusables.epochToTimeOnly(hours.get(47).getTime()), text(last, R.id.tv_hour_details_date_and_time));
        java.lang.reflect.Field held = RequestManager.class.getDeclaredField("darkSkyResponseHourlyDailyAndDayOnly");
        held.setAccessible(true);
        // Reflection is used to clear the field that holds the forecast, so the detail screen
        // opens with nothing to show.
        held.set(ABTApplication.getRequestManager(), null); // the process was restarted: no forecast is held
        // With no forecast held, the detail screen must close itself straight away.
        assertTrue(open(new Intent(app, HourForecastDetailsActivity.class).putExtra("hourPassed", 1)).isFinishing());
    }

    @Test
    public void sevenDayListOpensTheTappedDay() throws Exception {
        click(main, R.id.tv_main_next_seven_days);
        SevenDaysForecastActivity list = open(nextStarted(main));
        // The seven-day list shows 8 rows, one for each daily entry.
        assertEquals(8, ((RecyclerView) list.findViewById(R.id.rv_seven_days_forecast)).getAdapter().getItemCount());
        tapRow(list, R.id.rv_seven_days_forecast, 2);
        TodayForecastDetailActivity detail = open(nextStarted(list));
        // The summary of day index 2 confirms that the tapped position reached the detail screen.
        assertEquals(forecast().getDaily().getData().get(2).getSummary(), text(detail, R.id.tv_day_details_summary));
    }

    @Test
    public void dayDetailFromTheMainDailyList() throws Exception {
        DailyData day = forecast().getDaily().getData().get(1);
        tapRow(main, R.id.rv_daily_forecast, 1);
        TodayForecastDetailActivity detail = open(nextStarted(main));
        // The date is formatted in the forecast's own time zone, not in the device's time zone.
        assertEquals(Reusables.epochToDate(day.getTime(), forecast().getTimezone()), text(detail, R.id.tv_day_details_date));
        assertTrue(text(detail, R.id.tv_day_details_high).contains(Math.round(day.getTemperatureHigh()) + "°C"));
        // Index 99 lies beyond the 8 daily entries. The screen shows the some_problem toast and
        // finishes.
        TodayForecastDetailActivity missing = open(new Intent(app, TodayForecastDetailActivity.class).putExtra("dayPassed", 99));
        assertEquals(app.getString(R.string.some_problem), ShadowToast.getTextOfLatestToast());
        assertTrue(missing.isFinishing());
    }

    @Test
    public void radarShowsTheForecastsPlace() throws Exception {
        click(main, R.id.tv_nav_drawer_radar);
        Intent intent = nextStarted(main);
        // The radar URL carries the coordinates that the main screen was opened with.
        assertTrue(intent.getStringExtra("urlToLoad").contains("lat=40.71&lng=-74.0"));
        RadarActivity radar = open(intent);
        // The WebView must load exactly the URL that was passed in the extra, without changing it.
        assertEquals(intent.getStringExtra("urlToLoad"), shadowOf((WebView) radar.findViewById(R.id.wv_radar)).getLastLoadedUrl());
    }
}
