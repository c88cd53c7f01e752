/*
 * Keeps one LoadAds per process, holding the application context and a single interstitial ad, and
 * fills native ad containers on request. Both interstitial load paths pass the fixed forwarder.
 * The forwarder hands each callback to whatever listener is set at that moment, so callers can
 * swap listeners without loading again. initAds or reloadfacebookInterstitial must run before
 * isFacebookInterstitialLoaded can return true and before showFacebookInterstital shows anything.
 */
package com.obdetec.neonapps;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

/**
 * Loads and shows the Facebook ads. Placement ids are placeholders; an ad that does not load
 * leaves its container empty and isFacebookInterstitialLoaded() false.
 */
public class LoadAds {
    private static final String INTERSTITIAL_ID = "YOUR_INTERSTITIAL_PLACEMENT_ID";
    private static final String NATIVE_BANNER_ID = "YOUR_NATIVE_BANNER_PLACEMENT_ID";
    private static final String NATIVE_ID = "YOUR_NATIVE_PLACEMENT_ID";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static LoadAds instance;
    private final Context context;
    private InterstitialAd interstitialAd;
    private InterstitialAdListener closedListener;

    private LoadAds(Context context) {
        // Storing the application context stops the singleton from holding on to the first
        // activity that asked for it.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized so two threads asking at once cannot create two instances; the context passed
     * on later calls is ignored.
     */
    public static synchronized LoadAds getInstance(Context context) {
        if (instance == null) {
            instance = new LoadAds(context);
        }
        return instance;
    }

    public void initAds(Activity activity) {
        // Each call replaces any earlier interstitial object with a new one and starts loading it.
        interstitialAd = new InterstitialAd(context, INTERSTITIAL_ID);
        interstitialAd.loadAd(forwarder);
    }

    public void loadFacebookNativeBanner(Activity activity, NativeAdLayout container) {
        loadNative(activity, container, NATIVE_BANNER_ID);
    }

    public void loadFacebookNative(Activity activity, NativeAdLayout container) {
        loadNative(activity, container, NATIVE_ID);
    }

    public boolean isFacebookInterstitialLoaded() {
        // False before initAds or a reload has created the ad, and while its load is pending or
        // has failed.
        return interstitialAd != null && interstitialAd.isAdLoaded();
    }

    public void showFacebookInterstital() {
        if (isFacebookInterstitialLoaded()) {
            interstitialAd.show();
        }
    }

    /** Callers set this after show(), so the forwarder reads it when each callback arrives. */
    public void setOnFacebookInterstitialAdclosedListner(InterstitialAdListener listener) {
        closedListener = listener;
    }

    /**
     * Reuses the existing ad object, creating one only when none exists, then loads it again
     * through the same forwarder.
     */
    public void reloadfacebookInterstitial() {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(context, INTERSTITIAL_ID);
        }
        interstitialAd.loadAd(forwarder);
    }

    private void loadNative(final Activity activity, final NativeAdLayout container, String placementId) {
        // A layout without this container requests no ad at all.
        if (container == null) {
            return;
        }
        // A new NativeAd is made on every call; the anonymous listener below captures it so
        // onAdLoaded can check it.
        final NativeAd nativeAd = new NativeAd(context, placementId);
        nativeAd.loadAd(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                container.removeAllViews();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The activity may have closed while the ad was loading, in which case nothing is
                // added.
                if (!nativeAd.isAdLoaded() || activity.isFinishing()) {
                    return;
                }
                // Only the headline is shown, as a plain TextView that replaces whatever the
                // container held.
                TextView headline = new TextView(activity);
                headline.setText(nativeAd.getAdHeadline());
                container.removeAllViews();
                container.addView(headline);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    /**
     * Created once with the instance. The null checks let ads load before any listener is set;
     * callbacks that arrive then are dropped.
     */
    private final InterstitialAdListener forwarder = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            if (closedListener != null) {
                closedListener.onInterstitialDisplayed(ad);
            }
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            if (closedListener != null) {
                closedListener.onInterstitialDismissed(ad);
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            if (closedListener != null) {
                closedListener.onError(ad, adError);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            if (closedListener != null) {
                closedListener.onAdLoaded(ad);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            if (closedListener != null) {
                closedListener.onAdClicked(ad);
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            if (closedListener != null) {
                closedListener.onLoggingImpression(ad);
            }
        }
    };
}
