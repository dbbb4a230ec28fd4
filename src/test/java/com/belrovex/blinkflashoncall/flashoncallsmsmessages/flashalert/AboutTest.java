/*
 * Checks the About screen's version text and how it leaves: through a loaded interstitial, when
 * that ad fails to show, and at once when there is none.
 */
package com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void showsTheVersionAndLeavesThroughTheLoadedInterstitial() {
        // setup() runs create, start and resume, so the screen is on show before the checks.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_version_code)).getText().toString());
        // Runs the queued main-looper work so the interstitial load can answer and fill
        // interstitialAd.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(about.interstitialAd);

        // Back does not finish at once; the test expects it to finish only once the queued work
        // has run.
        about.onBackPressed();
        assertFalse(about.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(about.isFinishing());
    }

    @Test
    public void backLeavesWhenTheInterstitialFailsToShow() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Shows the ad once by hand first, so that the show started by back fails; leaving must
        // still happen.
        about.interstitialAd.show(about);
        shadowOf(Looper.getMainLooper()).idle();
        about.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(about.isFinishing());
    }

    @Test
    public void upArrowWithNoInterstitialLeavesAtOnce() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Takes the no-ad branch: with the field null, the up arrow finishes immediately.
        about.interstitialAd = null;
        about.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(about.isFinishing());
    }
}
