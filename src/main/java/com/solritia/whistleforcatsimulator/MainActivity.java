/*
 * Hosts the start, selection and game screens in R.id.layout and handles the fragment callbacks:
 * it switches screens, adds dialogs over R.id.dialogLayout, and plays sounds from a shared
 * SoundPool. Navigation goes through showADS or showGoogleADS. These store the target in
 * mNextFragment and then either show an interstitial or AdsDialog ad, whose onAdClosed later calls
 * fragmentTransaction, or navigate at once. countADS and ads pace the ads across calls. mMode and
 * mVideoAD carry the chosen mode and the unlock state into new screens and across recreation.
 */
package com.solritia.whistleforcatsimulator;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.solritia.appacheads.AdsDialog;
import com.solritia.appacheads.SolriTiaAdsListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity implements OnSelectedButtonListener {

    /**
     * Static and replaced in initializeSoundEffects, so code reading MainActivity.soundPool sees
     * the pool in use; released in onDestroy.
     */
    public static SoundPool soundPool;
    /**
     * Chooses which ad network showADS tries next; flipped after each ad turn.
     */
    private boolean isGoogleAds = true;

    public Map<Integer, Integer> soundMap;

    public int volume;

    /**
     * Button index from the selection screen; 1 and 2 choose which sound the game screen loops,
     * and it is handed to GameFragment via setMode.
     */
    int mMode;
    /**
     * Stream id from the last looping play call, so button 2 can stop exactly that loop.
     */
    int mSound;

    /**
     * Sample id of the send sound, loaded in initializeSoundEffects and played when feedback is
     * sent.
     */
    public static int send;

    private InterstitialAd mInterstitialAd;

    /**
     * Screen key read by fragmentTransaction; set before any ad is shown so the ad's onAdClosed
     * can navigate later.
     */
    private String mNextFragment;

    /**
     * While true, choosing mode 2 opens DialogFragment instead of the game; starts true, becomes
     * false once a UnityAds video is shown, is passed to SelectedFragment.setLock, and is saved in
     * onSaveInstanceState.
     */
    private boolean mVideoAD;

    /**
     * ads counts ad turns for the alternation; countADS counts actions since the last ad turn, and
     * an ad is only tried once it exceeds 1.
     */
    int ads = 1;
    int countADS = 1;

    AdsDialog solritiaADS;

    public static final int HIT_SOUND_ID = 1;
    public static final int CAT_SOUND_ID = 2;
    public static final int KITTY_SOUND_ID = 3;

    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MobileAds.initialize(getApplicationContext(), getString(R.string.AdMob_banner_bottom));

        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(getString(R.string.AdMob_banner_full));
        // Closing the interstitial loads the next one and only then performs the navigation that
        // showADS or showGoogleADS deferred.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                fragmentTransaction();
            }
        });
        // Preloads the first interstitial so isLoaded can be true by the time an ad turn comes.
        requestNewInterstitial();

        solritiaADS = new AdsDialog();
        solritiaADS.setListener(new SolriTiaAdsListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onAdClosed() {
                // Same as the interstitial: reload, then navigate to mNextFragment.
                requestNewSolritiaADS();
                fragmentTransaction();
            }

        });
        requestNewSolritiaADS();

        // The pool built here is released and replaced by initializeSoundEffects further down.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder SPBuilder = new SoundPool.Builder();
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            SPBuilder.setAudioAttributes(attributes);
            SPBuilder.setMaxStreams(5);
            soundPool = SPBuilder.build();
        }
        else
        {
            soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        }

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(getString(R.string.ID_DEVICE)).build();
        mAdView.loadAd(adRequest);

        UnityAds.initialize (this,getString(R.string.Unity_ID), null);



        // Defaults for a fresh start; a restored state overrides them so the chosen mode and the
        // unlock survive recreation.
        mVideoAD = true;
        if (savedInstanceState != null) {
            mMode = savedInstanceState.getInt("mode");
            mVideoAD = savedInstanceState.getBoolean("video_ad");
        }

        initializeSoundEffects(MainActivity.this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        StartFragment startFragment = new StartFragment();
        // The first screen is added without a back stack entry, and not again over restored screens.
        if (savedInstanceState == null) {
            fragmentTransaction.add(R.id.layout,startFragment,"start_fragment");
        }
        // Committed even when empty on restore; the fragment manager restores the previous screens
        // itself.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mode", mMode);
        outState.putBoolean("video_ad", mVideoAD);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        soundPool.release();
    }

    private void requestNewSolritiaADS() {
        solritiaADS.LoadAd("YOUR_SOLRITIA_AD_ID",getApplicationContext());
    }

    /**
     * Trace from the start (countADS 1, ads 1, isGoogleAds true): call 1 only raises countADS to 2
     * and navigates. Call 2 has odd ads, so with AdsDialog loaded it shows that ad and leaves
     * countADS 0, ads 2, isGoogleAds true. Calls 3 and 4 navigate directly. Call 5 has even ads
     * and shows the interstitial if loaded, leaving isGoogleAds false. Other handlers also raise
     * countADS, so ads can come sooner.
     */
    public void showADS(String nextFragment){
        mNextFragment = nextFragment;
        if (countADS > 1) {
            if (ads % 2 == 0 && isGoogleAds && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }

            // Otherwise, when no Solritia ad is loaded, navigation runs at once; else it runs in
            // the ad's onAdClosed.
            else if (solritiaADS.isLoaded()) {
                solritiaADS.show(getSupportFragmentManager(), "tag");
                isGoogleAds = false;
            }
             else {
                fragmentTransaction();
            }

            // Reset on every ad turn, even when no ad was shown and navigation ran directly.
            countADS = 0;
            // After an Solritia ad, isGoogleAds ends true (set false, then toggled); otherwise it
            // simply flips.
            isGoogleAds = !isGoogleAds;
            ads++;
        }
        else {
            countADS++;
            fragmentTransaction();
        }
    }

    /**
     * Interstitial only, with the same countADS gate as showADS but no alternation; when the ad is
     * not ready it counts the call and navigates at once.
     */
    public void showGoogleADS(String nextFragment){
        mNextFragment = nextFragment;
        if (mInterstitialAd.isLoaded() && countADS > 1) {
            mInterstitialAd.show();
            countADS = 0;
        } else {
            countADS++;
            fragmentTransaction();
        }
    }

    /**
     * Builds the screen named by mNextFragment; a null key makes the switch throw
     * NullPointerException, and an unknown key commits an empty transaction.
     */
    private void fragmentTransaction() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        switch (mNextFragment) {
            case "startFragment":
                StartFragment startFragment = new StartFragment();
                // The start screen replaces without a back stack entry, while the selection and
                // game screens add one.
                fragmentTransaction.replace(R.id.layout, startFragment, "start_Fragment");
                break;
            case "selectedFragment":
                SelectedFragment selectedFragment = new SelectedFragment();
                // Passes the current unlock flag on, so the new screen reflects a video ad watched
                // earlier.
                selectedFragment.setLock(mVideoAD);
                fragmentTransaction.replace(R.id.layout, selectedFragment, "selected_fragment");
                fragmentTransaction.addToBackStack(null);
                break;
            case "gameFragment":
                GameFragment gameFragment = new GameFragment();
                gameFragment.setMode(mMode);
                fragmentTransaction.replace(R.id.layout, gameFragment, "game_fragment");
                fragmentTransaction.addToBackStack(null);
                break;
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void requestNewInterstitial() {
        AdRequest adRequestI = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(getString(R.string.ID_DEVICE)).build();
        mInterstitialAd.loadAd(adRequestI);
    }

    @SuppressWarnings("deprecation")
    private void initializeSoundEffects(Context context) {
        // Frees the pool built in onCreate before replacing it, so all samples below belong to the
        // new pool.
        soundPool.release();
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC,100);

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Current music stream volume, used for all sounds
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Maps each sound id to its loaded sample
        soundMap = new HashMap<Integer, Integer>();
        soundMap.put(HIT_SOUND_ID, soundPool.load(context, R.raw.hit,1)); // This is for the button clicked sound
        soundMap.put(CAT_SOUND_ID, soundPool.load(context, R.raw.cat,1));
        soundMap.put(KITTY_SOUND_ID, soundPool.load(context, R.raw.kitty,1 ));
        // Uses this activity as the context rather than the parameter; at startup both are the
        // same object.
        send = soundPool.load(this, R.raw.send,1);
    }

    /**
     * Click feedback, called at the start of the start, selection and dialog handlers and for the
     * game's back button.
     */
    private void playSound() {
        if (soundPool != null) {
            soundPool.play(HIT_SOUND_ID, // Which sound to play
                    volume, // Left volume
                    volume, // Right volume
                    1, // This sound's priority (compared to other sounds)
                    0, // Loop mode. 0 is no loop, -1 loop forever, anything else is the
                    // number of times to repeat
                    1); // The playback rate. 1 = normal playback, 2=double
        }
    }

    @Override
    public void onStartFragmentSelected(int buttonIndex) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        playSound();

        switch (buttonIndex) {
            // 1 goes to the selection screen, 2 opens a store page in a viewer, 3 adds the rating
            // dialog; 2 and 3 count toward the next ad without navigating.
            case 1:
                showGoogleADS("selectedFragment");
                break;
            case 2:
                countADS++;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789"));
                startActivity(intent);
                break;
            case 3:
                countADS++;
                DialogRaitingFragment dialogRaitingFragment = new DialogRaitingFragment();
                // Added without a back stack entry; onDialogRatingSelected and onBackPressed
                // remove it by the dialog_rating tag.
                fragmentTransaction.add(R.id.dialogLayout, dialogRaitingFragment, "dialog_rating");
                fragmentTransaction.commitAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onSelectedFragment(int buttonIndex) {
        playSound();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Stored for every index, including 3, before the switch; fragmentTransaction reads it
        // when it builds the game screen, even if navigation waits for an ad.
        mMode = buttonIndex;

        switch (buttonIndex) {
            case 1:
                showGoogleADS("gameFragment");
                break;
            case 2:
                // While mVideoAD is true, mode 2 opens DialogFragment instead of the game; once a
                // video was shown it navigates like mode 1.
                if (mVideoAD) {
                    countADS++;
                    DialogFragment dialogFragment = new DialogFragment();
                    fragmentTransaction.add(R.id.dialogLayout, dialogFragment, "dialog_fragment");
                    fragmentTransaction.commitAllowingStateLoss();
                } else {
                    showGoogleADS("gameFragment");
                }
                break;
            case 3:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onGameFragment(int button) {
        // Every game callback, including pause and resume, raises the ad counter.
        countADS++;
        if (button == 0) {
            playSound();
            onBackPressed();
        }

        if (button == 1) {
            // Only modes 1 and 2 start a loop; any other mode leaves mSound unchanged.
            if (mMode == 1) {
                mSound = soundPool.play(CAT_SOUND_ID, // Which sound to play
                        volume, // Left volume
                        volume, // Right volume
                        1, // This sound's priority (compared to other sounds)
                        -1, // Loop mode. 0 is no loop, -1 loop forever, anything else is the
                        // number of times to repeat
                        1); // The playback rate. 1 = normal playback, 2=double
            }
            if (mMode == 2) {
                mSound = soundPool.play(KITTY_SOUND_ID, // Which sound to play
                        volume, // Left volume
                        volume, // Right volume
                        1, // This sound's priority (compared to other sounds)
                        -1, // Loop mode. 0 is no loop, -1 loop forever, anything else is the
                        // number of times to repeat
                        1); // The playback rate. 1 = normal playback, 2=double
            }
        }
        if (button == 2) {
            soundPool.stop(mSound);
        }
    }

    @Override
    public void onDialogSelected(int buttonIndex) {
        playSound();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (buttonIndex) {
            // NO closes the dialog; YES shows a UnityAds video if ready, updates the open
            // selection screen and closes the dialog, or otherwise shows a wait toast and keeps it
            // open.
            case 1:
                fragmentTransaction.remove(fragmentManager.findFragmentByTag("dialog_fragment"));
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case 2:
                // The non-short-circuit & evaluates both checks before deciding.
                if (UnityAds.isInitialized() & UnityAds.isReady()) {
                    UnityAds.show(this);
                    mVideoAD = false;
                    SelectedFragment selectedFragment = (SelectedFragment) fragmentManager.findFragmentByTag("selected_fragment");
                    // The selection screen under the dialog is updated in place, since only the
                    // dialog is removed here.
                    selectedFragment.setLock(mVideoAD);
                    fragmentTransaction.remove(fragmentManager.findFragmentByTag("dialog_fragment"));
                    fragmentTransaction.commitAllowingStateLoss();
                }
                else {
                    Toast.makeText(this, getString(R.string.wait), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onDialogRatingSelected(int buttonIndex) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (buttonIndex) {
            // Each handled code removes the dialog by its tag; 1 first opens this app's store
            // listing, and 2 first plays the send sample at full volume.
            case 1:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent);
                fragmentTransaction.remove(fragmentManager.findFragmentByTag("dialog_rating"));
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case 2:
                soundPool.play(send, 1, 1, 0, 0, 1);
                fragmentTransaction.remove(fragmentManager.findFragmentByTag("dialog_rating"));
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case 4:
                fragmentTransaction.remove(fragmentManager.findFragmentByTag("dialog_rating"));
                fragmentTransaction.commitAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the topmost item in a fixed order: first the DialogFragment, then the rating
        // dialog. From the selection screen it goes to the start screen, and from the game screen
        // to the selection screen, both through showADS. Only when none of these is visible does
        // the default behaviour run.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        DialogFragment dialogFragment = (DialogFragment)fragmentManager.findFragmentByTag("dialog_fragment");
        if (dialogFragment != null && dialogFragment.isVisible()) {
            fragmentTransaction.remove(dialogFragment);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            DialogRaitingFragment dialogRaitingFragment = (DialogRaitingFragment)fragmentManager.findFragmentByTag("dialog_rating");
            if (dialogRaitingFragment != null && dialogRaitingFragment.isVisible()) {
                fragmentTransaction.remove(dialogRaitingFragment);
                fragmentTransaction.commitAllowingStateLoss();
            } else {
                SelectedFragment selectedFragment = (SelectedFragment)fragmentManager.findFragmentByTag("selected_fragment");
                if (selectedFragment != null && selectedFragment.isVisible()) {
                        // Navigates by replace through showADS rather than popping the back stack,
                        // so this back press counts as an ad turn.
                        showADS("startFragment");
                } else {
                    GameFragment gameFragment = (GameFragment)fragmentManager.findFragmentByTag("game_fragment");
                    if (gameFragment != null && gameFragment.isVisible()) {
                        showADS("selectedFragment");
                    } else {
                        super.onBackPressed();
                    }
                }
            }
        }
    }
}
