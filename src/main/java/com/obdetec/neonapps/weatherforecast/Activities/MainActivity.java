/*
 * Shows the main weather screen for one cached forecast response and routes the user to the other
 * forecast, settings and radar screens. onCreate reads the response held by the shared
 * RequestManager. Without one it opens LoaderActivity and finishes; otherwise it binds the views,
 * reads the response and fills current conditions, the sunrise-to-sunset arc, activity
 * suggestions, a radar web view, hourly and daily lists and a wind-speed chart, then applies the
 * saved background. Most navigation stores a target name in nextActivity and calls
 * showInterstitial, which opens that target after an interstitial ad is dismissed, or at once when
 * none is loaded. Returning OK from unit or location settings shows a progress dialog and requests
 * new data with this activity as listener; the success callback calls recreate(), so onCreate
 * rebuilds everything from the fresh response.
 */
package com.obdetec.neonapps.weatherforecast.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.marcinmoskala.arcseekbar.ArcSeekBar;
import com.obdetec.neonapps.DashboardActivity;
import com.obdetec.neonapps.LoadAds;
import com.obdetec.neonapps.R;
import com.obdetec.neonapps.weatherforecast.ABTApplication;
import com.obdetec.neonapps.weatherforecast.Adapters.DailyAdapter;
import com.obdetec.neonapps.weatherforecast.Adapters.HourlyAdapter;
import com.obdetec.neonapps.weatherforecast.GlobalData;
import com.obdetec.neonapps.weatherforecast.Models.Currently;
import com.obdetec.neonapps.weatherforecast.Models.DailyData;
import com.obdetec.neonapps.weatherforecast.Models.DarkSkyResponseHourlyDailyAndDayOnly;
import com.obdetec.neonapps.weatherforecast.Models.LocationModel;
import com.obdetec.neonapps.weatherforecast.Reusables.ABTDatabaseHelper;
import com.obdetec.neonapps.weatherforecast.Reusables.IRequestListener;
import com.obdetec.neonapps.weatherforecast.Reusables.RequestManager;
import com.obdetec.neonapps.weatherforecast.Reusables.Reusables;
import com.obdetec.neonapps.weatherforecast.Reusables.XmlSettings;
import com.obdetec.neonapps.weatherforecast.ViewDialog;

import java.util.ArrayList;

