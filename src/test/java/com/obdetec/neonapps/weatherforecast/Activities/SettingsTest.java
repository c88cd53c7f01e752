/*
 * Robolectric tests that drive the weather screens through the app's own views: each test opens a
 * screen, clicks its controls, and checks what was stored, scheduled or shown. A screen started
 * for a result is opened from the recorded intent, and that intent is handed back to the main
 * screen with receiveResult, which makes the main screen fetch the forecast again. The tests then
 * wait for the new forecast and read it through helpers inherited from AppTestBase, which also
 * supply the app, the fake forecast server and the current main screen. Settings live in the
 * application's XmlSettings and in shared preferences, and alarms are read from the shadow
 * AlarmManager.
 */
package com.obdetec.neonapps.weatherforecast.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.location.Address;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obdetec.neonapps.AppTestBase;
import com.obdetec.neonapps.DashboardActivity;
import com.obdetec.neonapps.R;
import com.obdetec.neonapps.mobiletemperature.PhoneTempActivity;
import com.obdetec.neonapps.roomtemperature.RoomTempActivity;
import com.obdetec.neonapps.weatherforecast.ABTApplication;
import com.obdetec.neonapps.weatherforecast.LoadingSign;
import com.obdetec.neonapps.weatherforecast.Reusables.Reusables;
import com.obdetec.neonapps.weatherforecast.Reusables.XmlSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Jobs 12 to 16: background, unit set, places, notification settings and the weather notification. */
public class SettingsTest extends AppTestBase {

    /**
     * Gives the drawable resource id that the view's background was inflated from, as recorded by
     * Robolectric's shadow drawable.
     */
    private static int backgroundOf(Activity activity, int viewId) {
        return shadowOf(activity.findViewById(viewId).getBackground()).getCreatedFromResId();
    }

    /**
     * Lists the alarms the shadow AlarmManager holds now; the tests count them to check arming and
     * cancelling.
     */
    private static List<ShadowAlarmManager.ScheduledAlarm> alarms(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void aChosenBackgroundShowsOnEveryScreen() throws Exception {
        MainActivity main = openMainScreen(51.5, -0.12);
        click(main, R.id.tv_nav_changeBg);
        ChangeBackgroundActivity backgrounds = open(nextStarted(main));
        click(backgrounds, R.id.thrillMountainsLay);
        Dialog preview = ShadowDialog.getLatestDialog();
        assertEquals(R.drawable.grid_lightning, shadowOf(preview.findViewById(R.id.comon_bg).getBackground()).getCreatedFromResId());
        preview.findViewById(R.id.setWpIv).performClick();
        assertEquals(MainActivity.class.getName(), started(backgrounds));
        assertTrue(backgrounds.isFinishing());
        // Each screen is built fresh, so the lightning background has to come from the stored
        // choice and not from the main screen that is already open.
        for (Class<? extends Activity> screen : new Class[]{LoaderActivity.class, DashboardActivity.class, MainActivity.class,
                NotificationSettingsActivity.class, UnitSettingsActivity.class, RoomTempActivity.class, PhoneTempActivity.class}) {
            // The class name is the assertion message, so a failure names the screen.
            assertEquals(screen.getName(), R.drawable.grid_lightning, backgroundOf(Robolectric.buildActivity(screen).setup().get(), R.id.backgroundLL));
        }
    }

    @Test
    public void settingBackgroundPicksTheSavedOneAndKeepsTheLayoutsForOthers() {
        // The two arrays pair up by index: "thunder" maps to grid_lightning, and both "normal" and
        // the unknown "other" fall back to R.drawable.bg.
        String[] saved = {"normal", "white", "thunder", "yellow", "other"};
        int[] shown = {R.drawable.bg, R.drawable.grid_white_mountain, R.drawable.grid_lightning, R.drawable.grid_during_golden, R.drawable.bg};
        for (int i = 0; i < saved.length; i++) {
            // commit writes at once, so LoadingSign reads the new value when it is built on the
            // next line.
            app.getSharedPreferences("spbg", 0).edit().putString("bg", saved[i]).commit();
            assertEquals(saved[i], shown[i], backgroundOf(Robolectric.buildActivity(LoadingSign.class).setup().get(), R.id.constrant_main));
        }
    }

    @Test
    public void aChosenUnitSetIsRefetched() throws Exception {
        MainActivity main = openMainScreen(51.5, -0.12);
        click(main, R.id.unitSettingsTv);
        // The unit screen is started for a result, and its intent is kept so the result can be
        // delivered back to the main screen.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        UnitSettingsActivity units = open(request.intent);
        ((ViewGroup) units.findViewById(R.id.ll_unit_sets)).getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(units).getResultCode());
        assertEquals("us", ABTApplication.getXmlSettings().getSelectedUnitSet());
        // Delivering RESULT_OK makes the main screen refetch, and the wait below ends only once
        // the forecast reports US units.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        waitFor(() -> "us".equals(forecast().getFlags().getUnits()));
        // For example, 72.6 rounds to 73 and gives "73°F".
        assertEquals(Math.round(forecast().getCurrently().getTemperature()) + "°F", text(mainScreen.get(), R.id.tv_temperature));
    }

