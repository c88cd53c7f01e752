/*
 * Lets the user switch device location on or off, pick a saved place, or add a place by name. The
 * switch is stored in XmlSettings and places in the database helper. Adding a place geocodes the
 * typed name, stores the first match, turns device location off and rebuilds the list. Picking a
 * saved row selects it, turns device location off and closes the screen at once. Each of these
 * paths calls setResult(RESULT_OK) before the screen closes.
 */
package com.obdetec.neonapps.weatherforecast.Activities;

import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obdetec.neonapps.R;
import com.obdetec.neonapps.weatherforecast.ABTApplication;
import com.obdetec.neonapps.weatherforecast.Models.LocationModel;
import com.obdetec.neonapps.weatherforecast.Reusables.ABTDatabaseHelper;
import com.obdetec.neonapps.weatherforecast.Reusables.XmlSettings;

import java.io.IOException;
import java.util.List;

/**
 * Chooses where the forecast is for: the device location, a saved place, or a new place found by
 * name. Any change returns RESULT_OK so MainActivity refetches.
 */
public class ManageLocationSettingsActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout backgroundLL, ll_locations;
    ImageView iv_use_my_location;
    EditText et_location_name;
    Geocoder geocoder;
    /**
     * Copy of the saved switch, kept in step by setUseMyLocationState.
     */
    boolean use_my_location_state;
    SharedPreferences sp;
    XmlSettings xmlSettings;
    ABTDatabaseHelper databaseHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_location_settings);
        backgroundLL = findViewById(R.id.backgroundLL);
        ll_locations = findViewById(R.id.ll_locations);
        iv_use_my_location = findViewById(R.id.iv_use_my_location);
        et_location_name = findViewById(R.id.et_location_name);
        sp = getSharedPreferences("spbg", MODE_PRIVATE);
        xmlSettings = ABTApplication.getXmlSettings();
        databaseHelper = ABTApplication.getDatabaseInstance(this);
        geocoder = new Geocoder(this);
        findViewById(R.id.rl_manage_location_back).setOnClickListener(this);
        findViewById(R.id.btn_add_location).setOnClickListener(this);
        iv_use_my_location.setOnClickListener(this);
        // Restores the switch from settings; this also writes the same value back.
        setUseMyLocationState(xmlSettings.getSettingShowMyLocation());
        populateLocations();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_manage_location_back:
                onBackPressed();
                break;
            case R.id.iv_use_my_location:
                // Flips the switch; setUseMyLocationState updates the icon and the stored setting
                // along with the field.
                setUseMyLocationState(!use_my_location_state);
                // Turning it off only changes the forecast when a saved place takes over.
                if (use_my_location_state || databaseHelper.getSelectedLocation() != null) {
                    setResult(RESULT_OK);
                }
                break;
            case R.id.btn_add_location:
                // trim stops a name made only of spaces from reaching the lookup.
                addLocation(et_location_name.getText().toString().trim());
                break;
        }
    }

    /**
     * The only place that changes the switch, so the field, the icon and the stored setting always
     * agree.
     */
    private void setUseMyLocationState(boolean state) {
        use_my_location_state = state;
        iv_use_my_location.setImageResource(state ? R.drawable.ic_on_btn : R.drawable.ic_off_btn);
        xmlSettings.setSettingShowMyLocation(state);
    }

    /** Looks the name up; API 33+ answers through a listener, possibly on another thread. */
    private void addLocation(final String name) {
        // An empty name shows a message and skips the lookup.
        if (name.isEmpty()) {
            Toast.makeText(this, R.string.location_name_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // The listener form exists from API 33. Older versions use the blocking call below, which
        // runs on the calling thread.
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocationName(name, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(final List<Address> addresses) {
                    // The listener may run off the main thread, and saveFoundPlace touches views
                    // and shows toasts, so the work is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            saveFoundPlace(name, addresses);
                        }
                    });
                }

                @Override
                public void onError(String errorMessage) {
                    // An error is treated as no match, so the user sees the not-found message.
                    onGeocode(null);
                }
            });
        } else {
            List<Address> addresses;
            try {
                // Asks for at most one match; a network or service failure becomes null and is
                // reported as not found.
                addresses = geocoder.getFromLocationName(name, 1);
            } catch (IOException e) {
                addresses = null;
            }
            saveFoundPlace(name, addresses);
        }
    }

    /** Saves the first match as the selected place; no match saves nothing. */
    private void saveFoundPlace(String name, List<Address> addresses) {
        if (addresses == null || addresses.isEmpty()) {
            Toast.makeText(this, R.string.location_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        // Stores the name the user typed, not one from the geocoder, together with the match's
        // coordinates.
        databaseHelper.addLocation(name, addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
        // A newly added place replaces device location as the source of the forecast.
        setUseMyLocationState(false);
        setResult(RESULT_OK);
        et_location_name.setText("");
        // Rebuilds the rows so the new place and its check mark appear without leaving the screen.
        populateLocations();
    }

    private void populateLocations() {
        // Clears the old rows first, so calling this again does not duplicate them.
        ll_locations.removeAllViews();
        for (final LocationModel location : databaseHelper.getAllLocations()) {
            View row = getLayoutInflater().inflate(R.layout.item_choice, ll_locations, false);
            TextView title = (TextView) row.findViewById(R.id.tv_choice_title);
            title.setText(location.getLocation_title());
            // INVISIBLE rather than GONE keeps the check mark's space, so checked and unchecked
            // rows line up.
            row.findViewById(R.id.iv_choice_check).setVisibility(location.isLocation_selected() ? View.VISIBLE : View.INVISIBLE);
            // The row and its title share one listener, so a tap on the text also picks the place;
            // picking closes the screen at once.
            View.OnClickListener pick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    databaseHelper.setSelectedLocation(location.getLocation_id());
                    setUseMyLocationState(false);
                    setResult(RESULT_OK);
                    finish();
                }
            };
            row.setOnClickListener(pick);
            title.setOnClickListener(pick);
            ll_locations.addView(row);
        }
    }
}
