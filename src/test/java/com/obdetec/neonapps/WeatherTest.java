/*
 * Tests the dashboard's entries, loading the forecast for the current fix or for a saved place,
 * and what the main screen draws from the forecast. It also covers the drawer, the share,
 * feedback, privacy and quit links, the unit switch, the notification dialog driven by GlobalData,
 * and behaviour when no ad has loaded. Most tests open the main screen through openMainScreen with
 * a location. They compare the views against values read back through forecast(), so the
 * expectations follow the held data rather than fixed numbers.
 */
package com.obdetec.neonapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.marcinmoskala.arcseekbar.ArcSeekBar;
import com.obdetec.neonapps.mobiletemperature.PhoneTempActivity;
import com.obdetec.neonapps.roomtemperature.RoomTempActivity;
import com.obdetec.neonapps.weatherforecast.ABTApplication;
import com.obdetec.neonapps.weatherforecast.Activities.ChangeBackgroundActivity;
import com.obdetec.neonapps.weatherforecast.Activities.MainActivity;
import com.obdetec.neonapps.weatherforecast.GlobalData;
import com.obdetec.neonapps.weatherforecast.LoadingSign;
import com.obdetec.neonapps.weatherforecast.Models.Currently;
import com.obdetec.neonapps.weatherforecast.Models.DailyData;
import com.obdetec.neonapps.weatherforecast.Reusables.Reusables;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 2 to 6 and 19: the dashboard, loading the forecast, the main screen, its drawer and links, the notification dialog, ads. */
public class WeatherTest extends AppTestBase {

    private static int imageOf(View view) {
        // Returns the drawable resource an ImageView was created from. This tells which switch
        // image is showing.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void dashboardOpensEachPart() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        click(dashboard, R.id.tv_dashboard_weather);
        assertEquals(LoadingSign.class.getName(), started(dashboard));
        click(dashboard, R.id.tv_dashboard_room);
        assertEquals(RoomTempActivity.class.getName(), started(dashboard));
        click(dashboard, R.id.tv_dashboard_phone);
        assertEquals(PhoneTempActivity.class.getName(), started(dashboard));
    }

    @Test
    public void weatherLoadsForTheCurrentFix() throws Exception {
        MainActivity main = openMainScreen(48.85, 2.35);
        assertEquals(48.85, forecast().getLatitude(), 1e-6);
        // When the device's own fix is used, the city label reads "Current Location" rather than a
        // place name.
        assertEquals("Current Location", text(main, R.id.tv_main_city));
        assertEquals(Math.round(forecast().getCurrently().getTemperature()) + "°C", text(main, R.id.tv_temperature));
    }

    @Test
    public void weatherLoadsForTheSavedPlaceWhenMyLocationIsOff() throws Exception {
        ABTApplication.getDatabaseInstance(app).addLocation("Oslo", 59.91, 10.75);
        // With a saved place and the my-location setting off, the forecast is fetched for Oslo's
        // coordinates instead of the fix. The longitude check confirms this.
        ABTApplication.getXmlSettings().setSettingShowMyLocation(false);
        MainActivity main = openMainScreen(48.85, 2.35);
        assertEquals("Oslo", text(main, R.id.tv_main_city));
        assertEquals(10.75, forecast().getLongitude(), 1e-6);
    }

    @Test
    public void mainScreenShowsTheForecast() throws Exception {
        MainActivity main = openMainScreen(-33.87, 151.21);
        Currently now = forecast().getCurrently();
        DailyData today = forecast().getDaily().getData().get(0);
        assertEquals(now.getSummary(), text(main, R.id.tv_summary));
        assertEquals(now.getWindSpeed() + " m/s", text(main, R.id.tv_details_wind_speed));
        assertEquals(Reusables.epochToTimeOnly(today.getSunsetTime(), forecast().getTimezone()), text(main, R.id.tv_sunset_time));
        // This follows the same rule as the suggestion checks: a summary that mentions rain, cloud
        // or snow makes swimming "Risky".
        boolean bad = now.getSummary().toLowerCase().matches(".*(rain|cloud|snow).*");
        assertEquals(bad ? "Risky" : "Recommended", text(main, R.id.tv_suggestion_swimming));
        // The arc's range is the length of the day in seconds, from sunrise to sunset.
        assertEquals(today.getSunsetTime() - today.getSunriseTime(), ((ArcSeekBar) main.findViewById(R.id.asb_main)).getMaxProgress());
        assertEquals(48, ((RecyclerView) main.findViewById(R.id.rv_hourly_forecast)).getAdapter().getItemCount());
        assertEquals(8, ((RecyclerView) main.findViewById(R.id.rv_daily_forecast)).getAdapter().getItemCount());
        assertTrue(shadowOf((WebView) main.findViewById(R.id.wv_main)).getLastLoadedUrl().contains("lat=-33.87&lng=151.21"));
        // With no background chosen, the main screen uses the default bg drawable.
        assertEquals(R.drawable.bg, shadowOf(main.findViewById(R.id.backgroundLL).getBackground()).getCreatedFromResId());
    }

