/*
 * Shows a weather radar page in a WebView centred on the device's current location, unless the
 * launching intent supplies its own page through the "urlToLoad" extra.
 */
package com.obdetec.neonapps.weatherforecast.Activities;

import android.location.Location;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.obdetec.neonapps.R;
import com.obdetec.neonapps.weatherforecast.ABTApplication;
import com.obdetec.neonapps.weatherforecast.Reusables.Reusables;

public class RadarActivity extends AppCompatActivity {

    WebView wv_radar;
    Reusables reusables;
    private Location currentLocation;

    /**
     * initUI runs before any load so that JavaScript and the in-view client are already in place.
     * If the reusable statics or the location are null, nothing loads and the WebView stays empty;
     * a passed URL is then ignored as well.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radar);
        initUI();

        reusables = ABTApplication.getReusableStatics();
        if(reusables != null) {
            currentLocation = reusables.getCurrentLocation(this);
            if (currentLocation == null)
                return;

            // The default page takes the current latitude and longitude, with a Celsius
            // temperature overlay at zoom level 5.
            String defaultUrl = "https://goweatherradar.com/widget/YOUR_WIDGET_ID?lat="
                    + currentLocation.getLatitude()
                    + "&lng="
                    + currentLocation.getLongitude()
                    + "&overlay=temp&metricTemp=c&zoom=5";

            // A non-empty passed URL takes priority over the location-based default.
            String passedUrl = getIntent().getStringExtra("urlToLoad");
            if(passedUrl == null || passedUrl.equals(""))
                wv_radar.loadUrl(defaultUrl);
            else
                wv_radar.loadUrl(passedUrl);
        }
    }

    /**
     * Setting a WebViewClient keeps link navigation inside this WebView instead of handing it to a
     * browser; JavaScript is switched on so the page's scripts can run.
     */
    private void initUI(){
        wv_radar = findViewById(R.id.wv_radar);
        wv_radar.getSettings().setJavaScriptEnabled(true);
        wv_radar.setWebViewClient(new WebViewClient());
    }

}
