/*
 * Stand-in for Audience Network's AudienceNetworkAds (the ad service is not rebuilt).
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
