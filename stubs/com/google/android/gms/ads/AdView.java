// Stand-in for the Google Mobile Ads SDK, which the build cannot have: not the real service.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Banner view: a loaded banner is a plain solid placeholder.
 */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        setBackgroundColor(Color.rgb(255, 193, 7));
    }
}
