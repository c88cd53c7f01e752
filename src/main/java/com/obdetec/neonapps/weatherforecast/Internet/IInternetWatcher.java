/*
 * Callback for code that reacts when network connectivity is gained or lost.
 */
package com.obdetec.neonapps.weatherforecast.Internet;

public interface IInternetWatcher {
    void connectivityChanged(boolean isInternetConnected);
}
