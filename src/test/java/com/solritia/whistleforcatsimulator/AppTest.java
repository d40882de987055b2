/*
 * Drives the app under Robolectric the way a user would: each test gets a MainActivity from its
 * controller, taps real views with performClick, and idles the main looper so that ad loads and
 * closes run. The ad classes deliver those events by posts, and the video by a delayed post. The
 * controller and the activity are shared by launchMain, rotate and every helper, and rotate
 * replaces the activity, so helpers must read the field afresh. The SoundPool shadow records stop
 * calls, so a test can count stops next to Robolectric's own playback records. tapBeforeAdsClose
 * then idle lets a test inspect the screen between a tap and a posted ad close.
 */
package com.solritia.whistleforcatsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * One test a job, through the activities as the app runs them: taps on the real views, the main
 * looper idled so that ad loads and closes happen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.StopRecordingSoundPool.class)
public class AppTest {

    /** Robolectric's SoundPool shadow, which also records the streams that are stopped. */
    @Implements(SoundPool.class)
    public static class StopRecordingSoundPool extends ShadowSoundPool {
        /**
         * Stream ids in call order, duplicates kept; tests compare only the size of this list.
         */
        final List<Integer> stopped = new ArrayList<>();

        /**
         * Replaces SoundPool.stop for every pool in these tests; it records the id and does
         * nothing more.
         */
        @Implementation
        protected void stop(int streamID) {
            stopped.add(streamID);
        }
    }

    /**
     * Kept so that rotate, pause and resume act on the same activity lifecycle.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void launchMain() {
        // setup takes the activity through create, start, resume and visible before each test.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Recreates the activity as a rotation does, its state saved and restored. */
    void rotate() {
        // recreate saves the state bundle, destroys the activity and builds a new one from that
        // bundle, so the old reference would point at a destroyed activity.
        controller.recreate();
        activity = controller.get();
    }

