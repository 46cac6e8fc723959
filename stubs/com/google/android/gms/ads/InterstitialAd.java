package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ad SDK's interstitial (not served here): it loads and shows no ad. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
