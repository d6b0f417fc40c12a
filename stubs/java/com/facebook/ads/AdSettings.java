/*
 * Stand-in for Audience Network's AdSettings (the ad service is not rebuilt).
 */
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }
}
