/*
 * Static helpers turn API epoch seconds into display text, map icon names and unit sets to
 * drawables and suffixes, and build today's alarm times. Instance methods, reached through
 * getInstance, read device state from system services, ask for the location permission and
 * settings, and pick the freshest last known fix. getCurrentLocation relies on
 * isLocationPermissionGranted, and showAlertForGPS relies on askLocationPermission.
 */
package com.obdetec.neonapps.weatherforecast.Reusables;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.Priority;
import com.obdetec.neonapps.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time and unit formatting for the forecast, and the device checks the screens run before a
 * request: network, Wi-Fi, location permission (request code 786) and location services (787).
 */
public class Reusables {
    public static final int REQUEST_CODE_LOCATION_PERMISSION = 786;
    public static final int REQUEST_CODE_LOCATION_SERVICES = 787;
    /**
     * Created by getInstance on first use; the class has no instance fields, so one object serves
     * every caller.
     */
    private static Reusables instance;

    public static Reusables getInstance() {
        if (instance == null) {
            instance = new Reusables();
        }
        return instance;
    }

    private static String format(String pattern, long epochMs, String timezone) {
        // A new formatter is made on each call, because SimpleDateFormat keeps state while it
        // formats.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // A null zone means the device default, and an ID that TimeZone does not know falls back
        // to GMT.
        format.setTimeZone(timezone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(timezone));
        return format.format(new Date(epochMs));
    }

    public static String epochToDayOfWeek(long epochSeconds) {
        // Always uses the device zone, unlike the time and date helpers that take the response's
        // zone.
        return format("EEEE", epochSeconds * 1000, null);
    }

    public static String epochToTimeOnly(long epochSeconds, String timezone) {
        // hh is the 12-hour clock from 01 to 12: epochToTimeOnly(3600, "UTC") gives "01:00 AM" in
        // an English locale.
        return format("hh:mm a", epochSeconds * 1000, timezone);
    }

    public static String epochToTimeOnly(long epochSeconds) {
        return epochToTimeOnly(epochSeconds, null);
    }

    public static String epochToDate(long epochSeconds, String timezone) {
        return format("EEE, d MMM", epochSeconds * 1000, timezone);
    }

    /**
     * Takes milliseconds, unlike the seconds-based helpers above, and always uses the device zone.
     */
    public static String epochmsToTimeOnly(long epochMs) {
        return format("hh:mm a", epochMs, null);
    }

    public static Calendar epochmsToCalendar(long epochMs) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(epochMs);
        return calendar;
    }

    /** Today at hour:minute in the default time zone, in epoch milliseconds. */
    public static long hoursMinutesToEpoch(int hour, int minute) {
        // HOUR_OF_DAY is the 24-hour field, so (14, 0) gives today at 14:00:00.000 local time. The
        // result is already in the past once that time has gone by, and the day is read afresh on
        // every call.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static int getIconFromDarkSkyText(String icon) {
        // A switch on a null String throws NullPointerException, so null is mapped to the unknown
        // icon first.
        if (icon == null) {
            return R.drawable.ic_weather_unknown;
        }
        switch (icon) {
            case "clear-day":
                return R.drawable.ic_clear_day;
            case "clear-night":
                return R.drawable.ic_clear_night;
            case "rain":
                return R.drawable.ic_rain;
            case "snow":
                return R.drawable.ic_snow;
            case "sleet":
                return R.drawable.ic_sleet;
            case "wind":
                return R.drawable.ic_wind;
            case "fog":
                return R.drawable.ic_fog;
            case "cloudy":
                return R.drawable.ic_cloudy;
            case "partly-cloudy-day":
                return R.drawable.ic_partly_cloudy_day;
            case "partly-cloudy-night":
                return R.drawable.ic_partly_cloudy_night;
            // Any name without a matching drawable also gets the unknown icon.
            default:
                return R.drawable.ic_weather_unknown;
        }
    }

    /**
     * The suffix of a forecast value in the API's unit set (si, us, ca, uk2). Humidity, cloud
     * cover and precipitation probability are fractions and the UV index a plain number, so they
     * get none.
     */
    public static String getUnitForSet(String unitSet, String key) {
        // Only us gets Fahrenheit, millibar and inch labels, and us and uk2 share miles. Any other
        // set, including null, gets si labels, except that ca gets km/h for wind.
        boolean us = "us".equals(unitSet);
        boolean miles = us || "uk2".equals(unitSet);
        // A null key throws NullPointerException from this switch.
        switch (key) {
            case "temperature":
            case "apparentTemperature":
            case "dewPoint":
                return us ? "°F" : "°C";
            case "windSpeed":
                // Traced: uk2 gives " mph", ca gives " km/h", and si or an unknown set gives "
                // m/s".
                return miles ? " mph" : "ca".equals(unitSet) ? " km/h" : " m/s";
            case "visibility":
                return miles ? " mi" : " km";
            case "pressure":
                return us ? " mbar" : " hPa";
            case "precipIntensity":
                return us ? " in/h" : " mm/h";
            case "ozone":
                return " DU";
            case "windBearing":
                return "°";
            default:
                return "";
        }
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and no active network both count as offline.
        NetworkInfo activeNetworkInfo = cm != null ? cm.getActiveNetworkInfo() : null;
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public boolean isWIFIEnable(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    /** Apps targeting API 29 or later can no longer switch Wi-Fi; the manifest targets 28. */
    public void toggleWiFi(boolean enable, Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            wifiManager.setWifiEnabled(enable);
        }
    }

    public boolean isLocationPermissionGranted(Context context) {
        // Either the precise or the approximate permission is enough.
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public void askLocationPermission(Activity activity) {
        // The answer reaches the activity's onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_LOCATION_PERMISSION);
    }

    public boolean isLocationServiceAvailable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider counts as on.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Asks Play services whether the location settings suffice. When they can be fixed, its
     * dialog opens and the answer comes back to the activity with request code 787.
     */
    public void askLoactionServicesWithGMS(Activity activity) {
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10000).build())
                .build();
        // Nothing happens on success, and a failure that no dialog can resolve is ignored.
        LocationServices.getSettingsClient(activity).checkLocationSettings(settingsRequest)
                .addOnFailureListener(activity, e -> {
                    if (e instanceof ResolvableApiException) {
                        try {
                            ((ResolvableApiException) e).startResolutionForResult(activity, REQUEST_CODE_LOCATION_SERVICES);
                        } catch (IntentSender.SendIntentException sendException) {
                            // If the dialog cannot be launched, the error is only printed.
                            sendException.printStackTrace();
                        }
                    }
                });
    }

    /** Says why the location is needed, and asks for the permission again on yes. */
    public void showAlertForGPS(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.location_needed)
                .setCancelable(false)
                .setPositiveButton(R.string.yes, (dialog, which) -> askLocationPermission(activity))
                .setNegativeButton(R.string.no, (dialog, which) -> dialog.cancel())
                .show();
    }

    /** The newest last known fix of the enabled providers, or null without permission or fix. */
    public Location getCurrentLocation(Context context) {
        if (!isLocationPermissionGranted(context)) {
            return null;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        // getProviders(true) lists only enabled providers. getTime is the fix's wall-clock time,
        // so with a GPS fix at 1000 ms and a network fix at 2000 ms the network fix wins. On a
        // tie, the first provider's fix stays.
        for (String provider : lm.getProviders(true)) {
            Location location = lm.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    public String getLocationStringFromLatLong(double lat, double lon) {
        // Joins Java's default double text: (51.5, -0.12) gives "51.5,-0.12", the form the
        // forecast path takes.
        return lat + "," + lon;
    }
}
