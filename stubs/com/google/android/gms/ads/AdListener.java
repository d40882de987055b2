// Stand-in for the Google Mobile Ads SDK, which the build cannot have: not the real service.
package com.google.android.gms.ads;

/**
 * Ad events; the app overrides the ones it needs.
 */
public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
