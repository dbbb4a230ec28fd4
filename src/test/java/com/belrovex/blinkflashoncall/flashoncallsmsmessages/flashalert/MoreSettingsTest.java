/*
 * Drives the MoreSettings screen under Robolectric and checks what it writes to the "Settings"
 * preferences: the sms_mode code built from the letters N, V and S, the call_counter and
 * sms_counter values, and which of ServiceMain and messageService its test buttons start or stop.
 * InterstitialAd.load and show answer through posts to the main looper, so each test chooses when
 * those posts run. idle() drains them all, runOneTask() runs one, and a null interstitialAd makes
 * taps act without an ad.
 */
package com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;

import com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.services.ServiceMain;
import com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.services.messageService;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreSettingsTest {
    /**
     * Tests seed and read the same "Settings" file the screen stores to; mode 0 is private mode.
     */
    private final Application app = (Application) Device.context();
    private final SharedPreferences prefs = app.getSharedPreferences("Settings", 0);

    /**
     * setup() takes the activity through create, start and resume. The idle afterwards runs the
     * posted ad load, which is why interstitialAd is already set when a test begins.
     */
    private static MoreSettings open() {
        MoreSettings settings = Robolectric.buildActivity(MoreSettings.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /**
     * Tells a checked icon from an unchecked one by the resource its drawable was created from,
     * which Robolectric records.
     */
    private static boolean checked(MoreSettings settings, int icon) {
        ImageView view = settings.findViewById(icon);
        return shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.checked;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alertModesStartAllOnFlipOnTapAndReopenAsStored() {
        MoreSettings settings = open();
        assertEquals("NVS", prefs.getString("sms_mode", null));
        assertTrue(checked(settings, R.id.iv_normal_mode) && checked(settings, R.id.iv_vibrate_mode) && checked(settings, R.id.iv_slient_mode));
        // With no interstitial held, each tap below changes the mode and the stored code at once,
        // with no idle needed.
        settings.interstitialAd = null;

        // Letters drop out and come back in N, V, S order: NVS without S is NV, and with all three
        // off the code is the empty string, not null.
        settings.findViewById(R.id.iv_slient_mode).performClick();
        assertEquals("NV", prefs.getString("sms_mode", null));
        settings.findViewById(R.id.iv_vibrate_mode).performClick();
        settings.findViewById(R.id.iv_normal_mode).performClick();
        assertEquals("", prefs.getString("sms_mode", null));
        settings.findViewById(R.id.iv_vibrate_mode).performClick();
        assertEquals("V", prefs.getString("sms_mode", null));

        MoreSettings reopened = open();
        assertFalse(checked(reopened, R.id.iv_normal_mode));
        assertTrue(checked(reopened, R.id.iv_vibrate_mode));
        assertFalse(checked(reopened, R.id.iv_slient_mode));
    }

    @Test
    public void smsModeCodesAreStoredAndRestoredForEveryCombination() {
        // Index i holds the three flags in its bits: 4 for normal, 2 for vibrate and 1 for silent.
        // So i = 6 (110) is normal plus vibrate and must store "NV".
        String[] codes = {"", "S", "V", "VS", "N", "NS", "NV", "NVS"};
        for (int i = 0; i < codes.length; i++) {
            MoreSettings settings = open();
            settings.normalMode = (i & 4) != 0;
            settings.vibrateMode = (i & 2) != 0;
            settings.silentMode = (i & 1) != 0;
            settings.saveSmsMode();
            assertEquals(codes[i], prefs.getString("sms_mode", null));

            MoreSettings reopened = open();
            assertEquals(codes[i], settings.normalMode, reopened.normalMode);
            assertEquals(codes[i], settings.vibrateMode, reopened.vibrateMode);
            assertEquals(codes[i], settings.silentMode, reopened.silentMode);
            assertEquals(codes[i], reopened.normalMode, checked(reopened, R.id.iv_normal_mode));
        }
    }

    @Test
    public void loadedInterstitialGoesBeforeTheSmsCardAndNormalModeThenTheNextLoads() {
        MoreSettings settings = open();
        InterstitialAd first = settings.interstitialAd;
        assertNotNull(first);

        // The card waits for the ad. show() only posts its callbacks, so no dialog exists until
        // idle runs the showed and dismissed calls.
        settings.findViewById(R.id.cv_sms_flash_settings).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After the dismissal a fresh ad is loaded, so the next ad-gated action gets a new one
        // rather than the spent one.
        assertNotSame(first, settings.interstitialAd);

        // A normal mode tap is ad-gated too: the flag keeps its old value until the dismissal runs
        // and flips it.
        settings.findViewById(R.id.iv_normal_mode).performClick();
        assertTrue(settings.normalMode);
        idle();
        assertFalse(settings.normalMode);

        // The call card opens at once.
        ShadowDialog.reset();
        settings.findViewById(R.id.cv_call_flash_settings).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aShownInterstitialIsNotShownAgainAndAFailedShowStillActs() {
        MoreSettings settings = open();
        InterstitialAd used = settings.interstitialAd;
        settings.findViewById(R.id.cv_sms_flash_settings).performClick();
        // Running one task at a time stops as soon as the dialog exists, leaving the next ad's
        // load still queued.
        while (ShadowDialog.getLatestDialog() == null) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Before the next ad has loaded, the used one is not shown again.
        settings.findViewById(R.id.iv_normal_mode).performClick();
        assertFalse(settings.normalMode);

        // Putting back the spent ad makes show() report a failure to show; the tap must still
        // toggle the mode once that failure is delivered.
        settings.interstitialAd = used;
        settings.findViewById(R.id.iv_normal_mode).performClick();
        idle();
        assertTrue(settings.normalMode);
    }

    @Test
    public void testButtonsShowTheAdFirstOnlyWhenTheirCounterIsTwo() {
        // Seeding both counters at 2 puts the next test click on the count that shows the ad
        // first; each click raises its counter, here to 3.
        prefs.edit().putInt("call_counter", 2).putInt("sms_counter", 2).commit();
        MoreSettings settings = open();
        settings.findViewById(R.id.cv_call_flash_settings).performClick();
        Button callTest = ShadowDialog.getLatestDialog().findViewById(R.id.btn_test);
        callTest.performClick();
        // The label still reads TEST SETTINGS because the service starts only after the ad's
        // callbacks run in idle().
        assertEquals("TEST SETTINGS", callTest.getText().toString());
        assertEquals(3, prefs.getInt("call_counter", 0));
        idle();
        assertEquals("STOP TESTING", callTest.getText().toString());
        assertEquals(ServiceMain.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Clearing testState makes the SMS test button start a run instead of stopping the call
        // test's one.
        settings.testState = 0;

        // Opening the dialog directly skips the SMS card's own interstitial.
        settings.showSmsFlashDialog();
        Button smsTest = ShadowDialog.getLatestDialog().findViewById(R.id.btn_test);
        smsTest.performClick();
        assertEquals("TEST SETTINGS", smsTest.getText().toString());
        assertEquals(3, prefs.getInt("sms_counter", 0));
        idle();
        assertEquals("STOP TESTING", smsTest.getText().toString());
        assertEquals(messageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // At 3 the ad is left out.
        Device.running(messageService.class);
        // With the run under way and messageService reported running, the click stops it at once,
        // so the label reverts without idle().
        smsTest.performClick();
        assertEquals("TEST SETTINGS", smsTest.getText().toString());
    }

    @Test
    public void testTogglesStartOnlyWhenNotRunningAndStopOnlyWhileRunning() {
        MoreSettings settings = open();
        Button button = new Button(settings);
        // With both services reported running and testState 0, neither toggle starts anything.
        Device.running(ServiceMain.class, messageService.class);
        MoreSettings.toggleFlashService(settings, button);
        MoreSettings.toggleMessageService(settings, button);
        assertEquals(0, settings.testState);
        assertNull(shadowOf(app).getNextStartedService());

        // With nothing running but testState 1, neither toggle stops anything or changes the
        // state.
        Device.running();
        settings.testState = 1;
        MoreSettings.toggleFlashService(settings, button);
        MoreSettings.toggleMessageService(settings, button);
        assertEquals(1, settings.testState);
        assertNull(shadowOf(app).getNextStoppedService());

        settings.testState = 0;
        // The not-running, testState 0 case starts messageService and sets testState to 1. The
        // running, testState 1 case below stops it and sets 0.
        MoreSettings.toggleMessageService(settings, button);
        assertEquals(1, settings.testState);
        assertEquals("STOP TESTING", button.getText().toString());
        Device.running(messageService.class);
        MoreSettings.toggleMessageService(settings, button);
        assertEquals(0, settings.testState);
        assertEquals(messageService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
