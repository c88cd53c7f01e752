/*
 * Builds the home screen: it loads a native banner ad into its container, applies the saved
 * background choice and sends each of the three tiles to its own screen through one click handler.
 * The background is read from the "spbg" preferences only in onCreate, so a choice changed
 * elsewhere shows only once this screen is created again.
 */
package com.obdetec.neonapps;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.obdetec.neonapps.mobiletemperature.PhoneTempActivity;
import com.obdetec.neonapps.roomtemperature.RoomTempActivity;
import com.obdetec.neonapps.weatherforecast.LoadingSign;

/**
 * Hub of the app: opens the weather forecast (through LoadingSign, which fetches first), the room
 * thermometer or the phone thermometer.
 */
public class DashboardActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout backgroundLL;
    SharedPreferences sp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // The singleton keeps only the application context, so this activity is passed separately;
        // the banner callback uses it to check whether the screen is finishing.
        LoadAds.getInstance(this).loadFacebookNativeBanner(this, findViewById(R.id.native_banner_ad_container));
        backgroundLL = findViewById(R.id.backgroundLL);
        // The other screens use the same preferences file and key, so one choice styles all of
        // them.
        sp = getSharedPreferences("spbg", MODE_PRIVATE);
        findViewById(R.id.tv_dashboard_weather).setOnClickListener(this);
        findViewById(R.id.tv_dashboard_room).setOnClickListener(this);
        findViewById(R.id.tv_dashboard_phone).setOnClickListener(this);
        settingBackground();
    }

    /**
     * Maps the "bg" value to a drawable. A missing key counts as "normal", and any other unknown
     * value leaves the layout's own background in place. Each branch reads the preference again
     * and gets the same value.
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

    @Override
    public void onClick(View v) {
        // One listener serves the three tiles, which are told apart by view id; a click from any
        // other id does nothing.
        switch (v.getId()) {
            case R.id.tv_dashboard_weather:
                startActivity(new Intent(this, LoadingSign.class));
                break;
            case R.id.tv_dashboard_room:
                startActivity(new Intent(this, RoomTempActivity.class));
                break;
            case R.id.tv_dashboard_phone:
                startActivity(new Intent(this, PhoneTempActivity.class));
                break;
        }
    }
}
