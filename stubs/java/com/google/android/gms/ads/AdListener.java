/*
 * Stand-in for AdMob's AdListener (the ad service is not rebuilt): the callbacks of an ad load.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
