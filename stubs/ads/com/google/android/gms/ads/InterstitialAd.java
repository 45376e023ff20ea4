/*
 * Stand-in for the ad service's InterstitialAd (play-services-ads, not served here): there is no
 * ad server, so loadAd holds one blank ad, isLoaded tells whether one is held and show uses it up,
 * logging what a device would put on screen.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        Log.i("Ads", "interstitial loaded for " + adUnitId);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            Log.i("Ads", "interstitial shown for " + adUnitId);
        }
    }
}
