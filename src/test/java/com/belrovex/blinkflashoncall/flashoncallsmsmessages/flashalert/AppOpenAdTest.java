/*
 * Drives the application's app-open ad manager through the process lifecycle. The first test
 * expects a load on the first foreground, a show when the app comes back from the background, and
 * a new load after the ad closes. The second test covers the guards in loadAd: nothing starts
 * while a load runs, a fresh ad is kept, and an ad past its age is replaced.
 */
package com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.google.android.gms.ads.appopen.AppOpenAd;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppOpenAdTest {
    /**
     * The manager is owned by the application object, so the test reads it through the casted
     * application context.
     */
    private final ApplicaitonClass.AppOpenAdManager manager =
            ((ApplicaitonClass) Device.context()).appOpenAdManager;

    @Test
    public void firstForegroundLoadsTheNextShowsAndTheDismissalLoadsAgain() {
        // Creates the manifest's start-up provider, as the host does before the first activity, so
        // the lifecycle hooks are in place before MainActivity starts.
        Robolectric.setupContentProvider(InitializationProvider.class);
        assertNull(manager.ad);
        // setup() lets the load that the first foreground starts answer.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(manager.isLoadingAd);
        AppOpenAd first = manager.ad;
        assertNotNull(first);

        // Stopping MainActivity and letting a second pass puts the process in the background; the
        // restart brings it back to the foreground, which is when the test expects a show.
        main.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.restart();
        assertTrue(manager.isShowingAd);
        assertSame(main.get(), ((ApplicaitonClass) Device.context()).currentActivity);
        // Idling lets the shown ad close; the test then expects a new ad, not the one already
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isShowingAd);
        assertNotNull(manager.ad);
        assertNotSame(first, manager.ad);

        // The process lifecycle outlives this test's app: leave it in the background.
        main.resume().pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void loadsOnlyWhenNoneRunsAndNoFreshAdIsKept() {
        // With isLoadingAd already true, loadAd is expected to start nothing, so no ad appears.
        manager.isLoadingAd = true;
        manager.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(manager.ad);

        manager.isLoadingAd = false;
        manager.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        AppOpenAd fresh = manager.ad;
        // A second loadAd while a fresh ad is held keeps the same instance.
        manager.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(fresh, manager.ad);

        // Four hours on, the ad no longer counts and a new one loads.
        manager.loadTime -= 4 * 60 * 60 * 1000L;
        // Moving loadTime back is what makes isAdAvailable false; loadAd then replaces the ad.
        assertFalse(manager.isAdAvailable());
        manager.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(fresh, manager.ad);
    }
}
