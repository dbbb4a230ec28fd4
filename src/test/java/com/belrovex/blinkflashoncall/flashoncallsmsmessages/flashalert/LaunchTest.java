package com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import androidx.startup.InitializationProvider;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Starts the app as the launcher does and prints the screen that Start leads to.
 * Run alone: mvn -q test -Dtest=LaunchTest
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashFillsThenStartOpensMainScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The host's part: it creates the manifest's start-up provider before the first activity.
        Robolectric.setupContentProvider(InitializationProvider.class);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Frames run only as the clock is moved on, so the 6 s fill can be watched.
        ShadowChoreographer.setPaused(true);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Showing: " + splash.getClass().getSimpleName());

        View start = splash.findViewById(R.id.start_button);
        ProgressBar bar = splash.findViewById(R.id.progressBar);
        // One frame runs at the end of each step: the first starts the fill.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5800));
        assertEquals(View.GONE, start.getVisibility());
        assertTrue(bar.getProgress() > 0 && bar.getProgress() < bar.getMax());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, start.getVisibility());

        start.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("Start pressed, now showing: " + main.getClass().getSimpleName());
    }
}
