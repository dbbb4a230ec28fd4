/*
 * Runs messageService with real sleeps and checks the order and timing of the torch switches that
 * Device.flashCamera records. An SMS_RECEIVED broadcast starts the service with "Turn On". Stored
 * sms_flashes and interval values set the pattern unless the flashCount, onTime and offTime extras
 * override them, and "Turn Off" ends a run. The SMS dialog's sliders and test button store values
 * and reset once the service ends, and because flashing takes real time the tests wait with
 * Device.waitFor and Thread.sleep rather than idle().
 */
package com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.SeekBar;

import com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.services.messageService;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SmsFlashTest {
    private final Application app = (Application) Device.context();
    private final SharedPreferences prefs = app.getSharedPreferences("Settings", 0);

    /** Runs messageService for the command until it stops itself, as the system would, and ends it. */
    private void flashUntilStopped(Intent command) throws InterruptedException {
        // Flags 0 and start id 1 are passed to startCommand; the stopSelf check below is how a
        // finished run shows itself.
        ServiceController<messageService> service = Robolectric.buildService(messageService.class, command).create().startCommand(0, 1);
        Device.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }

    @Test
    public void smsFlashesTheStoredNumberOfTimesAtTheStoredIntervals() throws Exception {
        List<Boolean> switches = Device.flashCamera();
        // Two flashes of 40 ms on and 60 ms off, so a run takes at least 2 × (40 + 60) = 200 ms
        // and switches on, off, on, off.
        prefs.edit().putInt("sms_flashes", 2).putInt("sms_interval_on", 40).putInt("sms_interval_off", 60).commit();
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent command = shadowOf(app).getNextStartedService();
        assertEquals(messageService.class.getName(), command.getComponent().getClassName());
        // The receiver starts the service with the "Turn On" action, and that same Intent then
        // runs it here.
        assertEquals("Turn On", command.getAction());

        long start = System.nanoTime();
        flashUntilStopped(command);
        assertTrue((System.nanoTime() - start) / 1_000_000 >= 2 * (40 + 60));
        assertEquals(Arrays.asList(true, false, true, false), switches);
    }

    @Test
    public void extrasOverrideTheStoredValues() throws Exception {
        List<Boolean> switches = Device.flashCamera();
        List<Long> times = Device.switchTimes();
        // The stored count of 3 must lose to the flashCount extra of 1, giving a single on/off
        // pair.
        prefs.edit().putInt("sms_flashes", 3).commit();
        flashUntilStopped(new Intent(app, messageService.class).setAction("Turn On")
                .putExtra("flashCount", 1).putExtra("onTime", 300).putExtra("offTime", 10));
        assertEquals(Arrays.asList(true, false), switches);
        // Switch times are in nanoseconds, so the 300 ms onTime is 300,000,000.
        assertTrue("the light stays on for onTime", times.get(1) - times.get(0) >= 300_000_000L);
    }

    @Test
    public void turnOffEndsTheFlashesAtOnce() throws Exception {
        List<Boolean> switches = Device.flashCamera();
        ServiceController<messageService> service = Robolectric.buildService(messageService.class, new Intent(app, messageService.class)
                .setAction("Turn On").putExtra("flashCount", 10).putExtra("onTime", 50).putExtra("offTime", 50)).create().startCommand(0, 1);
        // Waiting for the first switch on makes "Turn Off" arrive in the middle of a ten-flash
        // run.
        Device.waitFor(() -> switches.contains(true));
        service.withIntent(new Intent(app, messageService.class).setAction("Turn Off")).startCommand(0, 2);
        // The service has stopped itself by the time the Turn Off command returns.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        int seen = switches.size();
        // 400 ms covers four 50 + 50 ms cycles, so any flashing still going after Turn Off would
        // add a true past the mark taken above.
        Thread.sleep(400);
        assertFalse(switches.subList(seen, switches.size()).contains(true));
        service.destroy();
    }

    @Test
    public void smsDialogSavesItsSlidersAndItsTestIsReadyAgainOnceTheServiceEnds() throws Exception {
        Device.flashCamera();
        MoreSettings settings = Robolectric.buildActivity(MoreSettings.class).setup().get();
        // Dropping the interstitial lets the card open its dialog at once.
        settings.interstitialAd = null;
        settings.findViewById(R.id.cv_sms_flash_settings).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.sms_flash_sb)).setProgress(12);
        ((SeekBar) dialog.findViewById(R.id.sms_interval_sb_off)).setProgress(900);
        SeekBar intervalOn = dialog.findViewById(R.id.sms_interval_sb_on);
        intervalOn.setProgress(30);
        // setProgress fires no touch events, so the end of a drag is signalled by hand. After it,
        // the stored values must read 12 flashes as 10 and 900 ms off as 800.
        shadowOf(intervalOn).getOnSeekBarChangeListener().onStopTrackingTouch(intervalOn);
        assertEquals(10, prefs.getInt("sms_flashes", 0));
        assertEquals(800, prefs.getInt("sms_interval_off", 0));
        assertEquals(30, prefs.getInt("sms_interval_on", 0));
        ((SeekBar) dialog.findViewById(R.id.sms_flash_sb)).setProgress(1);
        ((SeekBar) dialog.findViewById(R.id.sms_interval_sb_off)).setProgress(10);

        Button test = dialog.findViewById(R.id.btn_test);
        test.performClick();
        assertEquals("STOP TESTING", test.getText().toString());
        // Running the started service to its end must turn the label back and clear testState, so
        // the button is ready for another run.
        flashUntilStopped(shadowOf(app).getNextStartedService());
        assertEquals("TEST SETTINGS", test.getText().toString());
        assertEquals(0, settings.testState);

        test.performClick();
        assertEquals("STOP TESTING", test.getText().toString());
        assertEquals(messageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
