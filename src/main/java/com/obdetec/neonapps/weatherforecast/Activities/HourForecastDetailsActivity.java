/*
 * Shows the details of one hour from the shared hourly forecast and lets the user step to the next
 * or previous hour. onCreate loads a native banner and reads the background choice, then initViews
 * binds the views and takes a reference to the hourly list held by the application's request
 * manager. The "hourPassed" extra picks the starting index, and populateViews fills every field
 * from that entry. Next and previous presses raise a counter kept on MainActivity, and once it
 * passes the ads_Count resource a Facebook interstitial may be shown first, with the move made
 * only after it is closed. hourPosition and selectedHourData are the state that showNext,
 * showPervious and populateViews all read and write.
 */
package com.obdetec.neonapps.weatherforecast.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.obdetec.neonapps.LoadAds;
import com.obdetec.neonapps.R;
import com.obdetec.neonapps.weatherforecast.ABTApplication;
import com.obdetec.neonapps.weatherforecast.Models.HourlyData;
import com.obdetec.neonapps.weatherforecast.Reusables.Reusables;

import java.util.List;

public class HourForecastDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    HourlyData selectedHourData;
    TextView tv_hour_details_date_and_time,tv_hour_details_temperature,tv_hour_details_dew_point,
            tv_hour_details_uv_index,tv_hour_details_cloud_cover,tv_hour_details_apparent_temperature,
            tv_hour_details_precipitation,tv_hour_details_ozone,tv_hour_details_humidity,tv_hour_details_summary,
            tv_hour_details_pressure,tv_hour_details_visibility,tv_hour_details_wind_bearing,tv_hour_details_wind_speed;
    RelativeLayout rl_hour_forecast_details_back;
    ImageButton ib_hourly_details_previous,ib_hourly_details_next;
    ImageView iv_hourly_details_icon;
    /**
     * Stays null when the lookup in initViews threw NullPointerException; onCreate and showNext
     * check for that before using it.
     */
    List<HourlyData> refToHourlyData;
    /**
     * Index into refToHourlyData of the hour on screen; showNext and showPervious keep it between
     * 0 and size - 1.
     */
    int hourPosition = 0;
    LinearLayout backgroundLL;
    /**
     * Preferences file "spbg"; its "bg" key chooses the background drawable in settingBackground.
     */
    SharedPreferences sp;
    SharedPreferences.Editor ed;
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hour_forecast_details);
        NativeAdLayout nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);
        LoadAds.getInstance(HourForecastDetailsActivity.this).loadFacebookNativeBanner(HourForecastDetailsActivity.this,nativeBannerAdContainer);
        backgroundLL = findViewById(R.id.backgroundLL);
        sp = getSharedPreferences("spbg", Context.MODE_PRIVATE);
        ed = sp.edit();
        // Must run before the extras check below, because it is what sets refToHourlyData, which
        // that check requires.
        initViews();
        Bundle b = getIntent().getExtras();
        // When either the extras or the list is missing, selectedHourData stays null and no field
        // is filled.
        if (b != null && refToHourlyData != null){
            // A missing key gives 0, the first hour. Only negative values are filtered out below;
            // the index is otherwise used as given.
            hourPosition  = b.getInt("hourPassed",0);
            if(hourPosition>-1){
                // Reads the entry through the same getter chain that initViews used to obtain
                // refToHourlyData.
                selectedHourData = ABTApplication.getRequestManager().getDarkSkyResponseHourlyDailyAndDayOnly().getHourly().getData().get(hourPosition);
                populateViews();
            }else{
                Toast.makeText(this, getString(R.string.hour_data_missing), Toast.LENGTH_SHORT).show();
            }
        }
        // Runs whether or not the fields were filled, so the chosen background appears even when
        // data is missing.
        settingBackground();
    }

    /**
     * Reads "bg" with the default "normal", so a missing key gives R.drawable.bg. Only the four
     * listed strings change the background; any other value leaves the one set by the layout.
     */
    private void settingBackground() {
        if(sp.getString("bg", "normal").equals("normal")) {
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.bg));
        } else if(sp.getString("bg", "normal").equals("white")) {
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.grid_white_mountain));
        } else if(sp.getString("bg", "normal").equals("thunder")) {
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.grid_lightning));
        } else if(sp.getString("bg", "normal").equals("yellow")) {
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.grid_during_golden));
        }
    }

    private void initViews() {
        tv_hour_details_date_and_time = findViewById(R.id.tv_hour_details_date_and_time);
        tv_hour_details_temperature = findViewById(R.id.tv_hour_details_temperature);
        tv_hour_details_summary = findViewById(R.id.tv_hour_details_summary);
        tv_hour_details_humidity = findViewById(R.id.tv_hour_details_humidity);
        tv_hour_details_ozone = findViewById(R.id.tv_hour_details_ozone);
        tv_hour_details_precipitation = findViewById(R.id.tv_hour_details_precipitation);
        tv_hour_details_apparent_temperature = findViewById(R.id.tv_hour_details_apparent_temperature);
        tv_hour_details_uv_index = findViewById(R.id.tv_hour_details_uv_index);
        tv_hour_details_dew_point = findViewById(R.id.tv_hour_details_dew_point);
        tv_hour_details_cloud_cover = findViewById(R.id.tv_hour_details_cloud_cover);
        tv_hour_details_pressure = findViewById(R.id.tv_hour_details_pressure);
        tv_hour_details_visibility = findViewById(R.id.tv_hour_details_visibility);
        tv_hour_details_wind_bearing = findViewById(R.id.tv_hour_details_wind_bearing);
        tv_hour_details_wind_speed = findViewById(R.id.tv_hour_details_wind_speed);
        iv_hourly_details_icon = findViewById(R.id.iv_hourly_details_icon);
        ib_hourly_details_previous = findViewById(R.id.ib_hourly_details_previous);
        ib_hourly_details_next = findViewById(R.id.ib_hourly_details_next);
        // If the response or its hourly block is absent, the chain throws NullPointerException and
        // the activity closes after a toast; onCreate then fills no views. finish() does not end
        // this method, so the button listeners below are still attached.
        try {
            refToHourlyData = ABTApplication.getRequestManager().getDarkSkyResponseHourlyDailyAndDayOnly().getHourly().getData();
        }catch (NullPointerException e){
            Toast.makeText(HourForecastDetailsActivity.this, getResources().getString(R.string.some_problem), Toast.LENGTH_SHORT).show();
            finish();
        }
        // The activity itself handles both arrow buttons, and onClick tells them apart by view id.
        ib_hourly_details_previous.setOnClickListener(this);
        ib_hourly_details_next.setOnClickListener(this);
        rl_hour_forecast_details_back = findViewById(R.id.rl_hour_forecast_details_back);
        rl_hour_forecast_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back row behaves the same as the system back action.
                onBackPressed();
            }
        });
    }

    /**
     * Requires selectedHourData to be non-null. Each boxed value is turned into text with
     * toString, so a null field in the hour throws NullPointerException. Unit suffixes come from
     * the static MainActivity.selectedUnitSet.
     */
    private void populateViews() {
        tv_hour_details_date_and_time.setText(Reusables.epochToTimeOnly(selectedHourData.getTime()));
        // Temperature is rounded, so 21.6 shows as 22, while apparent temperature on the line
        // below is printed unrounded, for example "21.6".
        tv_hour_details_temperature.setText((Math.round(selectedHourData.getTemperature()))+Reusables.getUnitForSet(MainActivity.selectedUnitSet, "temperature"));
        tv_hour_details_summary.setText(selectedHourData.getSummary());
        tv_hour_details_humidity.setText(selectedHourData.getHumidity().toString()+Reusables.getUnitForSet(MainActivity.selectedUnitSet, "humidity"));
        tv_hour_details_ozone.setText(selectedHourData.getOzone().toString()+Reusables.getUnitForSet(MainActivity.selectedUnitSet, "ozone"));
        tv_hour_details_precipitation.setText(selectedHourData.getPrecipProbability().toString()+Reusables.getUnitForSet(MainActivity.selectedUnitSet, "precipProbability"));
        tv_hour_details_apparent_temperature.setText(selectedHourData.getApparentTemperature().toString()+Reusables.getUnitForSet(MainActivity.selectedUnitSet, "temperature"));
        tv_hour_details_uv_index.setText(selectedHourData.getUvIndex().toString()+Reusables.getUnitForSet(MainActivity.selectedUnitSet, "uvIndex"));
        tv_hour_details_dew_point.setText(selectedHourData.getDewPoint().toString()+Reusables.getUnitForSet(MainActivity.selectedUnitSet, "dewPoint"));
        tv_hour_details_cloud_cover.setText(selectedHourData.getCloudCover().toString()+Reusables.getUnitForSet(MainActivity.selectedUnitSet, "cloudCover"));
        tv_hour_details_pressure.setText(selectedHourData.getPressure().toString()+Reusables.getUnitForSet(MainActivity.selectedUnitSet, "pressure"));
        tv_hour_details_visibility.setText(selectedHourData.getVisibility().toString()+Reusables.getUnitForSet(MainActivity.selectedUnitSet, "visibility"));
        tv_hour_details_wind_bearing.setText(selectedHourData.getWindBearing().toString()+Reusables.getUnitForSet(MainActivity.selectedUnitSet, "windBearing"));
        tv_hour_details_wind_speed.setText(selectedHourData.getWindSpeed().toString()+Reusables.getUnitForSet(MainActivity.selectedUnitSet, "windSpeed"));
        // Maps the hour's icon text to a drawable resource through Reusables.
        iv_hourly_details_icon.setImageResource(Reusables.getIconFromDarkSkyText(selectedHourData.getIcon()));
    }
    /**
     * Applies the same ad gate as onClick but moves no hour. The counter keeps climbing past
     * ads_Count until an ad is actually dismissed; only then does the listener reset it to 0 and
     * request a new ad.
     */
    public void showIntersitial() {
        MainActivity.counter++;
        // ads_Count is a string resource parsed on each call; a non-numeric value throws
        // NumberFormatException.
        int adsCount = Integer.parseInt(getResources().getString(R.string.ads_Count));
        Log.i("TAG", "showIntersitial: "+MainActivity.counter);
        if (MainActivity.counter > adsCount) {
            if (LoadAds.getInstance(this).isFacebookInterstitialLoaded()) {
                LoadAds.getInstance(HourForecastDetailsActivity.this).showFacebookInterstital();
                LoadAds.getInstance(HourForecastDetailsActivity.this).setOnFacebookInterstitialAdclosedListner(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        MainActivity.counter = 0;
                        LoadAds.getInstance(HourForecastDetailsActivity.this).reloadfacebookInterstitial();
                        Log.i("TAG", "onInterstitialDismissed: ");

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }
                });
            } else {
                // Above the threshold with no ad ready, a new load is requested, and the counter
                // stays high so the next call checks again.
                LoadAds.getInstance(HourForecastDetailsActivity.this).reloadfacebookInterstitial();
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // Both branches repeat one gate: raise the shared counter, and above ads_Count either show
        // a loaded interstitial or move at once and request a reload.
        switch (v.getId()){
            case R.id.ib_hourly_details_next:

                // The counter rises on every press, even at the ends of the list where the move
                // only shows a toast.
                MainActivity.counter++;
                int adsCount = Integer.parseInt(getResources().getString(R.string.ads_Count));
                Log.i("TAG", "showIntersitial: "+MainActivity.counter);
                // Example with ads_Count "3": presses 1 to 3 move at once; on press 4 the counter
                // is 4, so a loaded ad is shown and the move waits for it to close.
                if (MainActivity.counter > adsCount) {
                    if (LoadAds.getInstance(this).isFacebookInterstitialLoaded()) {
                        LoadAds.getInstance(HourForecastDetailsActivity.this).showFacebookInterstital();
                        LoadAds.getInstance(HourForecastDetailsActivity.this).setOnFacebookInterstitialAdclosedListner(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                MainActivity.counter = 0;
                                LoadAds.getInstance(HourForecastDetailsActivity.this).reloadfacebookInterstitial();
                                // With an ad shown, the hour changes only inside this dismissal
                                // callback, after the counter has been reset and a new ad
                                // requested.
                                showNext();
                                Log.i("TAG", "onInterstitialDismissed: ");

                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {

                            }

                            @Override
                            public void onAdLoaded(Ad ad) {

                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }
                        });
                    } else {
                        // No ad ready: the move happens at once and the counter is left high, so
                        // the next press tries the ad again.
                        showNext();
                        LoadAds.getInstance(HourForecastDetailsActivity.this).reloadfacebookInterstitial();
                    }
                } else {
                    showNext();
                }

                break;
            // Mirrors the next branch, but moves back with showPervious.
            case R.id.ib_hourly_details_previous:
                MainActivity.counter++;
                int adsCount1 = Integer.parseInt(getResources().getString(R.string.ads_Count));
                Log.i("TAG", "showIntersitial: "+MainActivity.counter);
                if (MainActivity.counter > adsCount1) {
                    if (LoadAds.getInstance(this).isFacebookInterstitialLoaded()) {
                        LoadAds.getInstance(HourForecastDetailsActivity.this).showFacebookInterstital();
                        LoadAds.getInstance(HourForecastDetailsActivity.this).setOnFacebookInterstitialAdclosedListner(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                MainActivity.counter = 0;
                                LoadAds.getInstance(HourForecastDetailsActivity.this).reloadfacebookInterstitial();
                                showPervious();
                                Log.i("TAG", "onInterstitialDismissed: ");

                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {

                            }

                            @Override
                            public void onAdLoaded(Ad ad) {

                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }
                        });
                    } else {
                        showPervious();
                        LoadAds.getInstance(HourForecastDetailsActivity.this).reloadfacebookInterstitial();
                    }
                } else {
                    showPervious();
                }

                break;
        }
    }
    /**
     * Example with 48 hours: at index 46 it moves to 47 and refills the fields; at 47 it only
     * shows the invalid_record toast.
     */
    private void showNext() {
        if(refToHourlyData ==null) {
            Toast.makeText(this, getString(R.string.null_reference), Toast.LENGTH_SHORT).show();
            return;
        }
        if((hourPosition<refToHourlyData.size()-1)){
            hourPosition++;
            selectedHourData = refToHourlyData.get(hourPosition);
            populateViews();
        }else{
            Toast.makeText(this, getString(R.string.invalid_record), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * At index 0 it shows a toast and stays put; otherwise it moves one hour back and refills the
     * fields.
     */
    private void showPervious() {
        if(hourPosition!=0){
            hourPosition--;
            selectedHourData = refToHourlyData.get(hourPosition);
            populateViews();
        }else{
            Toast.makeText(this, getString(R.string.invalid_record), Toast.LENGTH_SHORT).show();
        }
    }
}
