/*
 * Tests the start screen, along with the network, Wi-Fi, location permission and location services
 * checks that both it and LoadingSign run. Network state, Wi-Fi, granted permissions, rationale
 * flags and intent resolution are set through Robolectric shadows before or between building the
 * activities. Outcomes are read back from the last started Intent, the latest toast, the latest
 * dialog and the last permission request. Several tests loop over both screen classes to show that
 * they behave the same way.
 */
package com.obdetec.neonapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obdetec.neonapps.weatherforecast.Activities.LoaderActivity;
import com.obdetec.neonapps.weatherforecast.GlobalData;
import com.obdetec.neonapps.weatherforecast.LoadingSign;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 1, the start screen, and the requirement checks that it and the weather loading screen run. */
public class StartScreenTest extends AppTestBase {

    private void goOffline() {
        // Clearing the active network makes the connectivity checks see the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static int lastPermissionRequest(Activity activity) {
        // Returns -1 when the activity has made no permission request, and otherwise the request
        // code it used.
        return shadowOf(activity).getLastRequestedPermission() == null ? -1 : shadowOf(activity).getLastRequestedPermission().requestCode;
    }

    @Test
    public void startOpensTheDashboardOnlyWithANetwork() {
        giveLocation(51.5, -0.12);
        LoaderActivity loader = Robolectric.buildActivity(LoaderActivity.class).setup().get();
        click(loader, R.id.btn_start_loader);
        // With a location and a network available, the start button opens the dashboard.
        assertEquals(DashboardActivity.class.getName(), nextStarted(loader).getComponent().getClassName());
        goOffline();
        click(loader, R.id.btn_start_loader);
        // When offline, the button starts nothing and shows the internet_needed toast instead.
        assertNull(nextStarted(loader));
        assertEquals(app.getString(R.string.internet_needed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyButtonOpensThePolicy() {
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.privacy_url)));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "browser";
        info.activityInfo.name = "Browser";
        // Registers an activity for the view Intent of the policy URL, so that the Intent resolves
        // when the button is clicked.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(browser, info);
        LoaderActivity loader = Robolectric.buildActivity(LoaderActivity.class).setup().get();
        click(loader, R.id.ppolicy);
        // The started Intent must carry the policy URI.
        assertEquals(browser.getData(), nextStarted(loader).getData());
    }

    @Test
    public void notificationExtrasAreKeptForTheMainScreen() {
        Intent fromNotification = new Intent(app, LoaderActivity.class)
                .putExtra("title", "Storm").putExtra("body", "Stay in").putExtra("data", "https://example.com/a");
        Robolectric.buildActivity(LoaderActivity.class, fromNotification).setup();
        // Notification extras are copied into the static fields of GlobalData, where the main
        // screen later reads them.
        assertEquals("Storm", GlobalData.title);
        assertEquals("https://example.com/a", GlobalData.data);
        Robolectric.buildActivity(LoaderActivity.class).setup();
        // A plain launch with no extras resets the data to null, so values from an earlier
        // notification do not carry over.
        assertNull(GlobalData.data);
    }

    @Test
    public void offlineWithWifiOffOffersToTurnWifiOn() {
        goOffline();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Being offline with Wi-Fi off is the case in which both screens show the internetOff
        // dialog.
        wifi.setWifiEnabled(false);
        for (Class<? extends Activity> screen : new Class[]{LoaderActivity.class, LoadingSign.class}) {
            Robolectric.buildActivity(screen).setup();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.internetOff), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The positive button turns Wi-Fi on. Idling the looper lets any posted work finish
            // before the check.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(wifi.isWifiEnabled());
            // Wi-Fi is switched off again so that the next screen in the loop starts from the same
            // state.
            wifi.setWifiEnabled(false);
        }
    }

    @Test
    public void checksAskForThePermissionBeforeLocationServices() {
        for (Class<? extends Activity> screen : new Class[]{LoaderActivity.class, LoadingSign.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // Without the permission, each screen asks for location at creation with request code
            // 786.
            assertEquals(786, lastPermissionRequest(activity));
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LoaderActivity loader = Robolectric.buildActivity(LoaderActivity.class).setup().get();
        // When the fine location permission is already granted, the screen makes no request.
        assertEquals(-1, lastPermissionRequest(loader));
        // location services declined: the permission is asked for again
        loader.onActivityResult(787, Activity.RESULT_CANCELED, null);
        // The request after the declined location-services result uses the same code, 786, as the
        // first request.
        assertEquals(786, lastPermissionRequest(loader));
    }

    @Test
    public void aDeniedPermissionIsExplainedOrLeftWhenDeniedForGood() {
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        for (Class<? extends Activity> screen : new Class[]{LoaderActivity.class, LoadingSign.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            Object asked = shadowOf(activity).getLastRequestedPermission();
            activity.onRequestPermissionsResult(786, location, denied);
            // On the first denial with no rationale, no new request is made: the recorded request
            // is the same object as before. A failedTogetLoc toast is shown.
            assertSame(asked, shadowOf(activity).getLastRequestedPermission());
            assertEquals(app.getString(R.string.failedTogetLoc), ShadowToast.getTextOfLatestToast());
            // With a rationale now due, a second denial shows the location_needed dialog instead
            // of a toast.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(location[0], true);
            activity.onRequestPermissionsResult(786, location, denied);
            AlertDialog why = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.location_needed), ((TextView) why.findViewById(android.R.id.message)).getText().toString());
            why.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Accepting the dialog sends a new permission request.
            assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
            // The rationale flag is reset so that the next screen in the loop starts again from
            // the no-rationale case.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(location[0], false);
        }
    }

    @Test
    public void checksRerunWhenConnectivityReturnsOnOpenScreensOnly() {
        goOffline();
        LoaderActivity loader = Robolectric.buildActivity(LoaderActivity.class).setup().get();
        // This loader is destroyed at once. It must ignore the later connectivity broadcast.
        LoaderActivity closed = Robolectric.buildActivity(LoaderActivity.class).setup().destroy().get();
        // While offline, the checks stop before the permission request, so none is recorded yet.
        assertEquals(-1, lastPermissionRequest(loader));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is set as the active one before the broadcast announces the
        // change.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // When connectivity returns, the open loader reruns its checks and reaches the permission
        // request. The destroyed loader stays at -1.
        assertEquals(786, lastPermissionRequest(loader));
        assertEquals(-1, lastPermissionRequest(closed));
    }
}