    static void idle() {
        // Runs the tasks already due on the paused main looper but not delayed ones, which need
        // idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void tap(int id) {
        // performClick calls the listener at once; the idle then runs posted work such as ad
        // events and fragment commits.
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps and commits what the tap committed, but runs nothing posted, such as an ad's close. */
    void tapBeforeAdsClose(int id) {
        activity.findViewById(id).performClick();
        // Commits only the queued fragment transactions, leaving the ad close that show() posted
        // still waiting.
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    Fragment shown(String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment that was found but is hidden, detached or has no attached view counts as not
        // shown.
        return fragment != null && fragment.isVisible() ? fragment : null;
    }

    StopRecordingSoundPool sounds() {
        // The cast holds because the Config above registers StopRecordingSoundPool as the shadow
        // of SoundPool.
        return Shadow.extract(MainActivity.soundPool);
    }

    int loopsPlayed(int rawId) {
        int loops = 0;
        for (ShadowSoundPool.Playback playback : sounds().getResourcePlaybacks(rawId)) {
            // Every play must loop forever, which SoundPool marks with -1; the count covers all
            // plays of the resource.
            assertEquals(-1, playback.loop);
            loops++;
        }
        return loops;
    }

    int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    int imageOf(int id) {
        // Compares by resource id, since the drawable's shadow keeps the id it was made from.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launchGoesFromSplashThroughItsAdToTheStartScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the posted ad events, after which the splash must have started MainActivity and be
        // finishing.
        idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Advances the clock five seconds so any delayed task runs; none may start a second
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Builds MainActivity from the splash's intent, as the platform would.
        activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        assertNotNull(shown("start_fragment"));

        // Left before the ad or the timer acts: nothing opens afterwards.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).create();
        // Created only, then destroyed, so the posted and delayed tasks run after destruction.
        left.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void startScreenShowsButtonsBannerAndAdIcon() {
        assertEquals(activity.getString(R.string.start), ((Button) activity.findViewById(R.id.buttonStart)).getText().toString());
        assertEquals(View.VISIBLE, visibility(R.id.buttonMoreGames));
        assertEquals(View.VISIBLE, visibility(R.id.buttonRate));
        // A ColorDrawable background shows that the banner's loadAd ran; the icon must hold a
        // bitmap.
        assertTrue(activity.findViewById(R.id.adView).getBackground() instanceof ColorDrawable);
        assertTrue(((ImageView) activity.findViewById(R.id.imageViewIcon)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void startOpensSelectionAtOnceAndWaitsForAnAdOnItsTurn() {
        // The first start tap opens selection without any idle; the lock shows since no video was
        // watched.
        tapBeforeAdsClose(R.id.buttonStart);
        assertNotNull(shown("selected_fragment"));
        assertEquals(View.VISIBLE, visibility(R.id.imageViewLock));

        launchMain();
        // Opening more games counts as an action, so the following start tap waits for an ad
        // close.
        tap(R.id.buttonMoreGames);
        tapBeforeAdsClose(R.id.buttonStart);
        assertNull(shown("selected_fragment"));
        idle();
        assertNotNull(shown("selected_fragment"));
    }

    @Test
    public void moreGamesOpensTheDeveloperPage() {
        tap(R.id.buttonMoreGames);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the prefix is checked, not the id after it.
        assertTrue(intent.getDataString().startsWith("https://play.google.com/store/apps/dev?id="));
    }

    @Test
    public void lowRatingSendsFeedback() {
        tap(R.id.buttonRate);
        // Send stays hidden until a rating is chosen.
        assertEquals(View.GONE, visibility(R.id.btn_send));

        tap(R.id.btn_star2);
        assertNotNull(shown("dialog_rating"));
        assertEquals(View.VISIBLE, visibility(R.id.Edit_text));
        assertEquals(View.VISIBLE, visibility(R.id.btn_send));
        // The chosen second star uses star1 and the third keeps star.
        assertEquals(R.drawable.star1, shadowOf(activity.findViewById(R.id.btn_star2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.star, shadowOf(activity.findViewById(R.id.btn_star3).getBackground()).getCreatedFromResId());

        tap(R.id.btn_send);
        // Sending shows the send toast, plays the send sound and closes the dialog.
        assertEquals(activity.getString(R.string.send), ShadowToast.getTextOfLatestToast());
        assertTrue(sounds().wasResourcePlayed(R.raw.send));
        assertNull(shown("dialog_rating"));
    }

    @Test
    public void highRatingOpensStorePageAndBackOrBackgroundTapsBehave() {
        tap(R.id.buttonRate);
        // Four stars open this app's store page and close the dialog.
        tap(R.id.btn_star4);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.solritia.whistleforcatsimulator", intent.getDataString());
        assertNull(shown("dialog_rating"));

        tap(R.id.buttonRate);
        // A tap on the dialog's root view, off every button, keeps it open.
        shown("dialog_rating").getView().performClick();
        idle();
        assertNotNull(shown("dialog_rating"));

        tap(R.id.btn_back);
        assertNull(shown("dialog_rating"));
    }

    @Test
    public void modeOnePlaysAndStopsTheCatWhistle() {
        tap(R.id.buttonStart);
        tap(R.id.imageViewMode1);
        // The game screen must survive recreation, with mode one's volcano image.
        rotate();
        assertNotNull(shown("game_fragment"));
        assertNull(shown("start_fragment"));
        assertEquals(R.drawable.btn_menuscreen1, imageOf(R.id.imageViewVolcano));

        tap(R.id.imageViewPlay);
        // The first play starts the cat sound looping and switches the image to btn_play2.
        assertEquals(1, loopsPlayed(R.raw.cat));
        assertEquals(R.drawable.btn_play2, imageOf(R.id.imageViewPlay));
        // A second tap stops that one stream and restores btn_play.
        tap(R.id.imageViewPlay);
        assertEquals(1, sounds().stopped.size());
        assertEquals(R.drawable.btn_play, imageOf(R.id.imageViewPlay));

        tap(R.id.imageViewPlay);
        // Pausing stops the playing stream; resuming plays it again, so three looped cat plays in
        // all: two taps and the resume.
        controller.pause();
        assertEquals(2, sounds().stopped.size());
        controller.resume();
        assertEquals(3, loopsPlayed(R.raw.cat));
        assertEquals(0, loopsPlayed(R.raw.kitty));
    }

    @Test
    public void modeTwoIsUnlockedByTheVideoDialog() {
        tap(R.id.buttonStart);
        // The lock mark survives recreation, since SelectedFragment saves it under "lock".
        rotate();
        assertEquals(View.VISIBLE, visibility(R.id.imageViewLock));
        tap(R.id.imageViewMode2);
        assertNotNull(shown("dialog_fragment"));
        // Declining closes the dialog and leaves the lock.
        tap(R.id.imageViewNO);
        assertNull(shown("dialog_fragment"));
        assertEquals(View.VISIBLE, visibility(R.id.imageViewLock));

        tap(R.id.imageViewMode2);
        tap(R.id.imageViewYES);
        // Before the video is ready, yes only shows the wait toast and the dialog stays.
        assertEquals(activity.getString(R.string.wait), ShadowToast.getTextOfLatestToast());
        assertNotNull(shown("dialog_fragment"));

        // Three seconds reach VIDEO_LOAD_MILLIS, so UnityAds reports ready.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        tap(R.id.imageViewYES);
        assertNull(shown("dialog_fragment"));
        assertEquals(View.GONE, visibility(R.id.imageViewLock));

        // The unlock must survive recreation before mode two is chosen.
        rotate();
        tap(R.id.imageViewMode2);
        assertNotNull(shown("game_fragment"));
        // Mode two uses btn_menuscreen and plays only the kitty sound.
        assertEquals(R.drawable.btn_menuscreen, imageOf(R.id.imageViewVolcano));
        tap(R.id.imageViewPlay);
        assertEquals(1, loopsPlayed(R.raw.kitty));
        assertEquals(0, loopsPlayed(R.raw.cat));
    }

    @Test
    public void backClosesAnOpenDialogFirstThenFinishesOnTheStartScreen() {
        tap(R.id.buttonRate);
        // The first back closes the rating dialog without finishing.
        activity.onBackPressed();
        idle();
        assertNull(shown("dialog_rating"));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWalksFromGameToSelectionToStart() {
        tap(R.id.buttonStart);
        tap(R.id.imageViewMode1);
        tap(R.id.imageViewPlay);

        // Back counts as an action after play, so showADS takes its ad turn and waits for the close.
        tapBeforeAdsClose(R.id.imageViewBack);
        // The game stays until idle runs the posted close; leaving it stopped the one playing
        // stream.
        assertNotNull(shown("game_fragment"));
        idle();
        assertNotNull(shown("selected_fragment"));
        assertEquals(1, sounds().stopped.size());

        activity.onBackPressed();
        idle();
        assertNotNull(shown("start_Fragment"));
        assertFalse(activity.isFinishing());
    }
}
