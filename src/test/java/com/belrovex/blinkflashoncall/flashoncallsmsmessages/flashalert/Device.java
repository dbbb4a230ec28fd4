/*
 * Fakes the phone for the flash tests through Robolectric shadows. flashCamera adds one camera
 * with a flash unit and records every torch switch; switchTimes records when each switch happens;
 * torchOn reads the current mode. battery posts a sticky battery intent, and running sets the list
 * of services the system reports as running. waitFor polls a condition the strobe sets while the
 * test thread waits.
 */
package com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.BatteryManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/**
 * The parts of the phone that the flash jobs use: a camera with a flash unit, the battery and the
 * list of running services.
 */
final class Device {
    /**
     * The same id is given to addCamera and read by torchOn.
     */
    static final String CAMERA = "0";

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Adds a camera with a flash unit; the returned list records every torch switch. */
    static List<Boolean> flashCamera() {
        // Makes the package manager report a camera flash, the feature TorchSupport checks.
        shadowOf(context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        // Without FLASH_INFO_AVAILABLE set to true, NewApiTorch would find no camera and throw.
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cameraManager = context().getSystemService(CameraManager.class);
        shadowOf(cameraManager).addCamera(CAMERA, characteristics);
        // Synchronized, because switches are added while the test thread reads the list.
        List<Boolean> switches = Collections.synchronizedList(new ArrayList<>());
        // Registered after the camera is added, so every later switch, on or off, is recorded in
        // order.
        cameraManager.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                switches.add(enabled);
            }
        }, null);
        return switches;
    }

    /** The System.nanoTime of every torch switch from now on. */
    static List<Long> switchTimes() {
        // Each entry pairs by index with the switches list, so times.get(1) - times.get(0) is how
        // long the first on lasted.
        List<Long> times = Collections.synchronizedList(new ArrayList<>());
        context().getSystemService(CameraManager.class).registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                times.add(System.nanoTime());
            }
        }, null);
        return times;
    }

    static boolean torchOn() {
        // Reads the shadow's current mode for CAMERA, independent of the recorded switches.
        return shadowOf(context().getSystemService(CameraManager.class)).getTorchMode(CAMERA);
    }

    static void battery(int percent) {
        // A scale of 100 makes the level equal to the percent: battery(16) gives 16 percent.
        context().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, percent).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /** What the system would list as this app's running services. */
    static void running(Class<?>... services) {
        // Replaces the whole list; a call with no classes leaves no service reported as running.
        List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
        for (Class<?> service : services) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(context(), service);
            infos.add(info);
        }
        shadowOf(context().getSystemService(ActivityManager.class)).setServices(infos);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks up to 500 times, 10 ms apart: about five seconds at most.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        // Fails the test if the condition is still false once the time is used up.
        assertTrue(condition.getAsBoolean());
    }
}