    @Test
    public void anAddedOrPickedPlaceOrMyLocationIsRefetched() throws Exception {
        MainActivity main = openMainScreen(51.5, -0.12);
        click(main, R.id.iv_main_change_location);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        ManageLocationSettingsActivity places = open(request.intent);
        EditText name = places.findViewById(R.id.et_location_name);
        click(places, R.id.btn_add_location);
        // An empty name is rejected with a toast before any lookup.
        assertEquals(places.getString(R.string.location_name_empty), ShadowToast.getTextOfLatestToast());
        name.setText("Atlantis");
        click(places, R.id.btn_add_location);
        // No geocoder result has been set yet, so "Atlantis" is not found and nothing is selected.
        assertEquals(places.getString(R.string.location_not_found), ShadowToast.getTextOfLatestToast());
        assertNull(ABTApplication.getDatabaseInstance(app).getSelectedLocation());
        Address tokyo = new Address(Locale.US);
        tokyo.setLatitude(35.68);
        tokyo.setLongitude(139.69);
        // From here on, the shadow geocoder answers with this one address, so "Tokyo" resolves to
        // 35.68, 139.69.
        shadowOf(places.geocoder).setFromLocation(Collections.singletonList(tokyo));
        name.setText("Tokyo");
        click(places, R.id.btn_add_location);
        assertEquals(Activity.RESULT_OK, shadowOf(places).getResultCode());
        // Adding a place turns off the use-my-location setting.
        assertFalse(ABTApplication.getXmlSettings().getSettingShowMyLocation());
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        waitFor(() -> forecast().getLatitude() == 35.68);
        assertEquals("Tokyo", text(mainScreen.get(), R.id.tv_main_city));
        // A new place screen is opened from the same request intent, and its result goes to the
        // current main screen.
        ManageLocationSettingsActivity mine = open(request.intent);
        click(mine, R.id.iv_use_my_location);
        assertEquals(Activity.RESULT_OK, shadowOf(mine).getResultCode());
        shadowOf(mainScreen.get()).receiveResult(request.intent, Activity.RESULT_OK, null);
        waitFor(() -> forecast().getLatitude() == 51.5);
        assertEquals("Current Location", text(mainScreen.get(), R.id.tv_main_city));
        ManageLocationSettingsActivity pick = open(request.intent);
        ((ViewGroup) pick.findViewById(R.id.ll_locations)).getChildAt(0).performClick();
        // Picking a row finishes the screen; only the refetch that follows is checked.
        assertTrue(pick.isFinishing());
        shadowOf(mainScreen.get()).receiveResult(request.intent, Activity.RESULT_OK, null);
        waitFor(() -> forecast().getLatitude() == 35.68);
        assertEquals("Tokyo", text(mainScreen.get(), R.id.tv_main_city));
    }

    /**
     * Sets the time in the dialog that the slot opens and confirms it with the positive button, so
     * the screen's own time-set handling runs.
     */
    private static void pick(Activity settings, int slot, int hour, int minute) {
        click(settings, slot);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
    }

