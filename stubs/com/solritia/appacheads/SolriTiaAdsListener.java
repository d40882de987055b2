// Stand-in for the app maker's ad SDK, which the build cannot have: not the real service.
package com.solritia.appacheads;

public interface SolriTiaAdsListener {
    void onAdLoaded();

    void onFailed();

    void onAdClosed();
}
