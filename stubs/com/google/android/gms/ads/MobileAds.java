// Stand-in for the Google Mobile Ads SDK, which the build cannot have: not the real service.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
