/*
 * Works as a loading screen that gathers what a forecast request needs and opens MainActivity once
 * the first response succeeds. proceedRequestData is the single entry point: it checks network,
 * permission and location services, then requests data for the saved location or waits for a
 * location fix. Permission results, settings results and restored connectivity all re-enter
 * proceedRequestData, and the connectivity path does so only while FLAG_NEED_TO_REQUEST_DATA is
 * still true. Each request method clears that flag, so a sent request is not repeated by later
 * connectivity changes.
 */
package com.obdetec.neonapps.weatherforecast;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.facebook.ads.NativeAdLayout;
import com.obdetec.neonapps.LoadAds;
import com.obdetec.neonapps.R;
import com.obdetec.neonapps.weatherforecast.Activities.MainActivity;
import com.obdetec.neonapps.weatherforecast.Internet.IInternetWatcher;
import com.obdetec.neonapps.weatherforecast.Models.DarkSkyResponseHourlyDailyAndDayOnly;
import com.obdetec.neonapps.weatherforecast.Models.LocationModel;
import com.obdetec.neonapps.weatherforecast.Reusables.ABTDatabaseHelper;
import com.obdetec.neonapps.weatherforecast.Reusables.IRequestListener;
import com.obdetec.neonapps.weatherforecast.Reusables.RequestManager;
import com.obdetec.neonapps.weatherforecast.Reusables.Reusables;
import com.obdetec.neonapps.weatherforecast.Reusables.XmlSettings;

/**
 * IInternetWatcher delivers connectivityChanged calls from the shared receiver, and
 * IRequestListener delivers the forecast callbacks from RequestManager.
 */
