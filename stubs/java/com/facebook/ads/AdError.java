/*
 * Stand-in for Audience Network's AdError (the ad service is not rebuilt).
 */
package com.facebook.ads;

public class AdError {
    public static final AdError NETWORK_ERROR = new AdError();
}