    /** Each alarm lies ahead, within a day: none fires at once for a time already past. */
    private void assertAlarmsWithinTheNextDay() {
        long now = System.currentTimeMillis();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms(app)) {
            // 86,400,000 ms is 24 hours; the strict "> now" rules out an alarm that would fire at
            // once.
            assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + 86_400_000L);
        }
    }

    @Test
    public void notificationsArmAndCancelTheThreeAlarms() throws Exception {
        MainActivity main = openMainScreen(51.5, -0.12);
        click(main, R.id.notificationSettings);
        NotificationSettingsActivity settings = open(nextStarted(main));
        XmlSettings xml = ABTApplication.getXmlSettings();
        // The morning time is moved a day back. Arming must still place that alarm ahead: at 10:00
        // now, it goes to 08:00 tomorrow.
        xml.setMorningNotificationTime(Reusables.hoursMinutesToEpoch(8, 0) - 86_400_000L); // picked yesterday
        click(settings, R.id.iv_deliver_notification);
        assertTrue(xml.getSettingShowNotifications());
        assertEquals(3, alarms(app).size());
        assertAlarmsWithinTheNextDay();
        pick(settings, R.id.rl_morning_notification_time, 6, 30);
        // The label uses 12-hour time with AM/PM.
        assertEquals("06:30 AM", text(settings, R.id.tv_morning_notification_time));
        assertEquals(Reusables.hoursMinutesToEpoch(6, 30), xml.getMorningNotificationTime());
        Calendar minuteAgo = Calendar.getInstance();
        minuteAgo.add(Calendar.MINUTE, -1);
        // A night time one minute ago has already passed today, so its alarm must move to
        // tomorrow. The count stays at three, so picking a time adds no alarm.
        pick(settings, R.id.rl_night_notification_time, minuteAgo.get(Calendar.HOUR_OF_DAY), minuteAgo.get(Calendar.MINUTE));
        assertEquals(3, alarms(app).size());
        assertAlarmsWithinTheNextDay();
        // A second click turns notifications off and removes every alarm.
        click(settings, R.id.iv_deliver_notification);
        assertFalse(xml.getSettingShowNotifications());
        assertEquals(0, alarms(app).size());
    }

    @Test
    public void aRefetchThatBringsNoForecastClosesItsLoadingDialog() throws Exception {
        MainActivity main = openMainScreen(51.5, -0.12);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : locations.getAllProviders()) {
            // My location stays on, but no provider has a last known fix.
            shadowOf(locations).setLastKnownLocation(provider, null); // my location is on, but no fix is known
        }
        click(main, R.id.iv_main_change_location);
        // The result is delivered without opening the place screen; with no fix, no loading dialog
        // may be left showing.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        giveLocation(51.5, -0.12);
        // With the server stopped, the unit refetch cannot get a forecast.
        server.stop(); // the forecast server is down
        try {
            click(main, R.id.unitSettingsTv);
            shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
            Dialog loading = ShadowDialog.getLatestDialog();
            // The loading dialog is shown while the fetch runs and must close once it fails.
            assertTrue(loading.isShowing());
            waitFor(() -> !loading.isShowing());
            assertFalse(loading.isShowing());
        } finally {
            // Runs even when an assertion fails, so the server is running again afterwards.
            startServer();
        }
    }

    @Test
    public void aFiredAlarmPostsTheForecast() throws Exception {
        giveLocation(52.52, 13.4);
        NotificationSettingsActivity settings = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        click(settings, R.id.iv_deliver_notification);
        // The first scheduled alarm is fired by sending its PendingIntent. Which of the three it
        // is goes unchecked.
        alarms(app).get(0).operation.send();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Current Location", shadowOf(posted).getContentTitle());
        // For example, 18.4 and "Clear" give "18°C · Clear".
        assertEquals(Math.round(forecast().getCurrently().getTemperature()) + "°C · " + forecast().getCurrently().getSummary(),
                shadowOf(posted).getContentText());
        // Tapping the notification opens LoaderActivity.
        assertEquals(LoaderActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
