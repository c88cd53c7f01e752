/*
 * Lists the daily forecast entries from the application's request manager in a vertical
 * RecyclerView and opens TodayForecastDetailActivity for a tapped day. When an interstitial ad is
 * loaded, the detail screen opens only after that ad is dismissed; otherwise it opens straight
 * away. In both paths the interstitial is reloaded. The background follows the "bg" value in the
 * "spbg" preferences.
 */
package com.obdetec.neonapps.weatherforecast.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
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
import com.obdetec.neonapps.weatherforecast.Adapters.SevenDaysForecastAdapter;
import com.obdetec.neonapps.weatherforecast.Models.DailyData;

import java.util.List;

public class SevenDaysForecastActivity extends AppCompatActivity {

    RecyclerView rv_seven_days_forecast;
    List<DailyData> dailyData;
    RelativeLayout backgroundLL;
    SharedPreferences sp;
    SharedPreferences.Editor ed;

    /**
     * Loads two native banner ads and reads the daily data, then sets up the list and the
     * background.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seven_days_forecast);
        backgroundLL = findViewById(R.id.backgroundLL);
        NativeAdLayout bannerAdLayout = findViewById(R.id.native_banner_ad_container);
        LoadAds.getInstance(this).loadFacebookNativeBanner(this, bannerAdLayout);
        NativeAdLayout bannerAdLayout2 = findViewById(R.id.native_ad);
        LoadAds.getInstance(this).loadFacebookNativeBanner(this, bannerAdLayout2);
        sp = getSharedPreferences("spbg", MODE_PRIVATE);
        ed = sp.edit();
        rv_seven_days_forecast = findViewById(R.id.rv_seven_days_forecast);
        // The chain from the request manager down to the daily list throws NullPointerException
        // when any link is missing. That case and a null list both show a toast and call finish.
        try {
            dailyData = ABTApplication.getRequestManager().getDarkSkyResponseHourlyDailyAndDayOnly().getDaily().getData();
        } catch (NullPointerException e) {
            Toast.makeText(this, R.string.some_problem, Toast.LENGTH_SHORT).show();
            finish();
        }
        if (dailyData == null) {
            Toast.makeText(this, R.string.some_problem, Toast.LENGTH_SHORT).show();
        finish();
    }

        initDailyRecycler();
        populateSevenDays();
        settingBackground();
    }

    /**
     * Chooses the background from the "bg" preference, defaulting to "normal"; any other value
     * keeps the layout's own background.
     */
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

    /**
     * Vertical linear list; setHasFixedSize tells the RecyclerView that adapter changes do not
     * alter its own size, so it need not lay itself out again for them.
     */
    private void initDailyRecycler(){
        rv_seven_days_forecast.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv_seven_days_forecast.setLayoutManager(llm);
    }

    /**
     * Binds the daily list to the adapter and handles taps, passing the index the adapter reports
     * as the "dayPassed" extra.
     */
    private void populateSevenDays(){
        SevenDaysForecastAdapter adapter = new SevenDaysForecastAdapter(dailyData);
        adapter.setSevenDaysClickListener(new SevenDaysForecastAdapter.SevenDaysClickListener() {
            @Override
            public void onDayClicked(final int dayPassed) {
                // The dismiss listener is set right after show and is the only callback that opens
                // the detail screen, so the day opens only once the ad closes; the other callbacks
                // do nothing.
                if (LoadAds.getInstance(SevenDaysForecastActivity.this).isFacebookInterstitialLoaded()) {
                    LoadAds.getInstance(SevenDaysForecastActivity.this).showFacebookInterstital();
                    LoadAds.getInstance(SevenDaysForecastActivity.this).setOnFacebookInterstitialAdclosedListner(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Reloads before navigating so that a fresh interstitial can be ready
                            // for the next tap.
                            LoadAds.getInstance(SevenDaysForecastActivity.this).reloadfacebookInterstitial();
                            Intent it = new Intent(SevenDaysForecastActivity.this, TodayForecastDetailActivity.class);
                            it.putExtra("dayPassed", dayPassed);
                            startActivity(it);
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
                    // No ad is ready: one is requested for later and the day opens at once.
                    LoadAds.getInstance(SevenDaysForecastActivity.this).reloadfacebookInterstitial();
                    Intent it = new Intent(SevenDaysForecastActivity.this, TodayForecastDetailActivity.class);
                    it.putExtra("dayPassed", dayPassed);
                    startActivity(it);
                }
            }
        });
        rv_seven_days_forecast.setAdapter(adapter);
    }
}