/**
 * Acts as the single click listener for its views, switching on view id, and as the
 * IRequestListener that receives the forecast request results.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, IRequestListener {
    /**
     * Shared manager from ABTApplication that holds the latest forecast response and the area
     * title shown in tv_main_city.
     */
    RequestManager requestManager;
    /**
     * Copy of the manager's response, set in fetchReferenceToAPIResponse; every populate method
     * reads from it, so it must be set before they run.
     */
    DarkSkyResponseHourlyDailyAndDayOnly darkSkyResponseHourlyDailyAndDayOnly;
    /**
     * Request codes matched in onActivityResult; either one returning RESULT_OK triggers a data
     * refresh.
     */
    private static final int REQUEST_CODE_UNIT_SETTINGS = 799;
    private static final int REQUEST_CODE_MANAGE_LOCATION = 801;
    TextView tvTemperature;
    private TextView tvSummary, tvWindDirection, tvWindSpeed, tvHumidity, tvSunriseTime, tvSunsetTime, tvDetailsHumidity;
    private TextView tvDetailsOzone, tvDetailsPrecipitation, tvDetailsChanceOfRain, tvDetailsUVIndex, tvDetailsDewPoint;
    private TextView tvDetailsCloudCover, tvDetailsPressure, tvDetailsSunrise, tvDetailsSunset, tvDetailsWindSpeed, tvSuggestionFlight;
    private TextView tvSuggestionJogging, tvSuggestionHiking, tvSuggestionBicycling, tvSuggestionSwimming, tvSuggestionBarbecue;
    RecyclerView rvHourlyForecast, rvDailyForecast;
    TextView manageLocationSettings, unitSettingsTv, notificationSettings;
    ArcSeekBar asbMain;
    RelativeLayout backgroundLL, mainLay;
    LinearLayout ll_switch_main_f_c, navItemLay, navigationLay;
    ImageView iv_f_c, nav_Img, ivCenterIcon;
    private TextView tv_home;
    /**
     * Unit-set key passed to Reusables.getUnitForSet for every label suffix; first read from
     * XmlSettings, then replaced by the units reported in the response.
     */
    public static String selectedUnitSet;
    TextView quitTv, shareTv, feedbackTv, privacyTv;
    /**
     * Mirrors the switch image and the saved Fc setting; toggleFcCbState flips it.
     */
    boolean f_c_state = false;
    XmlSettings xmlSettings;
    SharedPreferences sp;
    SharedPreferences.Editor ed;
    /**
     * Device location read in populateDayDataInViews; it can be null, and getWindyEmbedUrl falls
     * back to a fixed page when using it throws.
     */
    Location currentLocation;
    Reusables reusables;
    ABTDatabaseHelper databaseHelper;
    LocationManager locationManager;
    /**
     * Created just before a refresh request and dismissed by the success or failure callback.
     */
    ProgressDialog progressDialog;
    private WebView wvMain;
    private TextView tv_main_next_seven_days, tv_main_next_fte_hours, tv_main_city;
    TextView tv_nav_drawer_radar, tv_nav_changeBg;
    View drawerCloseView;
    /**
     * Positions of the tapped hour or day, kept here because the detail screen is opened only
     * after the interstitial closes.
     */
    public int gHourPosition, gDayPosition;
    /**
     * Target name read by nextActivtys; it must equal one of that switch's case strings or nothing
     * is opened.
     */
    String nextActivity;
    public static int adsCount;
    public static int counter;
    private ImageView iv_main_change_location;
    LineChart lineChart;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // The resource string must hold a plain integer, or Integer.parseInt throws a
        // NumberFormatException and onCreate fails.
        adsCount = Integer.parseInt(getResources().getString(R.string.ads_Count));
        // Both native ads are requested before the data check, so they load even when the activity
        // redirects to LoaderActivity right away.
        NativeAdLayout nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);
        LoadAds.getInstance(this).loadFacebookNativeBanner(this, nativeBannerAdContainer);
        NativeAdLayout nativeAdContainer = findViewById(R.id.native_ad);
        LoadAds.getInstance(this).loadFacebookNative(this, nativeAdContainer);


        // A pending message in GlobalData is shown as a dialog on every onCreate while
        // GlobalData.data stays set, including the recreate that follows a refresh.
        if (GlobalData.data != null) {
            ViewDialog alert = new ViewDialog();
            alert.showDialog(MainActivity.this, GlobalData.title, GlobalData.body, GlobalData.data);
        }


        requestManager = ABTApplication.getRequestManager();
        // Every populate method dereferences the response, so the whole screen is built only when
        // the manager exists and already holds one.
        if (requestManager != null && requestManager.getDarkSkyResponseHourlyDailyAndDayOnly() != null) {

            // Bound here rather than in initUI because settingBackground, called last, needs it.
            backgroundLL = findViewById(R.id.backgroundLL);
            // The "bg" key read in settingBackground is stored in this file.
            sp = getSharedPreferences("spbg", MODE_PRIVATE);
            ed = sp.edit();

            // xmlSettings must be assigned before initUI, since initUI calls setFcCbState, which
            // writes the setting back.
            xmlSettings = ABTApplication.getXmlSettings();
            databaseHelper = ABTApplication.getDatabaseInstance(this);
            selectedUnitSet = xmlSettings.getSelectedUnitSet();
            Log.i("TAG", "onCreate: " + selectedUnitSet);
            // The order matters: initUI binds views and the chart, fetchReferenceToAPIResponse
            // sets the response and the units, and only then can the views and chart be filled.
            initUI();
            fetchReferenceToAPIResponse();
            populateDayDataInViews();
            populateChart();
            settingBackground();
        } else {
            // No cached data: LoaderActivity is started and this activity finished, so none of the
            // fields above are set.
            startActivity(new Intent(MainActivity.this, LoaderActivity.class));
            finish();
        }


    }

    /**
     * Reads the "bg" key (default "normal") and picks one of four drawables; any other stored
     * value leaves the background defined in the layout. Example: "thunder" selects
     * grid_lightning.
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
     * When an ad is loaded, it is shown and navigation waits for its dismissal; otherwise a reload
     * is requested and nextActivtys runs at once. Either way the target comes from nextActivity,
     * which the caller must set first.
     */
    public void showInterstitial() {

        if (LoadAds.getInstance(this).isFacebookInterstitialLoaded()) {

            LoadAds.getInstance(this).showFacebookInterstital();

            // The listener is registered on the LoadAds singleton after show is called; only its
            // dismissal callback does anything.
            LoadAds.getInstance(this).setOnFacebookInterstitialAdclosedListner(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // A new interstitial is requested before navigating, so the next tap can show
                    // one.
                    LoadAds.getInstance(MainActivity.this).reloadfacebookInterstitial();


                    nextActivtys();

                    Log.i("TAG", "onInterstitialDismissed: ");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });

        } else {

            // With no ad ready, reloading first and then navigating keeps the user from waiting on
            // the ad.
            LoadAds.getInstance(MainActivity.this).reloadfacebookInterstitial();
            nextActivtys();
        }
    }

    /**
     * Maps the name in nextActivity to a screen; the detail screens receive the position saved by
     * the list click handlers.
     */
    public void nextActivtys() {
        switch (nextActivity) {
            case "ManageLocationSettings":
                // Started for a result so that an OK return reaches onActivityResult with
                // REQUEST_CODE_MANAGE_LOCATION and refreshes the data.
                startActivityForResult(new Intent(getApplicationContext(), ManageLocationSettingsActivity.class), REQUEST_CODE_MANAGE_LOCATION);

                break;
            case "FteHoursForecast":
                startActivity(new Intent(MainActivity.this, FteHoursForecastActivity.class));

                break;
            case "SevenDaysForecast":
                startActivity(new Intent(MainActivity.this, SevenDaysForecastActivity.class));

                break;
            case "ChangeBackground":
                startActivity(new Intent(MainActivity.this, ChangeBackgroundActivity.class));

                break;
            case "TodayForecastDetail":
                Intent todayForecastDetailedIntent = new Intent(MainActivity.this, TodayForecastDetailActivity.class);
                // gDayPosition is the adapter position of the tapped day, passed as the
                // "dayPassed" extra.
                todayForecastDetailedIntent.putExtra("dayPassed", gDayPosition);
                startActivity(todayForecastDetailedIntent);

                break;
            case "HourForecastDetails":
                Intent hourlyForecastDetailedIntent = new Intent(MainActivity.this, HourForecastDetailsActivity.class);
                // gHourPosition is the adapter position of the tapped hour, passed as the
                // "hourPassed" extra.
                hourlyForecastDetailedIntent.putExtra("hourPassed", gHourPosition);
                startActivity(hourlyForecastDetailedIntent);
                break;
        }
    }

    /**
     * Builds one chart point per daily entry: the x label is the first two characters of the
     * weekday text, and the y value is the wind speed. The y-axes top out 2 above the largest
     * speed; with speeds 3.1, 5.4 and 4.0 the maximum is 5.4 and both axes stop at 7.4.
     */
    private void populateChart() {
        ArrayList<String> xAxis = new ArrayList<>();
        ArrayList<Entry> data = new ArrayList<>();
        // i is the x index of each point and matches the position of its label in xAxis.
        int i = 0;
        // Starts at 0, so when every speed is zero or there are no entries the axis top is 2.
        float maxData = 0;
        for (DailyData dd : darkSkyResponseHourlyDailyAndDayOnly.getDaily().getData()
                ) {
            // Requires the weekday text to be at least two characters long, since substring(0, 2)
            // takes exactly two.
            xAxis.add(Reusables.epochToDayOfWeek(dd.getTime()).substring(0, 2));
            float value = dd.getWindSpeed().floatValue();
            // BarEntry is passed where an Entry is expected; its arguments are the y value and the
            // x index i.
            data.add(new BarEntry(value, i));
            if (value > maxData) {
                maxData = value;
            }
            i++;
        }
        float axisMaximum = maxData + 2;

        LineDataSet lds = new LineDataSet(data, "Wind Speed");
        lds.setDrawCubic(true);
        lds.setColor(getResources().getColor(R.color.off_yellow));
        lds.setValueTextColor(getResources().getColor(R.color.off_yellow));

        // The line grows upward over 5000 ms when the chart is first shown.
        lineChart.animateY(5000);
        LineData set = new LineData(xAxis, lds);
        lineChart.setPinchZoom(false);
        lineChart.getLegend().setTextColor(getResources().getColor(R.color.off_yellow));
        lineChart.getXAxis().setTextColor(Color.parseColor("#FFFFFFFF"));

        // With touch disabled, the chart ignores taps and drags and stays a static picture.
        lineChart.setTouchEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.getXAxis().setDrawGridLines(false);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        // Both y-axes get the same maximum so they scale the line alike; their labels and grid
        // lines are hidden.
        leftAxis.setAxisMaxValue(axisMaximum);
        leftAxis.setDrawLabels(false);


        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMaxValue(axisMaximum);
        rightAxis.setDrawLabels(false);

        // Data is set after all styling so the first draw already uses it.
        lineChart.setData(set);

    }

    /**
     * Copies the manager's response and takes its unit flag as selectedUnitSet, so label suffixes
     * match the units the numbers were fetched in even if the saved setting has changed since.
     */
    private void fetchReferenceToAPIResponse() {

        darkSkyResponseHourlyDailyAndDayOnly = requestManager.getDarkSkyResponseHourlyDailyAndDayOnly();
        if (darkSkyResponseHourlyDailyAndDayOnly != null) {
            selectedUnitSet = darkSkyResponseHourlyDailyAndDayOnly.getFlags().getUnits();
        }

    }

    /**
     * Binds every view, attaches this activity as click listener and sets up both lists' layout
     * managers; the adapters are attached later in populateDayDataInViews.
     */
    private void initUI() {

        iv_f_c = findViewById(R.id.iv_f_c);
        ll_switch_main_f_c = findViewById(R.id.ll_switch_main_f_c);
        drawerCloseView = findViewById(R.id.drawerCloseView);
        ll_switch_main_f_c.setOnClickListener(this);
        // Restores the switch image from the saved setting; setFcCbState also writes the same
        // value back.
        setFcCbState(xmlSettings.getSettingFc());
        tv_home = findViewById(R.id.tv_home);
        tv_home.setOnClickListener(this);
        tv_nav_drawer_radar = findViewById(R.id.tv_nav_drawer_radar);
        tv_nav_changeBg = findViewById(R.id.tv_nav_changeBg);
        quitTv = findViewById(R.id.quitTv);
        privacyTv = findViewById(R.id.privacyTv);
        shareTv = findViewById(R.id.shareTv);
        feedbackTv = findViewById(R.id.feedbackTv);
        tv_nav_drawer_radar.setOnClickListener(this);
        tv_nav_changeBg.setOnClickListener(this);
        lineChart = findViewById(R.id.line_chart_main);
        tv_main_city = findViewById(R.id.tv_main_city);

        tv_main_next_seven_days = findViewById(R.id.tv_main_next_seven_days);
        // OR-ing the underline flag keeps the existing paint flags.
        tv_main_next_seven_days.setPaintFlags(tv_main_next_seven_days.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_main_next_seven_days.setOnClickListener(this);
        mainLay = findViewById(R.id.mainLay);

        navItemLay = findViewById(R.id.navItemLay);

        navigationLay = findViewById(R.id.navigationLay);


        // ADD ON CLICK FUNCTIONALITY ON OVERLAY TO CLOSE THE DRAWER.
        drawerCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                navigationLay.setVisibility(View.GONE);

            }
        });

        unitSettingsTv = findViewById(R.id.unitSettingsTv);
        manageLocationSettings = findViewById(R.id.manageLocationSettings);
        manageLocationSettings.setOnClickListener(this);
        notificationSettings = findViewById(R.id.notificationSettings);
        notificationSettings.setOnClickListener(this);

        unitSettingsTv.setOnClickListener(this);
        quitTv.setOnClickListener(this);
        shareTv.setOnClickListener(this);
        feedbackTv.setOnClickListener(this);
        privacyTv.setOnClickListener(this);
        mainLay.setOnClickListener(this);
        navItemLay.setOnClickListener(this);
        iv_main_change_location = findViewById(R.id.iv_main_change_location);
        iv_main_change_location.setOnClickListener(this);
        tv_main_city.setOnClickListener(this);
        asbMain = findViewById(R.id.asb_main);
        ivCenterIcon = findViewById(R.id.iv_center_icon);
        nav_Img = findViewById(R.id.nav_Iv);
        nav_Img.setOnClickListener(this);

        tv_main_next_fte_hours = findViewById(R.id.tv_main_next_fte_hours);
        tv_main_next_fte_hours.setPaintFlags(tv_main_next_fte_hours.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_main_next_fte_hours.setOnClickListener(this);

        ivCenterIcon.setOnClickListener(this);
        tvTemperature = findViewById(R.id.tv_temperature);
        tvSummary = findViewById(R.id.tv_summary);
        tvWindDirection = findViewById(R.id.tv_wind_direction);
        tvWindSpeed = findViewById(R.id.tv_wind_speed);
        tvHumidity = findViewById(R.id.tv_humidity);
        tvSunriseTime = findViewById(R.id.tv_sunrise_time);
        tvSunsetTime = findViewById(R.id.tv_sunset_time);

        tvDetailsHumidity = findViewById(R.id.tv_details_humidity);
        tvDetailsOzone = findViewById(R.id.tv_details_ozone);
        tvDetailsPrecipitation = findViewById(R.id.tv_details_precipitation);
        tvDetailsChanceOfRain = findViewById(R.id.tv_details_chance_of_rain);
        tvDetailsUVIndex = findViewById(R.id.tv_details_uv_index);
        tvDetailsDewPoint = findViewById(R.id.tv_details_dew_point);
        tvDetailsCloudCover = findViewById(R.id.tv_details_cloud_cover);
        tvDetailsPressure = findViewById(R.id.tv_details_pressure);
        tvDetailsSunrise = findViewById(R.id.tv_details_sunrise);
        tvDetailsSunset = findViewById(R.id.tv_details_sunset);
        tvDetailsWindSpeed = findViewById(R.id.tv_details_wind_speed);
        wvMain = findViewById(R.id.wv_main);

        tvSuggestionFlight = findViewById(R.id.tv_suggestion_flight);
        tvSuggestionJogging = findViewById(R.id.tv_suggestion_jogging);
        tvSuggestionHiking = findViewById(R.id.tv_suggestion_hiking);
        tvSuggestionBicycling = findViewById(R.id.tv_suggestion_bicycling);
        tvSuggestionSwimming = findViewById(R.id.tv_suggestion_swimming);
        tvSuggestionBarbecue = findViewById(R.id.tv_suggestion_barbecue);

        rvHourlyForecast = findViewById(R.id.rv_hourly_forecast);
        initHourlyRecycler();

        rvDailyForecast = findViewById(R.id.rv_daily_forecast);
        initDailyRecycler();

    }

    /**
     * Fills the current-conditions views from the response's current block and today's daily
     * entry, then starts the radar view and the two list adapters.
     */
    private void populateDayDataInViews() {

        // reusables is first assigned here; requestDataForCurrentLocation and onActivityResult use
        // it later.
        reusables = ABTApplication.getReusableStatics();
        Currently currently = darkSkyResponseHourlyDailyAndDayOnly.getCurrently();
        int iconResource = Reusables.getIconFromDarkSkyText(currently.getIcon());
        asbMain.setOnTouchListener(null);
        ivCenterIcon.setImageResource(iconResource);
        // The temperature is parsed from its text form and rounded to an int: 21.6 shows as 22,
        // 21.4 as 21.
        int textTemp = Math.round(Float.parseFloat(currently.getTemperature().toString()));
        // Each value gets its unit suffix from Reusables.getUnitForSet for the current unit set
        // and field key.
        tvTemperature.setText(textTemp + Reusables.getUnitForSet(selectedUnitSet, "temperature"));
        tvSummary.setText(currently.getSummary());
        tvWindDirection.setText(currently.getWindBearing().toString() + Reusables.getUnitForSet(selectedUnitSet, "windBearing"));
        tvWindSpeed.setText(currently.getWindSpeed().toString() + Reusables.getUnitForSet(selectedUnitSet, "windSpeed"));
        tvHumidity.setText(currently.getHumidity().toString() + Reusables.getUnitForSet(selectedUnitSet, "humidity"));
        // Entry 0 of the daily list supplies today's sunrise and sunset, so the list must hold at
        // least one element.
        DailyData firstDayDetail = darkSkyResponseHourlyDailyAndDayOnly.getDaily().getData().get(0);
        tvSunriseTime.setText(Reusables.epochToTimeOnly(firstDayDetail.getSunriseTime(),
                darkSkyResponseHourlyDailyAndDayOnly.getTimezone()));
        tvSunsetTime.setText(Reusables.epochToTimeOnly(firstDayDetail.getSunsetTime(),
                darkSkyResponseHourlyDailyAndDayOnly.getTimezone()));
        tvDetailsHumidity.setText(currently.getHumidity().toString() + Reusables.getUnitForSet(selectedUnitSet, "humidity"));
        tvDetailsOzone.setText(currently.getOzone().toString() + Reusables.getUnitForSet(selectedUnitSet, "ozone"));
        tvDetailsPrecipitation.setText(currently.getPrecipIntensity().toString()
                + Reusables.getUnitForSet(selectedUnitSet, "precipIntensity"));
        tvDetailsChanceOfRain.setText(currently.getPrecipProbability().toString()
                + Reusables.getUnitForSet(selectedUnitSet, "precipProbability"));
        tvDetailsUVIndex.setText(currently.getUvIndex().toString() + Reusables.getUnitForSet(selectedUnitSet, "uvIndex"));
        tvDetailsDewPoint.setText(currently.getDewPoint().toString() + Reusables.getUnitForSet(selectedUnitSet, "dewPoint"));
        tvDetailsCloudCover.setText(currently.getCloudCover().toString() + Reusables.getUnitForSet(selectedUnitSet, "cloudCover"));
        tvDetailsPressure.setText(currently.getPressure().toString() + Reusables.getUnitForSet(selectedUnitSet, "pressure"));
        tvDetailsSunrise.setText(Reusables.epochToTimeOnly(firstDayDetail.getSunriseTime(),
                darkSkyResponseHourlyDailyAndDayOnly.getTimezone()));
        tvDetailsSunset.setText(Reusables.epochToTimeOnly(firstDayDetail.getSunsetTime(),
                darkSkyResponseHourlyDailyAndDayOnly.getTimezone()));
        tvDetailsWindSpeed.setText(currently.getWindSpeed().toString() + Reusables.getUnitForSet(selectedUnitSet, "windSpeed"));
        // May return null; getWindyEmbedUrl then falls back to the fixed page through its catch
        // block.
        currentLocation = reusables.getCurrentLocation(MainActivity.this);
        // JavaScript is enabled and a plain WebViewClient is set, so the embedded radar runs and
        // its links load inside this view.
        wvMain.getSettings().setJavaScriptEnabled(true); // enable javascript
        wvMain.setWebViewClient(new WebViewClient());
        wvMain.loadUrl(getWindyEmbedUrl());
        // Returning true consumes every touch, so the embedded map cannot be dragged; each gesture
        // ends with one ACTION_UP, which opens RadarActivity with the same URL.
        wvMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent radarActivIntent = new Intent(MainActivity.this, RadarActivity.class);
                    radarActivIntent.putExtra("urlToLoad", getWindyEmbedUrl());
                    startActivity(radarActivIntent);
                }
                return true;
            }
        });
        tvSuggestionFlight.setText(getFlightSuggestion(currently));
        tvSuggestionJogging.setText(getJoggingSuggestion(currently));
        tvSuggestionHiking.setText(getHikingSuggestion(currently));
        tvSuggestionBicycling.setText(getBicyclingSuggestion(currently));
        tvSuggestionSwimming.setText(getSwimmingSuggestion(currently));
        tvSuggestionBarbecue.setText(getBarbecueSuggestion(currently));
        // Shows the area title the manager kept from the last request, such as "Current Location"
        // or a saved location's title.
        tv_main_city.setText(requestManager.getLastArea());
        // The arc spans daylight in the units of the epoch fields. With sunrise 1000 and sunset
        // 44200 the maximum is 43200; a current time of 22600 sets progress 21600, half the arc.
        // Values before sunrise or after sunset are not clamped here.
        asbMain.setMaxProgress((int) (firstDayDetail.getSunsetTime() - firstDayDetail.getSunriseTime()));
        double progressToSet = (double) currently.getTime() - (double) firstDayDetail.getSunriseTime();
        asbMain.setProgress((int) progressToSet);
        populateHourlyDataInRecycler();
        populateDailyDataInRecycler();

    }


    /**
     * A tap stores the hour position and sets the target name before showInterstitial, which reads
     * both only after the ad closes.
     */
    private void populateHourlyDataInRecycler() {
        HourlyAdapter adapter = new HourlyAdapter(darkSkyResponseHourlyDailyAndDayOnly.getHourly().getData());
        rvHourlyForecast.setAdapter(adapter);
        adapter.setHourlyClickListener(new HourlyAdapter.HourlyClickListener() {
            @Override
            public void onHourlyItemClicked(int hourPosition) {
                nextActivity = "HourForecastDetails";
                gHourPosition = hourPosition;

                showInterstitial();

            }
        });
    }

    /**
     * A tap stores the day position and sets the target name before showInterstitial, which reads
     * both only after the ad closes.
     */
    private void populateDailyDataInRecycler() {
        DailyAdapter adapter =
                new DailyAdapter(darkSkyResponseHourlyDailyAndDayOnly.getDaily().getData());
        adapter.setDailyAdapterClickListener(new DailyAdapter.DailyAdapterClickListener() {
            @Override
            public void onDayClicked(int dayPosition) {
                nextActivity = "TodayForecastDetail";
                gDayPosition = dayPosition;

                showInterstitial();

            }
        });
        rvDailyForecast.setAdapter(adapter);
    }

    /**
     * Both lists scroll sideways; setHasFixedSize tells the RecyclerView that item changes do not
     * alter its own size.
     */
    private void initDailyRecycler() {
        rvDailyForecast.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvDailyForecast.setLayoutManager(linearLayoutManager);
    }

    private void initHourlyRecycler() {
        rvHourlyForecast.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvHourlyForecast.setLayoutManager(linearLayoutManager);
    }

    /**
     * The suggestion methods share one rule on the lowercased summary: containing "rain", "cloud"
     * or "snow" gives "Risky", anything else "Recommended". "Mostly Cloudy" becomes "mostly
     * cloudy", contains "cloud" and is Risky; "Clear" is Recommended.
     */
    private String getBarbecueSuggestion(Currently tempCurrently) {
        String summary = tempCurrently.getSummary();
        summary = summary.toLowerCase();
        if (summary.contains("rain") || summary.contains("cloud") || summary.contains("snow")) {
            return "Risky";
        } else {
            return "Recommended";
        }
    }

    /**
     * Same summary test as the barbecue suggestion.
     */
    private String getSwimmingSuggestion(Currently tempCurrently) {
        String summary = tempCurrently.getSummary();
        summary = summary.toLowerCase();
        if (summary.contains("rain") || summary.contains("cloud") || summary.contains("snow")) {
            return "Risky";
        } else {
            return "Recommended";
        }
    }

    /**
     * Same summary test as the barbecue suggestion.
     */
    private String getBicyclingSuggestion(Currently tempCurrently) {
        String summary = tempCurrently.getSummary();
        summary = summary.toLowerCase();
        if (summary.contains("rain") || summary.contains("cloud") || summary.contains("snow")) {
            return "Risky";
        } else {
            return "Recommended";
        }
    }

    /**
     * Same summary test as the barbecue suggestion.
     */
    private String getHikingSuggestion(Currently tempCurrently) {
        String summary = tempCurrently.getSummary();
        summary = summary.toLowerCase();
        if (summary.contains("rain") || summary.contains("cloud") || summary.contains("snow")) {
            return "Risky";
        } else {
            return "Recommended";
        }
    }

    /**
     * Same summary test as the barbecue suggestion.
     */
    private String getJoggingSuggestion(Currently tempCurrently) {
        String summary = tempCurrently.getSummary();
        summary = summary.toLowerCase();
        if (summary.contains("rain") || summary.contains("cloud") || summary.contains("snow")) {
            return "Risky";
        } else {
            return "Recommended";
        }
    }

    /**
     * Same summary test, but the result is worded for flights: "Delays Expected" or "Normal".
     */
    private String getFlightSuggestion(Currently tempCurrently) {
        String summary = tempCurrently.getSummary();
        summary = summary.toLowerCase();
        if (summary.contains("rain") || summary.contains("cloud") || summary.contains("snow")) {
            return "Delays Expected";
        } else {
            return "Normal";
        }
    }


    /**
     * Keeps the image, f_c_state and the saved setting in step, so the state survives a recreate.
     */
    private void setFcCbState(boolean isChecked) {
        if (isChecked) {
            iv_f_c.setImageResource(R.drawable.ic_on_btn);
        } else {
            iv_f_c.setImageResource(R.drawable.ic_off_btn);
        }
        f_c_state = isChecked;
        xmlSettings.setSettingFc(isChecked);

    }

    /**
     * Flips the switch from f_c_state, not from the saved setting, so the two must stay in step.
     */
    private void toggleFcCbState() {
        if (f_c_state) {
            setFcCbState(false);
        } else {
            setFcCbState(true);
        }
    }

    @Override
    public void onClick(View view) {
        // Each case either handles the view at once or sets nextActivity and lets showInterstitial
        // open the screen.
        switch (view.getId()) {
            case R.id.tv_nav_changeBg:

                nextActivity = "ChangeBackground";
                showInterstitial();

                break;
            case R.id.feedbackTv:

                // Hides the drawer and opens the store page for this app's own package id through
                // an ACTION_VIEW intent.
                navigationLay.setVisibility(View.GONE);
                String packageName = getPackageName();
                startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                break;
            case R.id.iv_main_change_location:
                nextActivity = "ManageLocationSettings";
                showInterstitial();


                break;
            case R.id.ll_switch_main_f_c:
                toggleFcCbState();
                break;


            case R.id.mainLay:

                // The swipe-aware touch listener is attached only on the first click and replaced
                // on each later one; from then on a single tap or a left swipe hides the drawer.
                mainLay.setOnTouchListener(new TapNSwipeListener(this) {
                    @Override
                    public void singleTapUp() {
                        navigationLay.setVisibility(View.GONE);
                    }

                    @Override
                    public void swipeLft() {
                        navigationLay.setVisibility(View.GONE);
                    }
                });


                break;
            case R.id.nav_Iv:
                // The drawer is shown here and hidden by the overlay, the home item, several menu
                // items and the back key.
                navigationLay.setVisibility(View.VISIBLE);

                break;
            case R.id.navItemLay:
                // On the drawer's item area, only a left swipe hides the drawer.
                navItemLay.setOnTouchListener(new TapNSwipeListener(this) {

                    @Override
                    public void swipeLft() {

                        navigationLay.setVisibility(View.GONE);
                    }
                });
                break;

            case R.id.tv_home:

                navigationLay.setVisibility(View.GONE);

                break;


            case R.id.manageLocationSettings:


                nextActivity = "ManageLocationSettings";
                showInterstitial();

                break;
            case R.id.notificationSettings:
                // This screen opens directly, with no interstitial and no result handling.
                startActivity(new Intent(getApplicationContext(), NotificationSettingsActivity.class));

                break;

            case R.id.shareTv:
                navigationLay.setVisibility(View.GONE);
                shareApp();
                break;
            case R.id.tv_nav_drawer_radar:

                // Repeats the showInterstitial pattern but opens RadarActivity itself, passing the
                // current radar URL, without going through nextActivity.
                if (LoadAds.getInstance(this).isFacebookInterstitialLoaded()) {

                    LoadAds.getInstance(this).showFacebookInterstital();

                    LoadAds.getInstance(this).setOnFacebookInterstitialAdclosedListner(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            // Interstitial ad displayed callback
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            LoadAds.getInstance(MainActivity.this).reloadfacebookInterstitial();
                            Intent radarActivIntent = new Intent(MainActivity.this, RadarActivity.class);
                            radarActivIntent.putExtra("urlToLoad", getWindyEmbedUrl());
                            startActivity(radarActivIntent);

                            Log.i("TAG", "onInterstitialDismissed: ");
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Ad error callback
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Interstitial ad is loaded and ready to be displayed
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Ad clicked callback
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Ad impression logged callback
                        }
                    });

                } else {

                    LoadAds.getInstance(this).reloadfacebookInterstitial();
                    Intent radarActivIntent = new Intent(MainActivity.this, RadarActivity.class);
                    radarActivIntent.putExtra("urlToLoad", getWindyEmbedUrl());
                    startActivity(radarActivIntent);

                }
                break;


            case R.id.privacyTv:
                navigationLay.setVisibility(View.GONE);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.privacy_url))));

                break;
            case R.id.quitTv:
                navigationLay.setVisibility(View.GONE);
                // After the ad, or at once when none is loaded, DashboardActivity is opened;
                // unlike the back key, this activity is not finished.
                if (LoadAds.getInstance(this).isFacebookInterstitialLoaded()) {

                    LoadAds.getInstance(this).showFacebookInterstital();

                    LoadAds.getInstance(this).setOnFacebookInterstitialAdclosedListner(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            // Interstitial ad displayed callback
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            LoadAds.getInstance(MainActivity.this).reloadfacebookInterstitial();
                            startActivity(new Intent(MainActivity.this, DashboardActivity.class));

                            Log.i("TAG", "onInterstitialDismissed: ");
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Ad error callback
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Interstitial ad is loaded and ready to be displayed
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Ad clicked callback
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Ad impression logged callback
                        }
                    });

                } else {

                    LoadAds.getInstance(this).reloadfacebookInterstitial();
                    startActivity(new Intent(MainActivity.this, DashboardActivity.class));
                }
                break;
            case R.id.unitSettingsTv:
                navigationLay.setVisibility(View.GONE);
                // The result is matched by REQUEST_CODE_UNIT_SETTINGS, so an OK return refetches
                // data in the new units.
                startActivityForResult(new Intent(getApplicationContext(), UnitSettingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), REQUEST_CODE_UNIT_SETTINGS);
                break;


            case R.id.tv_main_city:
                nextActivity = "ManageLocationSettings";
                showInterstitial();

                break;
            case R.id.tv_main_next_seven_days:

                // nextActivity is set, but this case handles the ad itself and starts
                // SevenDaysForecastActivity directly; the outcome is the same as going through
                // showInterstitial.
                nextActivity = "SevenDaysForecast";
                if (LoadAds.getInstance(this).isFacebookInterstitialLoaded()) {

                    LoadAds.getInstance(this).showFacebookInterstital();

                    LoadAds.getInstance(this).setOnFacebookInterstitialAdclosedListner(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            // Interstitial ad displayed callback
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            LoadAds.getInstance(MainActivity.this).reloadfacebookInterstitial();
                            startActivity(new Intent(MainActivity.this, SevenDaysForecastActivity.class));

                            Log.i("TAG", "onInterstitialDismissed: ");
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Ad error callback
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Interstitial ad is loaded and ready to be displayed
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Ad clicked callback
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Ad impression logged callback
                        }
                    });

                } else {

                    LoadAds.getInstance(this).reloadfacebookInterstitial();
                    startActivity(new Intent(MainActivity.this, SevenDaysForecastActivity.class));
                }
                break;

            case R.id.tv_main_next_fte_hours:

                nextActivity = "FteHoursForecast";
                showInterstitial();

                break;

        }


    }


    /*---------------Check if internet available------------------*/
    private boolean checkNetworkAvailability() {
        // A missing ConnectivityManager counts as offline; any non-null active network info counts
        // as available, without checking isConnected.
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm != null ? cm.getActiveNetworkInfo() : null;
        return netInfo != null;

    }

    /**
     * Chooses where new data comes from: the device location when show-my-location is on,
     * otherwise the saved selected location, falling back to the device location when none is
     * saved.
     */
    public void recreateActivityWithNewData() {
        if (xmlSettings.getSettingShowMyLocation()) {
            requestDataForCurrentLocation();
        } else {
            LocationModel locationModel = databaseHelper.getSelectedLocation();
            if (locationModel != null) {
                requestDataForSelectedLocation(locationModel);
                // The saved title becomes the area name shown after the recreate that follows
                // success.
                requestManager.setLastArea(locationModel.getLocation_title());
            } else {
                requestDataForCurrentLocation();
            }
        }

    }

    /**
     * Gets the manager from ABTApplication, initialises its API client, registers this activity
     * and requests data for "lat,lon" built from the saved location, e.g. "51.5,-0.12", in the
     * saved unit set.
     */
    public void requestDataForSelectedLocation(LocationModel lm) {
        RequestManager requestManager = ABTApplication.getRequestManager();
        requestManager.initRetrofitDarkSkyAPI();
        String geosString = lm.getLocation_lat() + "," + lm.getLocation_lon();
        requestManager.addListener(MainActivity.this);
        requestManager.doRequestForHourlyDailyAndDayData(geosString, xmlSettings.getSelectedUnitSet());
    }

    private void requestDataForCurrentLocation() {
        // Without a reusables instance or a known location, no request is sent and no callback
        // follows, so a loading dialog already shown is dismissed here.
        if (reusables != null) {
            Location myLocation = reusables.getCurrentLocation(MainActivity.this);
            if (myLocation != null) {
                // The request string comes from Reusables.getLocationStringFromLatLong rather than
                // being built here.
                String geoString = reusables.getLocationStringFromLatLong(myLocation.getLatitude(),
                        myLocation.getLongitude());
                requestManager.doRequestForHourlyDailyAndDayData(geoString, xmlSettings.getSelectedUnitSet());
                // Labels the area "Current Location" for the city view after the recreate.
                requestManager.setLastArea("Current Location");
                requestManager.addListener(MainActivity.this);
            } else if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_UNIT_SETTINGS || requestCode == REQUEST_CODE_MANAGE_LOCATION) {
            if (resultCode == RESULT_OK) {
                if (requestCode == REQUEST_CODE_MANAGE_LOCATION) {
                    if (xmlSettings.getSettingShowMyLocation()) {
                        if (!reusables.isLocationServiceAvailable(MainActivity.this)) {
                            // The user's answer comes back as REQUEST_CODE_LOCATION_SERVICES and
                            // is handled in the branch below.
                            reusables.askLoactionServicesWithGMS(MainActivity.this);
                            return;
                        }
                    }
                }
                // This dialog is dismissed in the success or failure callback, which relies on it
                // having been created here or in onLocationChanged, or when no request can be sent.
                progressDialog = new ProgressDialog(MainActivity.this);
                progressDialog.setMessage(getResources().getString(R.string.loading));
                progressDialog.show();
                recreateActivityWithNewData();
            }
        } else if (requestCode == Reusables.REQUEST_CODE_LOCATION_SERVICES) {
            if (resultCode == RESULT_OK) {
                addLocationListener();
            }
        }
        // The superclass handler runs after this screen's own handling, except on the early return
        // above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the radar widget address from the same location choice as
     * recreateActivityWithNewData, with a temperature overlay and zoom 5; latitude 48.85 and
     * longitude 2.35 give lat=48.85&lng=2.35. Any exception, such as a null currentLocation, falls
     * back to a fixed page, so the empty start value is never returned.
     */
    public String getWindyEmbedUrl() {
        String url = "";
        try {
            if (xmlSettings.getSettingShowMyLocation()) {
                url = "https://goweatherradar.com/widget/YOUR_WIDGET_ID?lat=" + currentLocation.getLatitude() + "&lng=" + currentLocation.getLongitude() + "&overlay=temp&metricTemp=c&zoom=5";
            } else {
                LocationModel locationModel = databaseHelper.getSelectedLocation();
                if (locationModel != null) {
                    url = "https://goweatherradar.com/widget/YOUR_WIDGET_ID?lat=" + locationModel.getLocation_lat() + "&lng=" + locationModel.getLocation_lon() + "&overlay=temp&metricTemp=c&zoom=5";
                } else {
                    url = "https://goweatherradar.com/widget/YOUR_WIDGET_ID?lat=" + currentLocation.getLatitude() + "&lng=" + currentLocation.getLongitude() + "&overlay=temp&metricTemp=c&zoom=5";
                }
            }
        } catch (Exception e) {
            url = "https://goweatherradar.com/en";
        }
        return url;
    }

    @Override
    public void onDarkSkyResponseHourlyDailyAndDayOnlySuccess(DarkSkyResponseHourlyDailyAndDayOnly response) {
        // recreate() runs onCreate again, which reads the new response from the manager and
        // rebuilds every view.
        progressDialog.dismiss();
        recreate();

    }

    /**
     * A failed request changes nothing on this screen but the loading dialog, which is closed.
     */
    @Override
    public void onDarkSkyResponseHourlyDailyAndDayOnlyFailure() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * This screen requests only the hourly, daily and current data, so these callbacks do nothing
     * here.
     */
    @Override
    public void onDarkSkyResponseAllSuccess() {

    }

    @Override
    public void onDarkSkyResponseAllFailure() {

    }

    /**
     * Requests updates from both GPS and network providers every 200 ms with no minimum distance;
     * the listener unregisters itself after the first fix.
     */
    private void addLocationListener() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {

            // Either location permission is enough to request updates
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 200, 0.0f, locationListener);

                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 200L, 0.0f, locationListener);
                }
            }

        } catch (NullPointerException | SecurityException e) {
            // SecurityException: the GPS provider needs the fine permission before Android 12.
            e.printStackTrace();
            // Any NullPointerException or SecurityException raised while registering is logged and
            // reported with a short toast; no refresh follows.
            Toast.makeText(MainActivity.this, getResources().getString(R.string.failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The first fix starts a refresh through recreateActivityWithNewData, which reads the location
     * from Reusables rather than from the location passed in, then shows the loading dialog and
     * removes every update registered for this listener.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            recreateActivityWithNewData();
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            locationManager.removeUpdates(this);
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    /**
     * Shares the resource text followed by a store link for a fixed package id, not for
     * getPackageName() as the feedback item uses.
     */
    private void shareApp() {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.shareApp)
                +
                "https://play.google.com/store/apps/details?id=com.thermomter.temperture.room.weatherforecast.neonapps");

        sharingIntent.setType("text/plain");
        startActivity(sharingIntent);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; otherwise it opens DashboardActivity and finishes this
        // activity.
        if (navigationLay.getVisibility() == View.VISIBLE) {
            navigationLay.setVisibility(View.GONE);
        } else {
            startActivity(new Intent(MainActivity.this, DashboardActivity.class));
            finish();
        }

    }
}
