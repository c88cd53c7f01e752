/*
 * Runs the weather section's launch screen. It copies notification extras into static GlobalData
 * fields, loads ads, and walks the user through network, location permission and location services
 * before the Start button opens DashboardActivity. areAllRequirementsPresent asks for at most one
 * missing requirement per call. The permission and services callbacks call proceedRequestData
 * again, so the checks pick up where they stopped. The activity is registered as an internet
 * watcher from onCreate until onDestroy, so a restored connection reruns the checks.
 */
package com.obdetec.neonapps.weatherforecast.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.facebook.ads.NativeAdLayout;
import com.obdetec.neonapps.DashboardActivity;
import com.obdetec.neonapps.LoadAds;
import com.obdetec.neonapps.R;
import com.obdetec.neonapps.weatherforecast.ABTApplication;
import com.obdetec.neonapps.weatherforecast.GlobalData;
import com.obdetec.neonapps.weatherforecast.Internet.IInternetWatcher;
import com.obdetec.neonapps.weatherforecast.Reusables.ABTDatabaseHelper;
import com.obdetec.neonapps.weatherforecast.Reusables.Reusables;
import com.obdetec.neonapps.weatherforecast.Reusables.XmlSettings;

public class LoaderActivity extends AppCompatActivity implements IInternetWatcher
{
    /**
     * Set to true here; while it is true, connectivityChanged reruns the checks each time a
     * connection comes back.
     */
    public boolean FLAG_NEED_TO_REQUEST_DATA = true;
    LinearLayout backgroundLL;
    SharedPreferences sp;
    Button startLoader,ppolicy;
    XmlSettings xmlSettings;
    Reusables reusables;
    ProgressDialog progressDialog;
    ProgressBar pb_loader;
    ABTDatabaseHelper databaseHelper;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loader);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        LoadAds.getInstance(LoaderActivity.this).initAds(LoaderActivity.this);
        NativeAdLayout nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);
        LoadAds.getInstance(LoaderActivity.this).loadFacebookNativeBanner(LoaderActivity.this,nativeBannerAdContainer);
        startLoader = findViewById(R.id.btn_start_loader);
        ppolicy = findViewById(R.id.ppolicy);
        backgroundLL = findViewById(R.id.backgroundLL);
        sp = getSharedPreferences("spbg", Context.MODE_PRIVATE);
        // Extras are copied into static fields so other classes can read them. A key missing from
        // the extras gives null, and a launch without extras clears all three fields, so values
        // from an earlier launch do not linger.
        if (getIntent().getExtras()!=null){
            GlobalData.title = getIntent().getExtras().getString("title");
            GlobalData.body = getIntent().getExtras().getString("body");
            GlobalData.data = getIntent().getExtras().getString("data");
            if (GlobalData.data != null) {
                Log.d("TAGGGGG", GlobalData.data);
            }
             }else {
            GlobalData.title = null;
            GlobalData.body = null;
            GlobalData.data = null;
        }
        startLoader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Start needs only an active network; location state is not checked here.
                if (isNetworkAvailable()) {
                    gotoNext();
                } else {
                    Toast.makeText(LoaderActivity.this, getString(R.string.internet_needed), Toast.LENGTH_SHORT).show();
                }
            }
        });
        ppolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(getResources().getString(R.string.privacy_url)));
                // The resolveActivity check skips startActivity when no installed app can open the
                // link, which would otherwise throw ActivityNotFoundException.
                if (browserIntent.resolveActivity(getPackageManager())!= null)
                    startActivity(browserIntent);
            }
        });
        xmlSettings = ABTApplication.getXmlSettings();
        reusables = ABTApplication.getReusableStatics();
        pb_loader = findViewById(R.id.pb_loader);
        databaseHelper = ABTApplication.getDatabaseInstance(this);

        // The first check runs before the activity registers for connectivity callbacks.
        proceedRequestData();
        registerAsIInternetWatcher();
        settingBackground();
    }

    /**
     * Any non-null active NetworkInfo counts as available. This check is separate from
     * reusables.isNetworkAvailable, which areAllRequirementsPresent uses.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm != null ? cm.getActiveNetworkInfo() : null;
        return activeNetworkInfo != null;
    }

    private void settingBackground() {
        if(sp.getString("bg", "normal").equals("normal")) {
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.bg));
        } else if(sp.getString("bg", "normal").equals("white")) {
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.grid_white_mountain));
        } else if(sp.getString("bg", "normal").equals("thunder")) {
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.grid_lightning));
        } else if(sp.getString("bg", "normal").equals("yellow")) {
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.grid_during_golden));
        }
    }
    private void registerAsIInternetWatcher(){
        ABTApplication.getInternetChangeReceiver().addInternetWatcher(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering stops the receiver from calling back into this activity after it is
        // destroyed.
        ABTApplication.getInternetChangeReceiver().removeInternetWatcher(this);
        super.onDestroy();
    }
    private void proceedRequestData() { areAllRequirementsPresent(); }


    /**
     * With a network, it asks for location permission first and only asks for location services
     * once permission is granted. Without a network, it offers the WiFi prompt only when WiFi is
     * off, so WiFi being on with no connection leads to no prompt.
     */
    public void areAllRequirementsPresent() {
        if(reusables.isNetworkAvailable(this)) {
            if(!reusables.isLocationPermissionGranted(this)) {
                reusables.askLocationPermission(LoaderActivity.this);
            } else if(!reusables.isLocationServiceAvailable(this)) {
                reusables.askLoactionServicesWithGMS(this);
            }
        } else {
            if(!reusables.isWIFIEnable(this)) {
                // Skips the dialog when the activity is already closing.
                if (!isFinishing())
                    showAlertForWifi();
            }
        }
    }


    /**
     * The dialog cannot be cancelled, so the user must choose. Yes turns WiFi on, and a later
     * connection reaches connectivityChanged; No shows a toast and closes the dialog.
     */
    public void showAlertForWifi() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.internetOff))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        reusables.toggleWiFi(true, LoaderActivity.this);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Toast.makeText(LoaderActivity.this, getString(R.string.internet_needed), Toast.LENGTH_LONG).show();
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the location services prompt: OK reruns the checks. Cancel shows the GPS alert
        // when a rationale is due, and otherwise asks for the permission again.
        if (requestCode == Reusables.REQUEST_CODE_LOCATION_SERVICES) {
            if (resultCode == RESULT_OK) {
                proceedRequestData();
            } else if (resultCode == RESULT_CANCELED) {
                if ((ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION))) {
                    reusables.showAlertForGPS(LoaderActivity.this);
                } else {
                    reusables.askLocationPermission(LoaderActivity.this);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == Reusables.REQUEST_CODE_LOCATION_PERMISSION) {
            // An empty result array means the request was interrupted; nothing is done and no new
            // request is made.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    proceedRequestData();
                } else {
                    // Without a rationale the user chose not to be asked again: a new request
                    // would be denied at once and land here again.
                    if ((ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION))) {
                        reusables.showAlertForGPS(LoaderActivity.this);
                    } else {
                        Toast.makeText(LoaderActivity.this, getString(R.string.failedTogetLoc), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
    @Override
    public void connectivityChanged(boolean isConnected) {
        if(isConnected && FLAG_NEED_TO_REQUEST_DATA) {
            proceedRequestData();
        }
    }
    public void gotoNext() {
        // The loader is not finished here, so going back from the dashboard returns to this
        // screen.
        startActivity(new Intent(LoaderActivity.this,DashboardActivity.class));
    }
}
