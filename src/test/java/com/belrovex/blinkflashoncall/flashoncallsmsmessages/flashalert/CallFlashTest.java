/*
 * Runs the call flash end to end: the phone-state receiver decides whether to start ServiceMain,
 * the service strobes the torch, and idle stops it. Other tests cover the receiver's rules, the
 * call-settings test button, battery-level arithmetic and the strobe controller on its own. Device
 * supplies the fake camera, battery and running-service list. Because Robolectric does not run
 * started services itself, each command is passed to a ServiceController built here, and every one
 * is destroyed after the test.
 */
package com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Button;

import app.ui.callbacks.FlashStrobeController;

import com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.receivers.PhoneReciever;
import com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.services.ServiceMain;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CallFlashTest {
    private final Application app = (Application) Device.context();
    private final SharedPreferences prefs = app.getSharedPreferences("Settings", 0);
    /**
     * Each controller that run builds, kept so that stopStrobes can destroy it.
     */
    private final List<ServiceController<ServiceMain>> services = new ArrayList<>();

    @After
    public void stopStrobes() {
        // What the system does once a service has stopped: it ends the strobe task.
        for (ServiceController<ServiceMain> service : services) {
            service.destroy();
        }
    }

    /**
     * Sends the phone-state broadcast and idles the main looper, so the receiver has acted before
     * the test reads the result.
     */
    private void phoneState(String state) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the service the receiver asked to start, or null when its rules held the flash back.
     */
    private Intent ringing() {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        return shadowOf(app).getNextStartedService();
    }

    /**
     * Creates the service and delivers the command with flags 0 and start id 1.
     */
    private ServiceController<ServiceMain> run(Intent command) {
        ServiceController<ServiceMain> service = Robolectric.buildService(ServiceMain.class, command).create().startCommand(0, 1);
        services.add(service);
        return service;
    }

    @Test
    public void ringingStrobesTheTorchAndIdleStopsIt() throws Exception {
        // The camera must exist before the strobe looks for a flash unit.
        List<Boolean> switches = Device.flashCamera();
        List<Long> times = Device.switchTimes();
        // The on and off times are in milliseconds: 300 ms on is 300_000_000 ns between the first
        // two switch times.
        prefs.edit().putInt("call_interval_on", 300).putInt("call_interval_off", 10).commit();
        Device.battery(50);
        Intent turnOn = ringing();
        assertEquals(ServiceMain.class.getName(), turnOn.getComponent().getClassName());
        assertEquals("Turn On", turnOn.getAction());

        ServiceController<ServiceMain> service = run(turnOn);
        // The switches arrive while the test thread waits, so it polls, for up to about five
        // seconds.
        Device.waitFor(() -> switches.size() >= 2);
        assertEquals(Arrays.asList(true, false), switches.subList(0, 2));
        assertTrue("the light stays on for call_interval_on", times.get(1) - times.get(0) >= 300_000_000L);

        // The receiver's idle path sees ServiceMain listed as running; the test expects it to
        // clear CALL_STATUS and send "Turn Off".
        Device.running(ServiceMain.class);
        prefs.edit().putBoolean("CALL_STATUS", true).commit();
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        Intent turnOff = shadowOf(app).getNextStartedService();
        assertEquals("Turn Off", turnOff.getAction());
        assertFalse(prefs.getBoolean("CALL_STATUS", true));
        // The "Turn Off" command goes to the same service instance, with start id 2.
        service.withIntent(turnOff).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        int seen = switches.size();
        // 700 ms is more than two 310 ms on-off cycles, long enough for a leftover strobe to show
        // a switch to on.
        Thread.sleep(700);
        assertFalse("no flash after Turn Off", switches.subList(seen, switches.size()).contains(true));
        assertFalse(Device.torchOn());
    }

    @Test
    public void receiverStartsTheFlashOnlyWhenItsRulesAllow() {
        // At 15 percent the receiver starts nothing; at 16 it starts the flash, so the level must
        // be above 15.
        Device.battery(15);
        assertNull("battery at the threshold", ringing());
        Device.battery(16);
        assertTrue(ringing() != null);

        AudioManager audio = app.getSystemService(AudioManager.class);
        // With the ringer on vibrate, sms_mode "NS" blocks the flash and "VS" lets it through.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        prefs.edit().putString("sms_mode", "NS").commit();
        assertNull("a ringer mode that sms_mode leaves out", ringing());
        prefs.edit().putString("sms_mode", "VS").commit();
        assertTrue(ringing() != null);

        // With Flock at 1, an unlocked phone gets no flash; restricted input mode stands for the
        // locked screen.
        prefs.edit().putInt("Flock", 1).commit();
        assertNull("flash only when locked, and not locked", ringing());
        shadowOf(app.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
        assertTrue(ringing() != null);

        // While ServiceMain is listed as running, a new ring starts nothing more.
        Device.running(ServiceMain.class);
        assertNull("already strobing", ringing());
    }

    @Test
    public void callTestButtonStrobesUntilSixSecondsOrTheNextTap() throws Exception {
        List<Boolean> switches = Device.flashCamera();
        MoreSettings settings = Robolectric.buildActivity(MoreSettings.class).setup().get();
        settings.findViewById(R.id.cv_call_flash_settings).performClick();
        Button test = ShadowDialog.getLatestDialog().findViewById(R.id.btn_test);
        assertEquals("TEST SETTINGS", test.getText().toString());

        test.performClick();
        assertEquals("STOP TESTING", test.getText().toString());
        // The tap only asks for the service to start; running it here is what makes the torch
        // switch.
        run(shadowOf(app).getNextStartedService());
        Device.waitFor(() -> switches.contains(true));
        Device.running(ServiceMain.class);
        // After six seconds the test expects the button text to reset and ServiceMain to be
        // stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("TEST SETTINGS", test.getText().toString());
        assertEquals(ServiceMain.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // A stop by hand cancels the timed stop of that test.
        Device.running();
        test.performClick();
        Device.running(ServiceMain.class);
        test.performClick();
        assertEquals("TEST SETTINGS", test.getText().toString());
        assertTrue(shadowOf(app).getNextStoppedService() != null);
        // The earlier test's timer must not fire a second stop after the stop by hand.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void batteryLevelIsATruncatedPercentageAndZeroWithoutAUsableIntent() {
        // With no sticky battery intent the level is 0.
        assertEquals(0, PhoneReciever.getBatteryLevel(app));
        // Level 199 of scale 200 is 99.5 percent, which is truncated to 99.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 199).putExtra(BatteryManager.EXTRA_SCALE, 200));
        assertEquals(99, PhoneReciever.getBatteryLevel(app));
        // A scale of 0 gives 0 rather than a division by zero.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 0));
        assertEquals(0, PhoneReciever.getBatteryLevel(app));
    }

    @Test
    public void strobeControllerSwitchesOnlyOnChangeAndCleanupEndsTheBlinkWithTheTorchOff() {
        List<Boolean> switches = Device.flashCamera();
        FlashStrobeController flasher = new FlashStrobeController(app);
        // Turning off a torch that is already off records nothing, and a second on records
        // nothing, so only one true is seen.
        flasher.setFlash(false);
        flasher.setFlash(true);
        flasher.setFlash(true);
        assertEquals(Arrays.asList(true), switches);

        // Running the task once turns the torch off; after one blinkInterval the posted repeat
        // turns it on again.
        flasher.blinkTask.run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(flasher.blinkInterval));
        assertEquals(Arrays.asList(true, false, true), switches);
        // cleanup must switch the torch off and stop the blink; the three seconds of idling that
        // follow must bring no switch to on.
        flasher.cleanup();
        assertFalse("the torch goes off with its owner", Device.torchOn());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After cleanup even a direct setFlash(true) leaves the torch off.
        flasher.setFlash(true);
        assertFalse(Device.torchOn());
        assertFalse(switches.subList(3, switches.size()).contains(true));
    }
}
