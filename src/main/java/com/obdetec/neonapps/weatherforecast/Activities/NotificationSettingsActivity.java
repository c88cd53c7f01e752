/*
 * Lets the user turn weather notifications on or off and pick three daily times (morning,
 * afternoon, night). The times and the on/off flag are kept in the shared XmlSettings, and each
 * slot gets one AlarmManager broadcast to WeatherAlarmReceiver. Slots are told apart only by their
 * request code, so arming a slot again replaces its pending alarm, and cancelling it needs the
 * same code and receiver. A picked time is saved first and then armed at once, but only while
 * notifications are on; flipping the switch arms all three slots from the stored times or cancels
 * them. The screen background follows the "bg" value kept in the "spbg" preferences.
 */
package com.obdetec.neonapps.weatherforecast.Activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.NativeAdLayout;
import com.obdetec.neonapps.LoadAds;
import com.obdetec.neonapps.R;
import com.obdetec.neonapps.weatherforecast.ABTApplication;
import com.obdetec.neonapps.weatherforecast.Receivers.WeatherAlarmReceiver;
import com.obdetec.neonapps.weatherforecast.Reusables.Reusables;
import com.obdetec.neonapps.weatherforecast.Reusables.XmlSettings;

import java.util.Calendar;
import java.util.TimeZone;

