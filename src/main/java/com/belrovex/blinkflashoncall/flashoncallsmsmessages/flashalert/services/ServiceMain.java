/*
 * Runs a foreground service that strobes the camera flash for an incoming call. A "Turn Off" start
 * switches the light off, cleans up the FlashStrobeController and stops the service. Any other
 * start reads the on and off intervals from preferences and, unless a FlashTask is still
 * unfinished, creates a fresh controller and runs a new FlashTask. That task's background thread
 * calls runFlashLoop, which repeats flashCycle up to 500 times. onDestroy turns the light off,
 * cleans up and cancels the task, and the loop checks for the cancel once per cycle.
 */
package com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import app.ui.callbacks.FlashStrobeController;

import com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.R;

import java.lang.ref.WeakReference;

public class ServiceMain extends Service {

    public FlashStrobeController flasher;
    public FlashTask st;
    /**
     * Milliseconds the light stays on and off; flashCycle reads them on each cycle, so a later
     * start command changes the timing of a running task.
     */
    public int callIntervalOff, callIntervalOn;

    public SharedPreferences settings;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Created here so that a "Turn Off" command arriving before any flashing start still has a
        // controller to switch off.
        flasher = new FlashStrobeController(this);
        settings = this.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26+ a service started with startForegroundService must call
                // startForeground soon or the system stops it.
                startForegroundNotification();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate();
    }

    public final void startForegroundNotification() {
        try {

            // The channel id is the package name, so every call reuses the same channel.
            String NOTIFICATION_CHANNEL_ID = this.getApplicationContext().getPackageName();

            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Flash Service ", NotificationManager.IMPORTANCE_HIGH);
            chan.setLightColor(Color.BLUE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            notificationBuilder.setOngoing(true);
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            notificationBuilder.setContentTitle(getResources().getString(R.string.app_name) + " Flash Service");
            notificationBuilder.setPriority(NotificationManager.IMPORTANCE_MIN);
            notificationBuilder.setCategory(Notification.CATEGORY_SERVICE);

            Notification notification = notificationBuilder.build();
            // Notification id 3 is reused on each call, so repeated calls update one notification.
            startForeground(3, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Intents from PhoneReciever on API 26+ carry the "ontime" extra, so the foreground
        // notification is posted again for each such start.
        if (intent != null && intent.getExtras() != null) {

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundNotification();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("FlashThreadsad", "FlashThreadsadgetExtras: " + callIntervalOff + "         " + callIntervalOn);
        }


        if (intent != null && intent.getAction() != null) {
            try {
                // "Turn On" needs no special handling and falls through to the interval read and
                // task start below.
                if (intent.getAction().equals("Turn On")) {
                } else if (intent.getAction().equals("Turn Off")) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            flasher.setFlash(false);
                        }
                        flasher.cleanup();
                        stopSelf();
                        // Returning here skips starting a new flash task.
                        return START_NOT_STICKY;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Both intervals default to 200 ms when unset.
        callIntervalOn = settings.getInt("call_interval_on", 200);
        callIntervalOff = settings.getInt("call_interval_off", 200);


        // A task still running keeps flashing and reads the intervals above on each cycle, so no
        // second task is queued behind it.
        if (st != null && st.getStatus() != AsyncTask.Status.FINISHED) {
            return START_NOT_STICKY;
        }

        // A new controller replaces the one from onCreate or from an earlier start.
        flasher = new FlashStrobeController(this);

        try {
            st = new FlashTask(this);
            st.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // START_NOT_STICKY: after a kill the system does not restart the service, as it cannot tell
        // whether the call still rings.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        try {
            if (flasher != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    flasher.setFlash(false);
                }
                flasher.cleanup();
            }
            if (st != null) {
                // cancel(true) interrupts the background thread, so a sleep in flashCycle throws
                // and that cycle switches the light off.
                st.cancel(true);
                st = null;
            }

        } catch (Exception e) {
            try {
                if (flasher != null) {

                    flasher.cleanup();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public void runFlashLoop() {
        try {
            // The cycle count is capped at 500; at the default 200/200 ms the loop flashes for at
            // most about 200 s.
            for (int i = 0; i < 500; i++) {
                // This check runs once per cycle, so a cancel takes effect only after the current
                // cycle ends or its sleep is interrupted.
                if (st.isCancelled()) {
                    break;
                }
                Log.e("loop ", i + "");
                flashCycle();
            }
        } catch (Exception e) {
            try {
                // Any exception from the loop shows this message; if the Toast itself throws on
                // the background thread, the service stops itself instead.
                Toast.makeText(ServiceMain.this, "Camera is used by another app flash will not Blink", Toast.LENGTH_LONG).show();
            } catch (Exception e1) {
                stopSelf();
            }
        }
    }

    /**
     * One cycle keeps the light on for callIntervalOn ms, then off for callIntervalOff ms. A
     * failure to switch on is logged and the timing continues.
     */
    public void flashCycle() {
        try {
            // A failure to switch on is only logged, so the timing below still runs.
            flasher.setFlash(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (Thread.currentThread().getState() != Thread.State.TIMED_WAITING) {
                Thread.sleep(callIntervalOn);
                flasher.setFlash(false);
            }
            try {
                if (Thread.currentThread().getState() != Thread.State.TIMED_WAITING) {
                    Thread.sleep(callIntervalOff);
                }
            } catch (Exception e) {
                e.printStackTrace();

                if (flasher != null) {
                    flasher.setFlash(false);
                    flasher.cleanup();
                }

                Log.e("Interrupt 2", e.toString());
                // Restores the interrupt flag so the next cycle's sleep throws at once instead of
                // waiting.
                Thread.currentThread().interrupt();
                e.printStackTrace();
            }
        } catch (Exception e) {
            try {
                if (flasher != null) {
                    flasher.setFlash(false);
                    flasher.cleanup();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
            Log.e("Interrupt 1", e.toString());
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }

    }

    @SuppressLint("StaticFieldLeak")
    public static class FlashTask extends AsyncTask<Void, Void, Void> {
        public WeakReference<ServiceMain> serviceRef;

        public FlashTask(ServiceMain service) {
            serviceRef = new WeakReference<ServiceMain>(service);
        }

        @Override
        public Void doInBackground(Void... voids) {
            ServiceMain service = serviceRef.get();
            try {
                // Below API 21 no flashing is done and the task ends at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    service.runFlashLoop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }
}
