/*
 * Calls MainActivity's ad pacing methods directly and reads its counters countADS and ads, idling
 * the main looper where a posted ad load or close must run. It also checks that each screen's
 * translateIdToIndex gives -1 for an id it does not handle.
 */
package com.solritia.whistleforcatsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The ad pacing counters and the tap codes that the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * JUnit makes a new test instance per method, so each test gets a fresh activity.
     */
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showAdsTakesEveryThirdCallAsAnAdTurn() {
        // After one call the counter reads 2 and the app's own ad is loaded.
        activity.showADS("selectedFragment");
        assertEquals(2, activity.countADS);
        assertTrue(activity.solritiaADS.isLoaded());

        // The second call is an ad turn: the counter returns to 0, ads moves to 2, and show()
        // clears the loaded flag until the idle reloads it.
        activity.showADS("selectedFragment");
        assertEquals(0, activity.countADS);
        assertEquals(2, activity.ads);
        assertFalse(activity.solritiaADS.isLoaded());
        idle();

        activity.showADS("selectedFragment");
        activity.showADS("selectedFragment");
        assertEquals(2, activity.countADS);
        assertTrue(activity.solritiaADS.isLoaded());
        // After two more calls the counter is 2 again; this call is the next turn and moves ads to
        // 3.
        activity.showADS("selectedFragment");
        assertEquals(0, activity.countADS);
        assertEquals(3, activity.ads);
        // The interstitial's turn: one ad, so one navigation when it closes.
        idle();
        assertEquals(5, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void showGoogleAdsNeedsALoadedInterstitialAndTwoActions() {
        activity.showGoogleADS("selectedFragment");
        activity.showGoogleADS("selectedFragment");
        assertEquals(0, activity.countADS);

        // Until the shown ad closes, no interstitial is loaded, however many actions pass.
        activity.showGoogleADS("selectedFragment");
        activity.showGoogleADS("selectedFragment");
        activity.showGoogleADS("selectedFragment");
        assertEquals(3, activity.countADS);
        // Idling runs the posted close and reload, so one more call resets the counter to 0.
        idle();
        activity.showGoogleADS("selectedFragment");
        assertEquals(0, activity.countADS);
    }

    @Test
    public void unknownViewIdsGiveMinusOne() {
        StartFragment start = (StartFragment) activity.getSupportFragmentManager().findFragmentByTag("start_fragment");
        assertEquals(-1, start.translateIdToIndex(View.NO_ID));
        // An unattached SelectedFragment works here, since translateIdToIndex reads only its
        // switch.
        assertEquals(-1, new SelectedFragment().translateIdToIndex(R.id.buttonStart));
        assertEquals(-1, new DialogFragment().translateIdToIndex(R.id.imageViewBack));
    }
}