    @Test
    public void drawerAndLinks() throws Exception {
        MainActivity main = openMainScreen(51.5, -0.12);
        View drawer = main.findViewById(R.id.navigationLay);
        click(main, R.id.nav_Iv);
        assertEquals(View.VISIBLE, drawer.getVisibility());
        click(main, R.id.drawerCloseView);
        // The drawer closes from its close view, and also from the home entry below.
        assertEquals(View.GONE, drawer.getVisibility());
        click(main, R.id.nav_Iv);
        click(main, R.id.tv_home);
        assertEquals(View.GONE, drawer.getVisibility());
        click(main, R.id.shareTv);
        Intent share = nextStarted(main);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(app.getString(R.string.shareApp)));
        click(main, R.id.feedbackTv);
        // The feedback link ends with the app's own package id.
        assertTrue(nextStarted(main).getDataString().endsWith("id=" + app.getPackageName()));
        click(main, R.id.privacyTv);
        assertEquals(app.getString(R.string.privacy_url), nextStarted(main).getDataString());
        click(main, R.id.quitTv);
        assertEquals(DashboardActivity.class.getName(), started(main));
        click(main, R.id.ll_switch_main_f_c);
        // Each click on the unit switch flips its image between on and off.
        assertEquals(R.drawable.ic_on_btn, imageOf(main.findViewById(R.id.iv_f_c)));
        click(main, R.id.ll_switch_main_f_c);
        assertEquals(R.drawable.ic_off_btn, imageOf(main.findViewById(R.id.iv_f_c)));
        click(main, R.id.nav_Iv);
        // Back with the drawer open closes only the drawer.
        main.onBackPressed();
        assertEquals(View.GONE, drawer.getVisibility());
        main.onBackPressed();
        // A second back, with the drawer closed, goes to the dashboard and finishes the main
        // screen.
        assertEquals(DashboardActivity.class.getName(), started(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void notificationDataShowsTheDialog() throws Exception {
        GlobalData.title = "Update";
        GlobalData.body = "A new version is out";
        GlobalData.data = "https://example.com/app";
        MainActivity main = openMainScreen(51.5, -0.12);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's text_title view shows the notification body, not its title.
        assertEquals("A new version is out", ((android.widget.TextView) dialog.findViewById(R.id.text_title)).getText().toString());
        Button ok = dialog.findViewById(R.id.btn_okay);
        // A URL in the data makes the button read "Download". Pressing it opens that URL.
        assertEquals("Download", ok.getText().toString());
        ok.performClick();
        assertEquals(GlobalData.data, nextStarted(main).getDataString());
        GlobalData.data = "thanks";
        Robolectric.buildActivity(MainActivity.class).setup();
        dialog = ShadowDialog.getLatestDialog();
        ok = dialog.findViewById(R.id.btn_okay);
        // Data that is not a URL, here "thanks", gives an "Ok" button that only dismisses the
        // dialog.
        assertEquals("Ok", ok.getText().toString());
        ok.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withNoAdLoadedLinksGoStraightOnAndContainersStayEmpty() throws Exception {
        MainActivity main = openMainScreen(51.5, -0.12);
        // With no interstitial loaded, both ad containers stay empty and the background link opens
        // its screen straight away.
        assertFalse(LoadAds.getInstance(main).isFacebookInterstitialLoaded());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.native_ad)).getChildCount());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.native_banner_ad_container)).getChildCount());
        click(main, R.id.tv_nav_changeBg);
        assertEquals(ChangeBackgroundActivity.class.getName(), started(main));
    }
}
