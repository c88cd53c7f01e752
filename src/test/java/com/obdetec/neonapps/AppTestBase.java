/*
 * Subclass tests drive the real app under Robolectric. A local forecast server starts once per
 * class, and its URL reaches RequestManager through the forecast.base.url property. After each
 * test the static singletons are cleared so state does not leak. The helpers fake a GPS fix, pump
 * the main looper until a condition holds, follow started intents and read or tap views;
 * openMainScreen chains them to reach MainActivity with a fetched forecast.
 */
package com.obdetec.neonapps;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdetec.neonapps.weatherforecast.ABTApplication;
import com.obdetec.neonapps.weatherforecast.Activities.MainActivity;
import com.obdetec.neonapps.weatherforecast.GlobalData;
import com.obdetec.neonapps.weatherforecast.Internet.InternetChangeReceiver;
import com.obdetec.neonapps.weatherforecast.LoadingSign;
import com.obdetec.neonapps.weatherforecast.Models.DarkSkyResponseHourlyDailyAndDayOnly;
import com.obdetec.neonapps.weatherforecast.Reusables.RequestManager;
import com.obdetec.neonapps.weatherforecast.Reusables.XmlSettings;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import forecastserver.ForecastServer;

/**
 * Runs the app as it joins itself: the manifest's ABTApplication, the forecast from the stand-in
 * server on 127.0.0.1, and the host's parts set through Robolectric's shadows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ForecastServer server;
    protected Application app;
    /** The main screen's controller: after a refetch, get() is the recreated screen. */
    protected ActivityController<MainActivity> mainScreen;

    @BeforeClass
    public static void startServer() {
        server = ForecastServer.start();
        // Set before any test builds the Retrofit client, since initRetrofitDarkSkyAPI reads the
        // property only when it runs.
        System.setProperty("forecast.base.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** The process-wide singletons outlive a Robolectric test: start the next one afresh. */
    @After
    public void resetSingletons() throws Exception {
        // Each of these classes keeps its singleton in a static field named instance, so nulling
        // it makes the next getInstance build a new one.
        for (Class<?> type : new Class<?>[]{RequestManager.class, XmlSettings.class, LoadAds.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        ABTApplication.abtDatabaseHelper = null;
        // The receiver is held statically, so without this its watcher list would carry one test's
        // entries into the next.
        java.lang.reflect.Field watchers = InternetChangeReceiver.class.getDeclaredField("internetWatchers");
        watchers.setAccessible(true);
        ((java.util.List<?>) watchers.get(ABTApplication.internetChangeReceiver)).clear();
        GlobalData.title = GlobalData.body = GlobalData.data = null;
        MainActivity.counter = 0;
    }

    /** Grants the location permission, enables GPS and gives it a fix, telling its listeners. */
    protected void giveLocation(double lat, double lon) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // The current time makes this the newest fix, so getCurrentLocation picks it over any
        // older one.
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(location);
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 250 rounds of 20 ms, about five seconds, draining main-looper tasks each
        // round so Retrofit callbacks posted there run. It returns without failing if the
        // condition never holds.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the activity that an intent opens, as the host would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // The class is found from the intent's component, so the intent must name an explicit
        // class.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Dashboard -> weather: LoadingSign fetches with the fix at (lat, lon), then MainActivity opens. */
    protected MainActivity openMainScreen(double lat, double lon) throws Exception {
        // The first fix exists before LoadingSign is created, so a last known location is already
        // there.
        giveLocation(lat, lon);
        LoadingSign loading = Robolectric.buildActivity(LoadingSign.class).setup().get();
        // The second fix goes to any location listener the screen registered during setup.
        giveLocation(lat, lon);
        Intent[] main = new Intent[1];
        // The array lets the lambda hand back the intent that LoadingSign starts once its fetch is
        // done.
        waitFor(() -> (main[0] = nextStarted(loading)) != null);
        mainScreen = Robolectric.buildActivity(MainActivity.class, main[0]).setup();
        return mainScreen.get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the row at a position of a list, as a person would after scrolling to it. */
    protected static void tapRow(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // list scrolls and the looper runs a layout pass first.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static DarkSkyResponseHourlyDailyAndDayOnly forecast() {
        // Returns the response RequestManager stored from the last successful fetch, or null
        // before one.
        return ABTApplication.getRequestManager().getDarkSkyResponseHourlyDailyAndDayOnly();
    }

    protected static String started(Activity activity) {
        // Each call consumes the next started intent, so it throws when nothing has started since
        // the last check.
        return nextStarted(activity).getComponent().getClassName();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
