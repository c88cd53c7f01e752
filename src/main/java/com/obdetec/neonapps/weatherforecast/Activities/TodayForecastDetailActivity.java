/*
 * Opens on one day of the forecast response the request manager already holds, using the
 * response's timezone for dates and times. If reading that data throws, the screen shows a message
 * and closes before any view is filled. Otherwise each field goes to its own view; a missing value
 * shows as "--" and numbers are followed by the unit of the selected unit set.
 */
package com.obdetec.neonapps.weatherforecast.Activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obdetec.neonapps.LoadAds;
import com.obdetec.neonapps.R;
import com.obdetec.neonapps.weatherforecast.ABTApplication;
import com.obdetec.neonapps.weatherforecast.Models.DailyData;
import com.obdetec.neonapps.weatherforecast.Models.DarkSkyResponseHourlyDailyAndDayOnly;
import com.obdetec.neonapps.weatherforecast.Reusables.Reusables;

/**
 * Shows one day of the cached daily forecast; "dayPassed" is its index in that list.
 */
public class TodayForecastDetailActivity extends AppCompatActivity {

    /**
     * Set once in onCreate; populateViews reads it together with timezone.
     */
    DailyData selectedDayData;
    String timezone;
    LinearLayout backgroundLL;
    SharedPreferences sp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_forecast_detail);
        LoadAds.getInstance(this).loadFacebookNativeBanner(this, findViewById(R.id.native_banner_ad_container));
        backgroundLL = findViewById(R.id.backgroundLL);
        sp = getSharedPreferences("spbg", MODE_PRIVATE);
        // The background is set before the data check, so it is applied even when the screen
        // closes at once.
        settingBackground();
        findViewById(R.id.rl_today_forecast_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // No cached response, or an index outside the daily list, closes the screen.
        try {
            DarkSkyResponseHourlyDailyAndDayOnly response = ABTApplication.getRequestManager().getDarkSkyResponseHourlyDailyAndDayOnly();
            timezone = response.getTimezone();
            // Without the extra, index 0, the first day, is shown.
            selectedDayData = response.getDaily().getData().get(getIntent().getIntExtra("dayPassed", 0));
        } catch (RuntimeException e) {
            Toast.makeText(this, R.string.some_problem, Toast.LENGTH_SHORT).show();
            finish();
            // return keeps populateViews from running on fields that were never set.
            return;
        }
        populateViews();
    }

    private void settingBackground() {
        if (sp.getString("bg", "normal").equals("normal")) {
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.bg));
        } else if (sp.getString("bg", "normal").equals("white")) {
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.grid_white_mountain));
        } else if (sp.getString("bg", "normal").equals("thunder")) {
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.grid_lightning));
        } else if (sp.getString("bg", "normal").equals("yellow")) {
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.grid_during_golden));
        }
    }

    private void populateViews() {
        DailyData d = selectedDayData;
        ((ImageView) findViewById(R.id.iv_day_details_icon)).setImageResource(Reusables.getIconFromDarkSkyText(d.getIcon()));
        show(R.id.tv_day_details_date, Reusables.epochToDate(d.getTime(), timezone));
        show(R.id.tv_day_details_summary, d.getSummary());
        // High and low are rounded to whole degrees, so 21.6 becomes 22, and then get the unit; a
        // null stays null so that withUnit prints "--".
        show(R.id.tv_day_details_high, withUnit(d.getTemperatureHigh() == null ? null : Math.round(d.getTemperatureHigh()), "temperature"));
        show(R.id.tv_day_details_low, withUnit(d.getTemperatureLow() == null ? null : Math.round(d.getTemperatureLow()), "temperature"));
        show(R.id.tv_day_details_sunrise, Reusables.epochToTimeOnly(d.getSunriseTime(), timezone));
        show(R.id.tv_day_details_sunset, Reusables.epochToTimeOnly(d.getSunsetTime(), timezone));
        // The other values are printed without rounding, so a humidity of 0.65 prints as "0.65"
        // followed by its unit.
        show(R.id.tv_day_details_humidity, withUnit(d.getHumidity(), "humidity"));
        show(R.id.tv_day_details_wind_speed, withUnit(d.getWindSpeed(), "windSpeed"));
        show(R.id.tv_day_details_chance_of_rain, withUnit(d.getPrecipProbability(), "precipProbability"));
        show(R.id.tv_day_details_pressure, withUnit(d.getPressure(), "pressure"));
        show(R.id.tv_day_details_uv_index, withUnit(d.getUvIndex(), "uvIndex"));
    }

    private void show(int viewId, String text) {
        ((TextView) findViewById(viewId)).setText(text);
    }

    /** The value as the other detail screens print it, then the unit of the forecast on screen. */
    private String withUnit(Object value, String key) {
        // Reads MainActivity's static unit set each time it is called, so it follows whatever
        // value MainActivity last stored.
        return value == null ? "--" : value + Reusables.getUnitForSet(MainActivity.selectedUnitSet, key);
    }
}
