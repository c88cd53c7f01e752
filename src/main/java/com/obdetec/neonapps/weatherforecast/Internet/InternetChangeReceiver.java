/*
 * Keeps a list of watchers with no duplicates. On each broadcast it works out one connected flag
 * from the active network and passes it to each watcher.
 */
package com.obdetec.neonapps.weatherforecast.Internet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered by ABTApplication for connectivity changes. Tells every watcher whether a network is
 * connected now.
 */
public class InternetChangeReceiver extends BroadcastReceiver {

    private final List<IInternetWatcher> internetWatchers = new ArrayList<>();

    public void addInternetWatcher(IInternetWatcher watcher) {
        // contains uses equals, so a watcher added twice is still told only once per broadcast.
        if (!internetWatchers.contains(watcher)) {
            internetWatchers.add(watcher);
        }
    }

    public void removeInternetWatcher(IInternetWatcher watcher) {
        internetWatchers.remove(watcher);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm != null ? cm.getActiveNetworkInfo() : null;
        // No service or no active network counts as disconnected, as does a network that exists
        // but is not connected.
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        // Looping over a copy lets a watcher remove itself or others during the callback without a
        // ConcurrentModificationException.
        for (IInternetWatcher watcher : new ArrayList<>(internetWatchers)) {
            watcher.connectivityChanged(isConnected);
        }
    }
}
