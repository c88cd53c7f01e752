/*
 * Lists the hourly forecast and opens a detail screen for a tapped hour. onCreate reads the hourly
 * data from the application's request manager, binds the back button and a vertical RecyclerView,
 * and sets the adapter. It then paints the background from the "bg" choice saved in the "spbg"
 * preferences. A tap first shows an interstitial ad if one is loaded and opens
 * HourForecastDetailsActivity when that ad is dismissed; otherwise the tap opens the details at
 * once. Either way a new interstitial is requested before the details open.
 */
package com.obdetec.neonapps.weatherforecast.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.obdetec.neonapps.LoadAds;
import com.obdetec.neonapps.R;
import com.obdetec.neonapps.weatherforecast.ABTApplication;
import com.obdetec.neonapps.weatherforecast.Adapters.FteHoursForecastAdapter;
import com.obdetec.neonapps.weatherforecast.Models.HourlyData;

import java.util.List;

public class FteHoursForecastActivity extends  AppCompatActivity {

    RecyclerView rv_fte_hours_forecast;
    /**
     * Hourly entries taken from the shared response; the field stays null if reading them throws.
     */
    List<HourlyData> hourlyDataList;
    RelativeLayout rl_fte_hours_forecast_back, backgroundLL;

    SharedPreferences sp;
    SharedPreferences.Editor ed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fte_hours_forecast);

        backgroundLL = findViewById(R.id.backgroundLL);
        sp = getSharedPreferences("spbg", MODE_PRIVATE);
        ed = sp.edit();

        NativeAdLayout nativeAdContainer = findViewById(R.id.native_banner_ad_container);
        LoadAds.getInstance(this).loadFacebookNativeBanner(this, nativeAdContainer);

        // An exception anywhere along the chained getters, such as no response being held yet,
        // shows the generic problem toast and finishes the activity.
        try {
            hourlyDataList = ABTApplication.getRequestManager().getDarkSkyResponseHourlyDailyAndDayOnly().getHourly().getData();
        }
        catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.some_problem), Toast.LENGTH_SHORT).show();
            finish();
        }

        // initViews must come before populateAdapter, which sets the adapter on the RecyclerView
        // that initViews binds.
        initViews();
        populateAdapter();
        settingBackground();

    }


    /**
     * Uses the same mapping from the stored "bg" string to a drawable as
     * ChangeBackgroundActivity's preview, with "normal" as the default. An unknown value keeps the
     * layout's own background.
     */
    private void settingBackground(){

        if (sp.getString("bg", "normal").equals("normal")){
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.bg));
        }

        else if (sp.getString("bg", "normal").equals("white")){
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.grid_white_mountain));
        }

        else if (sp.getString("bg", "normal").equals("thunder")){
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.grid_lightning));
        }

        else if (sp.getString("bg", "normal").equals("yellow")){
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.grid_during_golden));
        }

    }

    private void initViews() {

        rv_fte_hours_forecast = findViewById(R.id.rv_fte_hours_forecast);
        rl_fte_hours_forecast_back = findViewById(R.id.rl_fte_hours_forecast_back);
        rl_fte_hours_forecast_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        initFteHoursForecastRecycler();
    }

    private void initFteHoursForecastRecycler() {

        // Tells the RecyclerView that adapter content changes do not alter its own size, so it can
        // skip a full relayout on updates.
        rv_fte_hours_forecast.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_fte_hours_forecast.setLayoutManager(linearLayoutManager);
    }

    private void populateAdapter() {

        FteHoursForecastAdapter adapter = new FteHoursForecastAdapter(hourlyDataList);
        rv_fte_hours_forecast.setAdapter(adapter);

        // hour is the value the adapter passes for the tapped row; it goes unchanged into the
        // "hourPassed" extra on both paths.
        adapter.setFteHoursForecastClickListener(hour -> {

            // When an interstitial is ready, the detail screen waits for the ad to close. The
            // listener registered on LoadAds opens the details on dismissal.
            if (LoadAds.getInstance(FteHoursForecastActivity.this).isFacebookInterstitialLoaded()) {
                LoadAds.getInstance(FteHoursForecastActivity.this).showFacebookInterstital();
                LoadAds.getInstance(FteHoursForecastActivity.this).setOnFacebookInterstitialAdclosedListner(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Requests a fresh ad before leaving, so one can be ready for the next
                        // tap.
                        LoadAds.getInstance(FteHoursForecastActivity.this).reloadfacebookInterstitial();
                        Intent intent2 = new Intent(FteHoursForecastActivity.this, HourForecastDetailsActivity.class);
                        intent2.putExtra("hourPassed", hour);
                        startActivity(intent2);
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
                });
            }
            else {
                // Still requests a new interstitial, since none was loaded for this tap.
                LoadAds.getInstance(FteHoursForecastActivity.this).reloadfacebookInterstitial();
                Intent intent = new Intent(FteHoursForecastActivity.this, HourForecastDetailsActivity.class);
                intent.putExtra("hourPassed", hour);
                startActivity(intent);
            }

        });
    }
}
