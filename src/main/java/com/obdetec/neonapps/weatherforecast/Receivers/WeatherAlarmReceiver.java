/*
 * Each alarm broadcast picks a place, fetches its forecast through the shared RequestManager and
 * posts one notification. onReceive keeps the broadcast open with goAsync, chooses the selected
 * saved place or the device's newest fix, registers a one-shot listener and starts the request.
 * The listener's success path calls postNotification. Every path, including a missing fix and a
 * failed request, ends with finish.
 */
package com.obdetec.neonapps.weatherforecast.Receivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.obdetec.neonapps.R;
import com.obdetec.neonapps.weatherforecast.ABTApplication;
import com.obdetec.neonapps.weatherforecast.Activities.LoaderActivity;
import com.obdetec.neonapps.weatherforecast.Models.Currently;
import com.obdetec.neonapps.weatherforecast.Models.DarkSkyResponseHourlyDailyAndDayOnly;
import com.obdetec.neonapps.weatherforecast.Models.LocationModel;
import com.obdetec.neonapps.weatherforecast.Reusables.IRequestListener;
import com.obdetec.neonapps.weatherforecast.Reusables.RequestManager;
import com.obdetec.neonapps.weatherforecast.Reusables.Reusables;
import com.obdetec.neonapps.weatherforecast.Reusables.XmlSettings;

/**
 * Fired by the notification alarms: fetches the forecast for the same place the app would show
 * and posts the current temperature and summary.
 */
public class WeatherAlarmReceiver extends BroadcastReceiver {

    static final String CHANNEL_ID = "weather";
    /**
     * Every post reuses this id, so a new weather notice replaces the previous one instead of
     * stacking.
     */
    static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // goAsync keeps the receiver alive after onReceive returns, within the broadcast time
        // limit, until finish is called.
        final PendingResult pendingResult = goAsync();
        XmlSettings xmlSettings = ABTApplication.getXmlSettings();
        // With show-my-location on, the database is not read. With it off and no selected row,
        // locationModel is still null and the device fix is used.
        LocationModel locationModel = xmlSettings.getSettingShowMyLocation() ? null
                : ABTApplication.getDatabaseInstance(context).getSelectedLocation();
        final String title;
        String latLon;
        if (locationModel != null) {
            title = locationModel.getLocation_title();
            latLon = locationModel.getLocation_lat() + "," + locationModel.getLocation_lon();
        } else {
            Reusables reusables = ABTApplication.getReusableStatics();
            Location location = reusables.getCurrentLocation(context);
            if (location == null) {
                // Without the permission or any last known fix there is no place to ask for, so
                // the broadcast ends with no notification.
                pendingResult.finish();
                return;
            }
            title = "Current Location";
            latLon = reusables.getLocationStringFromLatLong(location.getLatitude(), location.getLongitude());
        }
        final String unitSet = xmlSettings.getSelectedUnitSet();
        RequestManager requestManager = ABTApplication.getRequestManager();
        requestManager.setLastArea(title);
        // doRequestForHourlyDailyAndDayData needs a built client, and building it here covers a
        // process started only for this alarm.
        requestManager.initRetrofitDarkSkyAPI();
        // RequestManager tells each listener once and then drops it, so the listener must be added
        // before the request starts.
        requestManager.addListener(new IRequestListener() {
            @Override
            public void onDarkSkyResponseHourlyDailyAndDayOnlySuccess(DarkSkyResponseHourlyDailyAndDayOnly response) {
                try {
                    postNotification(context, title, response.getCurrently(), unitSet);
                } finally {
                    pendingResult.finish();
                }
            }

            @Override
            public void onDarkSkyResponseHourlyDailyAndDayOnlyFailure() {
                pendingResult.finish();
            }

            // Only the hourly and daily request is made here, so the other two callbacks have
            // nothing to do.
            @Override
            public void onDarkSkyResponseAllSuccess() {

            }

            @Override
            public void onDarkSkyResponseAllFailure() {

            }
        });
        requestManager.doRequestForHourlyDailyAndDayData(latLon, unitSet);
    }

    /**
     * unitSet must be the set the request used, so the suffix matches the numbers in currently.
     */
    private void postNotification(Context context, String title, Currently currently, String unitSet) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification needs a channel; creating an existing channel again keeps the
        // user's settings for it.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_weather), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // FLAG_IMMUTABLE is available from API 23, so older systems get FLAG_UPDATE_CURRENT alone.
        int flags = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, LoaderActivity.class), flags);
        // For example, 21.6 in the si set gives "22°C · " followed by the summary.
        String text = Math.round(currently.getTemperature()) + Reusables.getUnitForSet(unitSet, "temperature")
                + " · " + currently.getSummary();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(Reusables.getIconFromDarkSkyText(currently.getIcon()))
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
