package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's interstitial ad, which is not served here. The activities only
 * hold a field of this type, so it has no members; it shows no ads.
 */
public class InterstitialAd {
}
