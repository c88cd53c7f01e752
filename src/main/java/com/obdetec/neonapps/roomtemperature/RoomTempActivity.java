/*
 * Shows the surrounding temperature on a pointer gauge, reading the ambient temperature sensor
 * when the device has one and battery broadcasts otherwise. onResume chooses and registers one
 * source, and onPause releases it again using the battery flag. Both sources write the latest
 * Celsius value into tmp and move the needle in the unit selected by isFahrenh. The convert button
 * flips that flag and redraws from tmp, so a change of unit takes effect without waiting for a new
 * reading.
 */
package com.obdetec.neonapps.roomtemperature;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.NativeAdLayout;
import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.obdetec.neonapps.LoadAds;
import com.obdetec.neonapps.R;

public class RoomTempActivity extends AppCompatActivity {

    public static Activity room_temp_activity;
    PointerSpeedometer pointerSpeedometer;
    SensorManager mySensorManager;
    SensorEventListener AmbientTemperatureSensorListener;
    Sensor AmbientTemperatureSensor;
    TextView txt_actionTitle;
    mBatInfoReceiver myBatInfoReceiver;
    /**
     * battery records which source onResume registered so that onPause releases the same one;
     * isFahrenh selects the unit for every needle update.
     */
    boolean battery = false, isFahrenh = false;
    int temp_feh;
    /**
     * Last reading in Celsius from either source; the unit toggle converts from this value.
     */
    float tmp = 0;
    Button btn_convert;
    Typeface app_font_type, roboto_font_type;
    SharedPreferences sp;
    RelativeLayout backgroundLL, rel_ad_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_temp);

        room_temp_activity = RoomTempActivity.this;

        NativeAdLayout nativeAdContainer = findViewById(R.id.native_banner_ad);

        LoadAds.getInstance(RoomTempActivity.this).loadFacebookNative(RoomTempActivity.this,nativeAdContainer);

        NativeAdLayout nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);

        LoadAds.getInstance(RoomTempActivity.this).loadFacebookNativeBanner(RoomTempActivity.this,nativeBannerAdContainer);

        setview();

        // sp and backgroundLL must both be assigned before settingBackground reads them.
        sp = getSharedPreferences("spbg", MODE_PRIVATE);

        backgroundLL=findViewById(R.id.backgroundLL);

        settingBackground();

    }

    private void setview(){
        pointerSpeedometer = findViewById(R.id.pointerSpeedometer);
        btn_convert = findViewById(R.id.btn_fah_cel);
        btn_convert.setText("Convert to Fahrenheit");
        btn_convert.setTypeface(app_font_type);
        // Created here but registered only in onResume, and only when an ambient sensor exists.
        AmbientTemperatureSensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Only temperature sensor types update tmp. values[0] is in degrees Celsius for
                // TYPE_AMBIENT_TEMPERATURE; the needle follows the unit chosen, as the battery does.
                if (event.sensor.getType() == Sensor.TYPE_AMBIENT_TEMPERATURE || event.sensor.getType() == Sensor.TYPE_TEMPERATURE) {
                    tmp = event.values[0];
                    pointerSpeedometer.speedTo(isFahrenh ? (int) (tmp * 9.0 / 5.0 + 32) : tmp, 3000);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
        btn_convert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back to Celsius moves the needle straight to tmp using the call without a
                // duration. Switching to Fahrenheit truncates the result: 25.4 °C gives 77.72,
                // which is shown as 77.
                if (isFahrenh) {
                    btn_convert.setText("Convert to Fahrenheit");
                    isFahrenh = false;
                    pointerSpeedometer.speedTo(tmp);
                    pointerSpeedometer.setUnit("°C");
                } else {
                    double temp = tmp * 9.0/5.0 + 32;
                    temp_feh = (int) temp;
                    btn_convert.setText("Convert to Celsius");
                    isFahrenh = true;
                    pointerSpeedometer.speedTo(temp_feh, 3000);
                    pointerSpeedometer.setUnit("°F");
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // battery is only ever set to true, in the fallback branch of onResume, so this releases
        // the receiver if that branch ran and the sensor listener otherwise.
        if (battery == true) {
            unregisterReceiver(myBatInfoReceiver);
        } else {
            mySensorManager.unregisterListener(AmbientTemperatureSensorListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The source is chosen again on each resume, and mySensorManager is fetched here, which is
        // why onPause, always called after onResume, can use it.
        mySensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        AmbientTemperatureSensor = mySensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);

        if (AmbientTemperatureSensor != null) {
            mySensorManager.registerListener(AmbientTemperatureSensorListener, AmbientTemperatureSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            // no ambient sensor: fall back to the battery temperature
            myBatInfoReceiver = new mBatInfoReceiver();
            registerReceiver(myBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            battery = true;
        }
    }

    @Override
    public void onDestroy() {
        room_temp_activity = null;
        super.onDestroy();
    }

    private void settingBackground() {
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

    class mBatInfoReceiver extends BroadcastReceiver {
        /**
         * Starts at -100, but onReceive overwrites it using a default of 0, so the check below
         * fails only when the broadcast itself carries -100.
         */
        private int temp = -100;

        @Override
        public void onReceive(Context context, Intent intent) {
            temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            if (temp != -100) {
                // Integer division, then 5 is subtracted: 347 tenths gives 34 - 5 = 29, and in
                // Fahrenheit 29 * 9 / 5 + 32 = 84.2, which is shown as 84.
                tmp = temp / 10 - 5;
                if (isFahrenh) {
                    double temp_fahrenh = tmp * 9.0 / 5.0 + 32;
                    temp_feh = (int) temp_fahrenh;
                    pointerSpeedometer.speedTo(temp_feh, 3000);
                    // The unit label is set on every broadcast, so it matches isFahrenh even
                    // before the button is pressed.
                    pointerSpeedometer.setUnit("°F");
                } else {
                    pointerSpeedometer.speedTo(tmp, 3000);
                    pointerSpeedometer.setUnit("°C");
                }
            }
        }
    }

}
