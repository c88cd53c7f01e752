/*
 * Builds one row for each code in UNIT_SETS. The row takes its label from unit_set_labels at the
 * same index and shows the check mark when its code matches the one stored in XmlSettings. Each
 * row's listener captures its own code, so a tap stores exactly that code before the screen
 * closes.
 */
package com.obdetec.neonapps.weatherforecast.Activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obdetec.neonapps.R;
import com.obdetec.neonapps.weatherforecast.ABTApplication;
import com.obdetec.neonapps.weatherforecast.Reusables.XmlSettings;

/**
 * Lets the user pick the unit set. A pick is saved and returns RESULT_OK so MainActivity refetches;
 * going back leaves RESULT_CANCELED.
 */
public class UnitSettingsActivity extends AppCompatActivity {

    /** Same order as the unit_set_labels array. */
    static final String[] UNIT_SETS = {"si", "us", "ca", "uk2"};
    LinearLayout backgroundLL, ll_unit_sets;
    SharedPreferences sp;
    XmlSettings xmlSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_settings);
        backgroundLL = findViewById(R.id.backgroundLL);
        ll_unit_sets = findViewById(R.id.ll_unit_sets);
        sp = getSharedPreferences("spbg", MODE_PRIVATE);
        xmlSettings = ABTApplication.getXmlSettings();
        findViewById(R.id.rl_unit_settings_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        populateUnitSets();
        settingBackground();
    }

    /**
     * Uses the same mapping of the "bg" preference as the other screens; an unknown value keeps
     * the layout's background.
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

    private void populateUnitSets() {
        String[] labels = getResources().getStringArray(R.array.unit_set_labels);
        String selected = xmlSettings.getSelectedUnitSet();
        // labels is indexed by i, so the array needs at least as many entries as UNIT_SETS, or
        // labels[i] throws.
        for (int i = 0; i < UNIT_SETS.length; i++) {
            // A final copy in each pass lets the anonymous listener capture this row's code.
            final String unitSet = UNIT_SETS[i];
            View row = getLayoutInflater().inflate(R.layout.item_choice, ll_unit_sets, false);
            TextView title = (TextView) row.findViewById(R.id.tv_choice_title);
            title.setText(labels[i]);
            // A stored value that is not in UNIT_SETS leaves every row unchecked.
            row.findViewById(R.id.iv_choice_check).setVisibility(unitSet.equals(selected) ? View.VISIBLE : View.INVISIBLE);
            View.OnClickListener pick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    xmlSettings.setSelectedUnitSet(unitSet);
                    setResult(RESULT_OK);
                    // finish follows setResult, so the caller receives RESULT_OK.
                    finish();
                }
            };
            // The title is clickable too, so a tap on the text alone also picks the row.
            row.setOnClickListener(pick);
            title.setOnClickListener(pick);
            ll_unit_sets.addView(row);
        }
    }
}
