/*
 * Checks that the splash, About and MoreSettings screens each fill their ad_frame with one
 * NativeAdView whose headline has text. It also checks that a native load with an empty ad unit id
 * leaves a frame's existing child in place.
 */
package com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ui.callbacks.ads.common.nativead.NativeAdLoader;

import com.belrovex.antitheft.splashScreen;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

    @Test
    public void splashAboutAndSettingsShowANativeAdInTheirFrame() {
        for (Class<? extends Activity> screen : java.util.List.of(splashScreen.class, AboutActivity.class, MoreSettings.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // AdLoader answers through a post to the main looper, so the frame stays empty until
            // the looper is drained.
            shadowOf(Looper.getMainLooper()).idle();
            FrameLayout frame = activity.findViewById(R.id.ad_frame);
            assertEquals(1, frame.getChildCount());
            assertTrue(frame.getChildAt(0) instanceof NativeAdView);
            TextView headline = frame.getChildAt(0).findViewById(R.id.ad_headline);
            assertTrue(headline.getText().length() > 0);
        }
    }

    @Test
    public void failedLoadLeavesTheFrameAsItWas() {
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The frame is built here rather than taken from a layout, so only the loader can change
        // its children.
        FrameLayout frame = new FrameLayout(activity);
        View before = new View(activity);
        frame.addView(before);
        // An empty ad unit id makes AdLoader report onAdFailedToLoad, after which the frame must
        // still hold only the view it had.
        new NativeAdLoader().load(activity, R.layout.native_ad_splash, frame, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, frame.getChildCount());
        assertSame(before, frame.getChildAt(0));
    }
}
