// Stand-in for the app maker's ad SDK, which the build cannot have: not the real service.
// A load completes by a post on the main looper; the icon is a plain solid placeholder and
// show() shows nothing.
package com.solritia.appacheads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;

public class AdsIcon {
    private boolean loaded;

    public void LoadAd(String adId, Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public Bitmap getImage() {
        Bitmap image = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.rgb(0, 150, 136));
        return image;
    }

    public void show(FragmentManager fragmentManager, String tag) {
    }
}
