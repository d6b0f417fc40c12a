/*
 * Stand-in for Audience Network's NativeAd (the ad service is not rebuilt): with no ad server it
 * never holds a loaded ad, so its texts are null.
 */
package com.facebook.ads;

import android.content.Context;

public class NativeAd {
    public NativeAd(Context context, String placementId) {
    }

    public String getAdHeadline() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public void destroy() {
    }
}
