// Stand-in for the Unity Ads SDK, which the build cannot have: not the real service.
// initialize() initializes at once; the video is ready after a short load, by a post on the main
// looper. show() plays no video.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    static final long VIDEO_LOAD_MILLIS = 3000;

    private static boolean initialized;
    private static boolean ready;

    public interface IUnityAdsListener {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
        initialized = true;
        ready = false;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ready = true;
            }
        }, VIDEO_LOAD_MILLIS);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady() {
        return ready;
    }

    public static void show(Activity activity) {
    }
}
