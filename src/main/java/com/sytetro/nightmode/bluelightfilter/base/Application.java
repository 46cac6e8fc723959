/*
 * Holds app-wide static helpers: one shared interstitial ad, which is loaded on request and shown
 * only once it is ready, and refreshServices, which starts or stops OverlayService to match the
 * saved enabled flag.
 */
package com.sytetro.nightmode.bluelightfilter.base;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.sytetro.nightmode.bluelightfilter.services.OverlayService;

public class Application extends android.app.Application {
    /**
     * Null until setConfigAds runs, and each later call replaces it with a fresh, unloaded ad.
     */
    private static InterstitialAd interstitialAd;

    public static void setConfigAds(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void showAdsInterstitial() {
        // Does nothing when setConfigAds was never called or the ad has not finished loading.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Starts the overlay service while the filter is enabled, so that it re-reads color and level,
     * and stops it otherwise.
     */
    public static void refreshServices(Context context) {
        Intent overlay = new Intent(context, OverlayService.class);
        if (Prefs.get(context).getBoolean(Constants.PREF_EYEREST_ENABLED, false)) {
            // Starting a service that is already running calls its onStartCommand again, which is
            // how OverlayService picks up new settings.
            context.startService(overlay);
        } else {
            context.stopService(overlay);
        }
    }
}