public class LoadingSign extends AppCompatActivity implements IInternetWatcher, IRequestListener {
    ABTDatabaseHelper databaseHelper;
    LocationManager locationManager;
    Reusables reusables;
    XmlSettings xmlSettings;
    private ConstraintLayout backgroundLL;
    SharedPreferences sp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.loading_sign);

        NativeAdLayout nativeAdContainer = findViewById(R.id.native_banner_ad_container);

        LoadAds.getInstance(LoadingSign.this).loadFacebookNative(LoadingSign.this,nativeAdContainer);

        backgroundLL=findViewById(R.id.constrant_main);
        sp = getSharedPreferences("spbg", MODE_PRIVATE);

        // Settings, helpers and the database must be fetched before proceedRequestData, which uses
        // all three.
        xmlSettings = ABTApplication.getXmlSettings();
        reusables = ABTApplication.getReusableStatics();
        databaseHelper = ABTApplication.getDatabaseInstance(this);
        proceedRequestData();
        registerAsIInternetWatcher();

        settingBackground();
    }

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

    private void registerAsIInternetWatcher() {
        // Registers with the single receiver held by ABTApplication; onDestroy removes this
        // activity again.
        ABTApplication.getInternetChangeReceiver().addInternetWatcher(this);
    }

    /** Leaving before a fix also stops the location updates that were waiting for it. */
    @Override
    public void onDestroy() {
        ABTApplication.getInternetChangeReceiver().removeInternetWatcher(this);
        // locationManager stays null when addLocationListener never ran.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    /**
     * When a requirement is missing, areAllRequirementsPresent has already started a prompt, and
     * that prompt's result brings control back here.
     */
    private void proceedRequestData() {
        if (areAllRequirementsPresent()) {
            if (!xmlSettings.getSettingShowMyLocation()) {
                LocationModel mlocationmodel = databaseHelper.getSelectedLocation();
                if (mlocationmodel != null) {
                    requestDataForSelectedLocation(mlocationmodel);
                    return;
                }
            }
            // Reached both when showing the user's own location is turned on and when no saved
            // location exists.
            addLocationListener();
        }
    }

    /**
     * The first fix from either provider sends one request and then unsubscribes. The request
     * reads the position through reusables.getCurrentLocation rather than from the Location passed
     * in.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            requestDataForCurrentLocation();
            locationManager.removeUpdates(this);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    private void addLocationListener() {
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        try {
            // Returns silently when neither location permission is granted, so no updates are
            // requested and no toast is shown.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Both providers feed the same listener with a 200 ms minimum interval and no minimum
            // distance, so whichever produces a fix first triggers the request.
            this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 200, 0.0f, this.locationListener);
            this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 200, 0.0f, this.locationListener);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.failedTogetLoc), Toast.LENGTH_SHORT).show();
        }
    }

    public void requestDataForSelectedLocation(LocationModel mLocationModel) {
        RequestManager requestManager = ABTApplication.getRequestManager();
        requestManager.setLastArea(mLocationModel.getLocation_title());
        requestManager.initRetrofitDarkSkyAPI();
        // Builds a lat,lon string, for example 51.5 and -0.12 give "51.5,-0.12".
        String locationString = mLocationModel.getLocation_lat() + "," + mLocationModel.getLocation_lon();
        // The listener is added before the request so that the response callbacks reach this
        // activity.
        requestManager.addListener(this);
        requestManager.doRequestForHourlyDailyAndDayData(locationString, xmlSettings.getSelectedUnitSet());
        // Cleared so that a later connectivity change does not send the request again.
        FLAG_NEED_TO_REQUEST_DATA = false;
    }

    public void requestDataForCurrentLocation() {
        RequestManager requestManager = ABTApplication.getRequestManager();
        requestManager.setLastArea("Current Location");
        requestManager.initRetrofitDarkSkyAPI();
        Location mLoc = reusables.getCurrentLocation(this);
        if (mLoc != null) {
            String locationString = reusables.getLocationStringFromLatLong(mLoc.getLatitude(), mLoc.getLongitude());
            requestManager.addListener(this);
            requestManager.doRequestForHourlyDailyAndDayData(locationString, xmlSettings.getSelectedUnitSet());
        }
        // Cleared even when no current location was available and nothing was sent, so a reconnect
        // will not retry.
        FLAG_NEED_TO_REQUEST_DATA = false;
    }


    /**
     * Returns true only when the network, location permission and location services are all
     * available. Otherwise it starts the matching prompt: a permission request, a location
     * services request, or the Wi-Fi dialog. When there is no network but Wi-Fi is already on, it
     * returns false without any prompt.
     */
    public boolean areAllRequirementsPresent() {
        if (reusables.isNetworkAvailable(this)) {
            if (!reusables.isLocationPermissionGranted(this)) {
                reusables.askLocationPermission(this);
            } else if (reusables.isLocationServiceAvailable(this)) {
                return true;
            } else {
                reusables.askLoactionServicesWithGMS(this);
            }
        } else if (!reusables.isWIFIEnable(this)) {
            showAlertForWifi();
        }
        return false;
    }

    /**
     * The dialog cannot be dismissed without choosing; Yes turns Wi-Fi on, and the resulting
     * connection reaches connectivityChanged, which retries.
     */
    public void showAlertForWifi() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.internetOff)).setCancelable(false).setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                reusables.toggleWiFi(true, LoadingSign.this);
            }
        }).setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Toast.makeText(LoadingSign.this, getString(R.string.internet_needed), Toast.LENGTH_LONG).show();
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // OK from the location services prompt retries at once. On cancel, the GPS alert is shown
        // if a rationale applies, and otherwise the permission is requested again.
        if (requestCode == Reusables.REQUEST_CODE_LOCATION_SERVICES) {
            if (resultCode == RESULT_OK) {
                proceedRequestData();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                    reusables.showAlertForGPS(this);
                } else {
                    reusables.askLocationPermission(this);
                }
            }
        }
        // super is called for every request code, not only this one.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // grantResults can be empty when the request is interrupted, so that case is ignored. Only
        // the first permission's result is checked. Without a rationale the user chose not to be
        // asked again, and a new request would be denied at once.
        if (requestCode == Reusables.REQUEST_CODE_LOCATION_PERMISSION && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                proceedRequestData();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                reusables.showAlertForGPS(this);
            } else {
                Toast.makeText(this, getString(R.string.failedTogetLoc), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void connectivityChanged(boolean isInternetConnected) {
        // Retries only while no request has been sent yet.
        if (isInternetConnected && FLAG_NEED_TO_REQUEST_DATA) proceedRequestData();
    }

    @Override
    public void onDarkSkyResponseHourlyDailyAndDayOnlySuccess(DarkSkyResponseHourlyDailyAndDayOnly response) {
        // A successful response opens the main screen; this activity is not finished here.
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onDarkSkyResponseHourlyDailyAndDayOnlyFailure() {

    }

    @Override
    public void onDarkSkyResponseAllSuccess() {

    }

    @Override
    public void onDarkSkyResponseAllFailure() {

    }

    /**
     * Starts true, is cleared by either request method, and is read only by connectivityChanged.
     */
    public boolean FLAG_NEED_TO_REQUEST_DATA = true;

}
