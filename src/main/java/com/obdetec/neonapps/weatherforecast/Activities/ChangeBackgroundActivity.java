/*
 * Lets the user pick one of four background images for the weather screens and saves the choice
 * under key "bg" in the "spbg" preferences. onCreate loads a native banner ad, binds the views,
 * wires the click handlers and then marks the saved choice with a check icon. Tapping a preview
 * tile opens a full-screen dialog that shows that image. Confirming it writes the matching string,
 * shows a toast, starts MainActivity and finishes this activity. FteHoursForecastActivity reads
 * the same key to paint its background, so the strings "normal", "white", "thunder" and "yellow"
 * must match in both.
 */
package com.obdetec.neonapps.weatherforecast.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.NativeAdLayout;
import com.obdetec.neonapps.LoadAds;
import com.obdetec.neonapps.R;

public class ChangeBackgroundActivity extends AppCompatActivity {

    /**
     * Preview tiles; a click on each one opens the dialog with its own index from 1 to 4.
     */
    RelativeLayout normalMountainsLay , whiteMountainsLay , thrillMountainsLay, yellowMountainsLay;
    /**
     * One check icon per tile; settingBackground hides all but the icon for the saved choice.
     */
    ImageView backBtnLoc, normalbgCheckboxIv, whitebgCheckboxIv,yellowbgCheckboxIv, thrillbgCheckboxIv;

    LinearLayout backgroundLL;

    /**
     * Editor for the "spbg" preferences, created once in onCreate and reused for each later write.
     */
    SharedPreferences sp;
    SharedPreferences.Editor ed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_background);
        sp = getSharedPreferences("spbg", MODE_PRIVATE);
        ed = sp.edit();

        NativeAdLayout nativeAdContainer = findViewById(R.id.native_banner_ad_container);
        LoadAds.getInstance(this).loadFacebookNativeBanner(this, nativeAdContainer);

        // initUI must run before clicks and settingBackground, since both use the views it binds;
        // running them first would hit null fields.
        initUI();
        clicks();
        settingBackground();

    }

    /**
     * Reads "bg" and shows the check only on the matching tile, hiding the other three icons. The
     * default "normal" makes a first launch mark the normal tile, and a stored value outside the
     * four strings changes no icon.
     */
    private void settingBackground(){

        if (sp.getString("bg", "normal").equals("normal")){
            whitebgCheckboxIv.setVisibility(View.GONE);
            yellowbgCheckboxIv.setVisibility(View.GONE);
            thrillbgCheckboxIv.setVisibility(View.GONE);
            normalbgCheckboxIv.setImageResource(R.drawable.ic_check);
        }

        else if (sp.getString("bg", "normal").equals("white")){
            whitebgCheckboxIv.setImageResource(R.drawable.ic_check);
            yellowbgCheckboxIv.setVisibility(View.GONE);
            thrillbgCheckboxIv.setVisibility(View.GONE);
            normalbgCheckboxIv.setVisibility(View.GONE);
        }

        else if (sp.getString("bg", "normal").equals("thunder")){
            whitebgCheckboxIv.setVisibility(View.GONE);
            yellowbgCheckboxIv.setVisibility(View.GONE);
            thrillbgCheckboxIv.setImageResource(R.drawable.ic_check);
            normalbgCheckboxIv.setVisibility(View.GONE);
        }

        else if (sp.getString("bg", "normal").equals("yellow")){
            whitebgCheckboxIv.setVisibility(View.GONE);
            yellowbgCheckboxIv.setImageResource(R.drawable.ic_check);
            thrillbgCheckboxIv.setVisibility(View.GONE);
            normalbgCheckboxIv.setVisibility(View.GONE);
        }

    }

    private void initUI() {
        backBtnLoc = findViewById(R.id.backBtnLoc);
        whiteMountainsLay = findViewById(R.id.whiteMountainsLay);
        normalMountainsLay = findViewById(R.id.normalMountainsLay);
        yellowMountainsLay = findViewById(R.id.yellowMountainsLay);
        thrillMountainsLay = findViewById(R.id.thrillMountainsLay);
        normalbgCheckboxIv = findViewById(R.id.normalbgCheckboxIv);
        whitebgCheckboxIv = findViewById(R.id.whitebgCheckboxIv);
        yellowbgCheckboxIv = findViewById(R.id.yellowbgCheckboxIv);
        thrillbgCheckboxIv = findViewById(R.id.thrillbgCheckboxIv);
    }

    /**
     * Maps each tile to a dialog index: normal 1, white 2, thunder 3, yellow 4. comonPopupDialog
     * and setImageToDialog use the same numbering, so all three must change together.
     */
    private void clicks() {


        normalMountainsLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comonPopupDialog(1);
            }
        });
        whiteMountainsLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comonPopupDialog(2);
            }
        });
        thrillMountainsLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comonPopupDialog(3);
            }
        });
        yellowMountainsLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comonPopupDialog(4);
            }
        });
        backBtnLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Shows a full-screen preview for background index i and saves it on confirm. Example: i = 3
     * puts the lightning drawable on the dialog, and tapping the set button stores "thunder".
     */
    public void comonPopupDialog(int i) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ChangeBackgroundActivity.this);
        builder.setView(R.layout.show_dialog);
        AlertDialog dialog = builder.create();
        // A transparent window background lets the dialog layout's own shape show without the
        // default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // Stretches the dialog to fill the screen so the preview covers it; this is done on the
        // window after show().
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView setWp;
        // The dialog's views are looked up only after show(), because an AlertDialog built with
        // setView creates its content at that point.
        setWp = dialog.findViewById(R.id.setWpIv);
        RelativeLayout comon_bg = dialog.findViewById(R.id.comon_bg);

        ImageView backiv = dialog.findViewById(R.id.backiv);

            backiv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    dialog.dismiss();
                }
            });

            setImageToDialog(comon_bg, i);

            setWp.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Turns the index into the stored string. An index outside 1 to 4 saves
                    // nothing, but the toast and the restart still follow.
                    if (i == 1){
                        ed.putString("bg", "normal").apply();
                    }
                    else if (i == 2){
                        ed.putString("bg", "white").apply();
                    }
                    else if (i == 3){
                        ed.putString("bg", "thunder").apply();
                    }
                    else if (i == 4){
                        ed.putString("bg", "yellow").apply();
                    }
                    Toast.makeText(ChangeBackgroundActivity.this,"Background Image Changed Successfully",Toast.LENGTH_SHORT).show();
                    // Opens MainActivity and closes this screen, so Back does not return to the
                    // picker.
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    finish();
                }
            });

    }

    /**
     * Paints rl with the drawable for index i, using the same 1 to 4 mapping as the tiles. Any
     * other value leaves the background the layout gave it.
     */
    public void setImageToDialog(RelativeLayout rl, int i) {
        if (i == 1) {
            rl.setBackground(getResources().getDrawable(R.drawable.bg));
        } else if (i == 2) {
            rl.setBackground(getResources().getDrawable(R.drawable.grid_white_mountain));
        } else if (i == 3) {
            rl.setBackground(getResources().getDrawable(R.drawable.grid_lightning));
        }
        else if (i == 4) {
            rl.setBackground(getResources().getDrawable(R.drawable.grid_during_golden));
        }
    }
}
