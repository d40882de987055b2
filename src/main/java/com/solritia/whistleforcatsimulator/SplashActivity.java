package com.solritia.whistleforcatsimulator;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends AppCompatActivity
{
    /**
     * Set by whichever of ad load or the 5 second timer acts first, so only one of them proceeds,
     * and at destroy, so neither opens the main screen after the user has left.
     */
    boolean Started;
    InterstitialAd mInterstitialAd;
    /*
    In this Activity we show an interstitial ad as soon as it loads; after closing it, or after 5 seconds without it, the main screen opens
    */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.ID_DEVICE)).build();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.AdMob_banner_full));
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                // If the timer has already opened the main screen, an ad that loads later is never
                // shown.
                if (!Started)
                {
                    Started = true;
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdClosed()
            {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        });
        Handler DelayedStart = new Handler();
        Runnable delayedStartRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                // Once the ad has been shown, the timer does nothing, and the main screen opens
                // only from onAdClosed.
                if (!Started)
                {
                    Started = true;
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
            }
        };
        DelayedStart.postDelayed(delayedStartRunnable, 5000); //5 sec
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Started = true;
    }
}
