/*
 * Creates the app-wide request manager, helper and settings singletons when the process starts and
 * keeps them in static fields for activities to fetch through the getters. It also registers one
 * shared receiver for connectivity changes. The database helper is instead created lazily the
 * first time getDatabaseInstance is called.
 */
package com.obdetec.neonapps.weatherforecast;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.multidex.MultiDex;

import com.obdetec.neonapps.weatherforecast.Internet.InternetChangeReceiver;
import com.obdetec.neonapps.weatherforecast.Reusables.ABTDatabaseHelper;
import com.obdetec.neonapps.weatherforecast.Reusables.RequestManager;
import com.obdetec.neonapps.weatherforecast.Reusables.Reusables;
import com.obdetec.neonapps.weatherforecast.Reusables.XmlSettings;

public class ABTApplication extends Application {

    static RequestManager requestManager;
    static Reusables reusableStatics;
    public static ABTDatabaseHelper abtDatabaseHelper;
    /**
     * Created when the class loads, so its getter is non-null even before onCreate runs;
     * activities attach their watchers to this single instance.
     */
    public static InternetChangeReceiver internetChangeReceiver = new InternetChangeReceiver();
    static XmlSettings xmlSettings;


    public static XmlSettings getXmlSettings() {
        return xmlSettings;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        requestManager = RequestManager.getInstance();
        reusableStatics = Reusables.getInstance();
        xmlSettings = XmlSettings.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(internetChangeReceiver, intentFilter);
    }

    private static void sendFirstRequest() {

    }


    public static RequestManager getRequestManager() {
        return requestManager;
    }

    public static Reusables getReusableStatics() {
        return reusableStatics;
    }

    public static InternetChangeReceiver getInternetChangeReceiver() {
        return internetChangeReceiver;
    }


    /**
     * The first caller's context builds the helper; later calls return that same helper and ignore
     * their own context.
     */
    public static ABTDatabaseHelper getDatabaseInstance(Context context) {
        if (abtDatabaseHelper == null) {
            abtDatabaseHelper = new ABTDatabaseHelper(context);
        }
        return abtDatabaseHelper;
    }

    @Override
    public void onTerminate() {
        // Releases the receiver that onCreate registered.
        unregisterReceiver(internetChangeReceiver);
        super.onTerminate();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, ahead of onCreate, so that classes stored in secondary dex
        // files can be loaded.
        MultiDex.install(this);
    }
}
