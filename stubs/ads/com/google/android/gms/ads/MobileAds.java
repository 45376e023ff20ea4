/*
 * Stand-in for the ad service's MobileAds (play-services-ads, not served here): there is no ad
 * server, so initialising only logs the application id.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context, String appId) {
        Log.i("Ads", "initialized " + appId);
    }
}