public class NotificationSettingsActivity extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout rl_morning_notification_time,
            rl_afternoon_notification_time,
            rl_night_notification_time,
            rl_notification_settings_back;
    TextView tv_morning_notification_time,
            tv_afternoon_notification_time,
            tv_night_notification_time;

    ImageView iv_deliver_notification;
    /**
     * Mirror of the on/off switch that toggleNotificationCbState reads; setNotificationCbState
     * keeps this field and the stored setting equal.
     */
    boolean my_notifications_state = false;

    /**
     * Distinct request codes give each slot its own PendingIntent, because the three intents
     * otherwise target the same receiver with no other difference that matching would see.
     */
    static final int ALARM_REQUEST_CODE_MORNING = 669;
    static final int ALARM_REQUEST_CODE_AFTERNOON = 670;
    static final int ALARM_REQUEST_CODE_NIGHT = 671;
    /**
     * Two panels that swap visibility with the switch: lay is shown while notifications are on,
     * copyLay while they are off.
     */
    LinearLayout lay, copyLay;

    /**
     * Settings object shared through ABTApplication, holding the three slot times as epoch
     * milliseconds and the on/off flag.
     */
    XmlSettings xmlSettings;
    RelativeLayout backgroundLL;
    SharedPreferences sp;
    SharedPreferences.Editor ed;

    /**
     * Loads the ads, opens the background preferences and fetches the settings, then builds the
     * UI; xmlSettings must be assigned before initUI, which reads it to fill in the times and the
     * switch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_settings);
        NativeAdLayout bannerAdLayout = findViewById(R.id.native_banner_ad_container);
        LoadAds.getInstance(this).loadFacebookNativeBanner(this, bannerAdLayout);

        NativeAdLayout nativeAdLayout = findViewById(R.id.native_ad);
        LoadAds.getInstance(this).loadFacebookNative(this, nativeAdLayout);
        backgroundLL = findViewById(R.id.backgroundLL);
        sp = getSharedPreferences("spbg", MODE_PRIVATE);
        ed = sp.edit();

        xmlSettings = ABTApplication.getXmlSettings();
        initUI();
        settingBackground();
    }

    /**
     * Picks the background drawable from the "bg" preference, treating a missing value as
     * "normal"; any other stored value leaves the layout's own background in place.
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
     * Binds the views, routes every clickable row through onClick, and shows the stored times and
     * switch state. Calling setNotificationCbState here also writes the loaded flag straight back
     * to the settings.
     */
    private void initUI() {
        rl_morning_notification_time = findViewById(R.id.rl_morning_notification_time);
        rl_afternoon_notification_time = findViewById(R.id.rl_afternoon_notification_time);
        rl_night_notification_time = findViewById(R.id.rl_night_notification_time);
        tv_morning_notification_time = findViewById(R.id.tv_morning_notification_time);
        tv_afternoon_notification_time = findViewById(R.id.tv_afternoon_notification_time);
        tv_night_notification_time = findViewById(R.id.tv_night_notification_time);
        rl_notification_settings_back = findViewById(R.id.rl_notification_settings_back);

        iv_deliver_notification = findViewById(R.id.iv_deliver_notification);
        lay = findViewById(R.id.lay);
        copyLay = findViewById(R.id.copyLay);
        rl_notification_settings_back.setOnClickListener(this);
        iv_deliver_notification.setOnClickListener(this);
        rl_morning_notification_time.setOnClickListener(this);
        rl_afternoon_notification_time.setOnClickListener(this);
        rl_night_notification_time.setOnClickListener(this);
        tv_morning_notification_time.setText(Reusables.epochmsToTimeOnly(xmlSettings.getMorningNotificationTime()));
        tv_afternoon_notification_time.setText(Reusables.epochmsToTimeOnly(xmlSettings.getAfternoonNotificationTime()));
        tv_night_notification_time.setText(Reusables.epochmsToTimeOnly(xmlSettings.getNightNotificationTime()));
        setNotificationCbState(xmlSettings.getSettingShowNotifications());
    }

    /**
     * The back row leaves, the switch row toggles, and each time row opens a picker seeded with
     * the hour and minute of that slot's stored time. The matching TextView is passed along, and
     * its id later decides which slot gets saved and armed.
     */
    @Override
    public void onClick(View v) {
        Calendar calendar;
        switch (v.getId()) {
            case R.id.rl_notification_settings_back:
                onBackPressed();
                break;

            case R.id.iv_deliver_notification:
                toggleNotificationCbState();
                break;

            case R.id.rl_morning_notification_time:
                calendar = Reusables.epochmsToCalendar(xmlSettings.getMorningNotificationTime());
                pickAndSetTime(tv_morning_notification_time, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                break;

            case R.id.rl_afternoon_notification_time:
                calendar = Reusables.epochmsToCalendar(xmlSettings.getAfternoonNotificationTime());
                pickAndSetTime(tv_afternoon_notification_time, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                break;
            case R.id.rl_night_notification_time:
                calendar = Reusables.epochmsToCalendar(xmlSettings.getNightNotificationTime());
                pickAndSetTime(tv_night_notification_time, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                break;
        }
    }

    /**
     * Shows a 12-hour Holo picker that starts at hours:mins; the chosen time is saved, armed if
     * notifications are on, and then shown on textView.
     */
    private void pickAndSetTime(final TextView textView, int hours, int mins) {
        TimePickerDialog timePickerDialog;
        TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                // Saving comes first so the stored value is current even when no alarm is armed;
                // setAlarm takes hour and minute directly rather than reading them back from the
                // settings.
                saveToRelevantPrefs(textView, hour, minute);
                setAlarmIfApplicable(textView, hour, minute);
                // Converts 24-hour time to 12-hour text: hour 0 gives 12 AM, 12 gives 12 PM, 13
                // gives 01 PM, and hour 9 with minute 5 gives 09:05 AM.
                String finalHour = String.format("%02d", hour % 12 == 0 ? 12 : hour % 12);
                String finalMinute = String.format("%02d", minute);
                String ap = hour < 12 ? "AM" : "PM";

                String str = finalHour + ":" + finalMinute + " " + ap;
                textView.setText(str);
            }
        };
        timePickerDialog = new TimePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog,
                timeSetListener, hours, mins, false);
        timePickerDialog.show();
    }

    /**
     * Used when the switch turns off; the stored times are kept, so switching on again rearms the
     * same slots.
     */
    private void cancelAllAlarms(){
        cancelMorningAlarm();
        cancelAfternoonAlarm();
        cancelNightAlarm();
    }

    /**
     * Each slot is armed once, at the next moment that has its stored time of day. Nothing here
     * repeats it.
     */
    private void registerAllAlarms(){
        registerMorningAlarm();
        registerAfternoonAlarm();
        registerNightAlarm();
    }

    /** A time stored on an earlier day, or earlier today, moves on to its next occurrence. */
    private long nextTimeOfDay(long storedTime) {
        // Only the hour and minute of the stored value are kept, and they are rebuilt through
        // hoursMinutesToEpoch; a result that is not later than now moves on one calendar day. For
        // example, a rebuilt 07:00 checked at 09:00 becomes 07:00 the next day.
        Calendar stored = Reusables.epochmsToCalendar(storedTime);
        Calendar next = Reusables.epochmsToCalendar(Reusables.hoursMinutesToEpoch(stored.get(Calendar.HOUR_OF_DAY), stored.get(Calendar.MINUTE)));
        if (next.getTimeInMillis() <= System.currentTimeMillis()) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        return next.getTimeInMillis();
    }

    /**
     * Arms the morning slot at the next occurrence of its stored time. The intent matches the one
     * setAlarm builds for this code, so either path replaces the alarm the other one set.
     */
    private void registerMorningAlarm() {
        AlarmManager alarmManager;
        PendingIntent pendingIntent;
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        pendingIntent = PendingIntent.getBroadcast(this,
                ALARM_REQUEST_CODE_MORNING,
                new Intent(this, WeatherAlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            // From API 23, setExactAndAllowWhileIdle lets the alarm fire even while the device is
            // idle in Doze; older versions use setExact.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                        nextTimeOfDay(xmlSettings.getMorningNotificationTime()),
                        pendingIntent);
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextTimeOfDay(xmlSettings.getMorningNotificationTime()), pendingIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(NotificationSettingsActivity.this, getResources().getString(R.string.wentWrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same steps as registerMorningAlarm, using the afternoon code and the stored afternoon time.
     */
    private void registerAfternoonAlarm() {
        AlarmManager alarmManager;
        PendingIntent pendingIntent;
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        pendingIntent = PendingIntent.getBroadcast(this,
                ALARM_REQUEST_CODE_AFTERNOON,
                new Intent(this, WeatherAlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                        nextTimeOfDay(xmlSettings.getAfternoonNotificationTime()),
                        pendingIntent);
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextTimeOfDay(xmlSettings.getAfternoonNotificationTime()), pendingIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(NotificationSettingsActivity.this, getResources().getString(R.string.wentWrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same steps as registerMorningAlarm, using the night code and the stored night time.
     */
    private void registerNightAlarm() {
        AlarmManager alarmManager;
        PendingIntent pendingIntent;
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        pendingIntent = PendingIntent.getBroadcast(this,
                ALARM_REQUEST_CODE_NIGHT,
                new Intent(this, WeatherAlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                        nextTimeOfDay(xmlSettings.getNightNotificationTime()),
                        pendingIntent);
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextTimeOfDay(xmlSettings.getNightNotificationTime()), pendingIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(NotificationSettingsActivity.this, getResources().getString(R.string.wentWrong), Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Builds a PendingIntent with the same request code and receiver as when arming. The reqCode
     * extra takes no part in PendingIntent matching, so cancel still finds the armed alarm.
     */
    private void cancelMorningAlarm() {
        PendingIntent pendingIntent; AlarmManager alarmManager;
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent inte = new Intent(this, WeatherAlarmReceiver.class);
        inte.putExtra("reqCode", ALARM_REQUEST_CODE_MORNING);
        pendingIntent = PendingIntent.getBroadcast(this,
                ALARM_REQUEST_CODE_MORNING,
                inte,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Same matching as cancelMorningAlarm, for the afternoon code.
     */
    private void cancelAfternoonAlarm() {
        PendingIntent pendingIntent; AlarmManager alarmManager;
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent inte = new Intent(this, WeatherAlarmReceiver.class);
        inte.putExtra("reqCode", ALARM_REQUEST_CODE_AFTERNOON);
        pendingIntent = PendingIntent.getBroadcast(this,
                ALARM_REQUEST_CODE_AFTERNOON,
                inte,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Same matching as cancelMorningAlarm, for the night code.
     */
    private void cancelNightAlarm() {
        PendingIntent pendingIntent; AlarmManager alarmManager;
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent inte = new Intent(this, WeatherAlarmReceiver.class);
        inte.putExtra("reqCode", ALARM_REQUEST_CODE_NIGHT);
        pendingIntent = PendingIntent.getBroadcast(this,
                ALARM_REQUEST_CODE_NIGHT,
                inte,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Arms only the slot whose TextView was edited, and only while notifications are on. When they
     * are off, the new time is just stored, and registerAllAlarms arms it later when the switch
     * turns on.
     */
    public void setAlarmIfApplicable(TextView textView, int hour, int minute) {
        if (xmlSettings.getSettingShowNotifications())
            switch (textView.getId()) {
                case R.id.tv_afternoon_notification_time:
                    setAlarm(hour, minute, ALARM_REQUEST_CODE_AFTERNOON);
                    break;
                case R.id.tv_morning_notification_time:
                    setAlarm(hour, minute, ALARM_REQUEST_CODE_MORNING);
                    break;
                case R.id.tv_night_notification_time:
                    setAlarm(hour, minute, ALARM_REQUEST_CODE_NIGHT);
                    break;
            }
    }

    /**
     * Arms the slot for today at hour:minute in the default time zone, or for tomorrow when that
     * time has already passed.
     */
    private void setAlarm(int hour, int minute, int requestCode) {
        PendingIntent pendingIntent; AlarmManager alarmManager;
        pendingIntent = PendingIntent.getBroadcast(this, requestCode, new Intent(this, WeatherAlarmReceiver.class), 0);
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Starts from the current instant in the default zone, so the slot falls on today's date
        // unless it is moved on below.
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getDefault());
        c.setTimeInMillis(System.currentTimeMillis());
        // Only hour and minute are set, so seconds and milliseconds come from now. Picking 08:30
        // at 14:12:47.300 gives 08:30:47.300 tomorrow.
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        // A time equal to or before now is pushed one day ahead. Picking 14:12 at 14:12:47 gives
        // 14:12:47 today, which is not after now, so it moves to tomorrow.
        if (c.getTimeInMillis() <= System.currentTimeMillis()) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the picked hour and minute to epoch milliseconds through hoursMinutesToEpoch and
     * stores the value in the slot matching the TextView's id; an id that matches no slot stores
     * nothing.
     */
    public void saveToRelevantPrefs(TextView textView, int hour, int minute) {
        long generatedTime = Reusables.hoursMinutesToEpoch(hour, minute);
        switch (textView.getId()) {
            case R.id.tv_afternoon_notification_time:
                xmlSettings.setAfternoonNotificationTime(generatedTime);
                Reusables.epochmsToTimeOnly(xmlSettings.getAfternoonNotificationTime());
                break;
            case R.id.tv_morning_notification_time:
                xmlSettings.setMorningNotificationTime(generatedTime);
                Reusables.epochmsToTimeOnly(xmlSettings.getMorningNotificationTime());
                break;
            case R.id.tv_night_notification_time:
                xmlSettings.setNightNotificationTime(generatedTime);
                Reusables.epochmsToTimeOnly(xmlSettings.getNightNotificationTime());
                break;
        }
    }

    /**
     * Applies the switch state to the icon and the two panels, then records it in both the field
     * and the saved settings. It neither arms nor cancels alarms.
     */
    private void setNotificationCbState(boolean my_notifications_state) {
        if (my_notifications_state) {
            lay.setClickable(true);
            copyLay.setVisibility(View.GONE);
            lay.setVisibility(View.VISIBLE);
            iv_deliver_notification.setImageResource(R.drawable.ic_on_btn);


        } else {
            iv_deliver_notification.setImageResource(R.drawable.ic_off_btn);
            copyLay.setVisibility(View.VISIBLE);
            lay.setVisibility(View.GONE);
        }
        this.my_notifications_state = my_notifications_state;
        xmlSettings.setSettingShowNotifications(my_notifications_state);
    }

    /**
     * Flips the switch and arms or cancels all three slots to match; the stored flag is written
     * before the alarms change.
     */
    private void toggleNotificationCbState() {
        if (my_notifications_state) {
            setNotificationCbState(false);
            cancelAllAlarms();
        } else {
            setNotificationCbState(true);
            registerAllAlarms();
        }
    }

}
