// Stand-in for the app maker's ad SDK, which the build cannot have: not the real service.
// A load completes and a shown ad closes by a post on the main looper; it shows nothing.
package com.solritia.appacheads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;

public class AdsDialog {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SolriTiaAdsListener listener;
    private boolean loaded;

    public void setListener(SolriTiaAdsListener listener) {
        this.listener = listener;
    }

    public void LoadAd(String adId, Context context) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(FragmentManager fragmentManager, String tag) {
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed();
            }
        });
    }
}
