/*
 * Shows a one-time snapshot of the battery: charge level, health, temperature on a pointer gauge,
 * voltage and technology. onCreate calls setview, which inflates the layout, starts the two ad
 * loads, binds the views and applies the saved background before updateBattery fills them in.
 * Values are read once during creation, and nothing refreshes them while the screen stays open.
 * The static instance field is set in setview and cleared in onDestroy.
 */
package com.obdetec.neonapps.mobiletemperature;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.NativeAdLayout;
import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.obdetec.neonapps.LoadAds;
import com.obdetec.neonapps.R;

public class PhoneTempActivity extends AppCompatActivity {

    /**
     * Holds the running instance from setview until onDestroy clears it, so it is null whenever
     * this screen is not alive.
     */
    public static Activity phone_temp_activity;

    PointerSpeedometer pointerSpeedometer;
    TextView bat_per_txt, health_txt,  voltage_txt, tec_txt, txt_actionTitle;
    /**
     * Starts true, so updateBattery takes the Celsius branch unless something sets this to false.
     */
    boolean celsius = true;

    int healthState, temperature, level, voltage;
    String health;
    Typeface app_font_type, roboto_font_type;
    Button btn_boost;
    SharedPreferences sp;
    RelativeLayout backgroundLL;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Any exception while building the screen is printed and swallowed, leaving the activity
        // open with whatever views were bound before the failure.
        try {
            super.onCreate(savedInstanceState);

            setview();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onDestroy() {
        phone_temp_activity = null;
        super.onDestroy();
    }


    private void setview() {

        setContentView(R.layout.activity_phone_temp);

        phone_temp_activity = PhoneTempActivity.this;

        NativeAdLayout nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);

        LoadAds.getInstance(PhoneTempActivity.this).loadFacebookNativeBanner(PhoneTempActivity.this,nativeBannerAdContainer);

        NativeAdLayout nativeAdContainer = findViewById(R.id.native_ad_container);

        LoadAds.getInstance(PhoneTempActivity.this).loadFacebookNative(PhoneTempActivity.this,nativeAdContainer);

        // This is the same "spbg" file the other screens read the "bg" background key from.
        sp = getSharedPreferences("spbg", MODE_PRIVATE);

        backgroundLL=findViewById(R.id.backgroundLL);

        pointerSpeedometer = findViewById(R.id.pointerSpeedometer);

        bat_per_txt = findViewById(R.id.bat_per_txt);
        health_txt = findViewById(R.id.health_txt);
        voltage_txt = findViewById(R.id.voltage_txt);
        tec_txt = findViewById(R.id.tec_txt);

        bat_per_txt.setTypeface(app_font_type);
        health_txt.setTypeface(app_font_type);
        voltage_txt.setTypeface(app_font_type);
        tec_txt.setTypeface(app_font_type);

        // settingBackground needs sp and backgroundLL, and updateBattery needs the text views and
        // gauge, so both run only after the lookups above.
        settingBackground();

        updateBattery();

    }


    /**
     * Passing a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent without
     * subscribing, so every value here is read once and does not update afterwards.
     */
    private void updateBattery() {

        Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Falls back to -1 when the extra is absent, which is then shown as -1%.
        level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

        // A code matching none of the checks below leaves health at its previous value, which is
        // null on the first call, so setText then shows empty text.
        healthState = batteryIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
        if (healthState == BatteryManager.BATTERY_HEALTH_COLD) {
            health = "COLD";
        }
        if (healthState == BatteryManager.BATTERY_HEALTH_DEAD) {
            health = "Dead";
        }
        if (healthState == BatteryManager.BATTERY_HEALTH_GOOD) {
            health = "Good";
        }
        if (healthState == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
            health = "Over Heat";
        }
        if (healthState == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
            health = "Over Voltage";
        }
        if (healthState == BatteryManager.BATTERY_HEALTH_UNKNOWN) {
            health = "Unknown";
        }
        if (healthState == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
            health = "Unspecified failure";
        }

        // battery temperature is reported in tenths of a degree Celsius
        temperature = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        // Integer division drops the fraction before any conversion: 347 becomes 34 °C, and in the
        // other branch 34 * 9 / 5 + 32 = 93.2, cast to 93.
        if (celsius) {
            temperature = temperature / 10;
        } else {
            temperature = temperature / 10;
            temperature = (int) ((temperature * 9.0 / 5.0) + 32);
        }

        // EXTRA_VOLTAGE is in millivolts, which matches the mV suffix added below.
        voltage = batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);

        Bundle bundle = batteryIntent.getExtras();
        String technology = bundle.getString(BatteryManager.EXTRA_TECHNOLOGY);

        health_txt.setText(health);
        bat_per_txt.setText(String.valueOf(level) + "%");

        // Animates the needle to the new value over 3000 ms.
        pointerSpeedometer.speedTo(temperature,3000);
        pointerSpeedometer.setUnit("°C");

        voltage_txt.setText(voltage + "mV");
        tec_txt.setText(technology);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        finish();
    }


    private void settingBackground() {
        // The key defaults to normal when unset, and a value matching none of the four branches
        // leaves the layout's own background in place.
        if(sp.getString("bg","normal").equals("normal")){
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.bg));
        }else if(sp.getString("bg","normal").equals("white")){
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.grid_white_mountain));
        }else if(sp.getString("bg","normal").equals("thunder")){
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.grid_lightning));
        }else if(sp.getString("bg","normal").equals("yellow")){
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.grid_during_golden));
        }
    }
}
