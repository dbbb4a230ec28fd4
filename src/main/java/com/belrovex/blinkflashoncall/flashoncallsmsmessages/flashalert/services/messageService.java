/*
 * Runs a service that flashes the camera light a set number of times for a message. Each start
 * other than "Turn Off" takes the on time, off time and flash count from the intent extras if
 * there are any, and otherwise from the sms_* preferences. It then creates a new controller and
 * launches SmsFlashTask, which runs flashCycle flashCount times and then stops the service.
 * onDestroy posts a sticky "Destroyed" StringHolder on the EventBus, switches the light off and
 * cancels the task.
 */
package com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import app.ui.callbacks.StringHolder;
import app.ui.callbacks.FlashStrobeController;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

public class messageService extends Service {
    public FlashStrobeController flasher;


    public SmsFlashTask st;
    /**
     * The times are in milliseconds, and the background task reads all three through the service
     * reference.
     */
    public int offTime, onTime, flashCount;
    public SharedPreferences settings;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            flasher = new FlashStrobeController(this);
            settings = this.getSharedPreferences("Settings", Context.MODE_PRIVATE);


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {

            // An intent without an action throws here; the outer catch logs it, no task starts and
            // START_STICKY is still returned.
            if (intent.getAction().equals("Turn On")) {
            } else if (intent.getAction().equals("Turn Off")) {
                flasher.cleanup();
                flasher.setFlash(false);
                stopSelf();
                return START_STICKY;
            }


            // Extras take precedence over preferences, and each missing key falls back on its own
            // to 200, 200 or 3.
            if (intent.getExtras() != null) {
                onTime = intent.getIntExtra("onTime", 200);
                offTime = intent.getIntExtra("offTime", 200);
                flashCount = intent.getIntExtra("flashCount", 3);
                Log.d("FlashThreadsad", "FlashThreadsadgetExtras: " + offTime + "         " + onTime + "      " + flashCount);
            } else {
                onTime = settings.getInt("sms_interval_on", 200);
                offTime = settings.getInt("sms_interval_off", 200);
                flashCount = settings.getInt("sms_flashes", 3);
                Log.d("FlashThreadsad", "FlashTsharedPrefhread: " + offTime + "         " + onTime + "      " + flashCount);
            }

            // A new controller replaces the current one, so a task still running keeps using the
            // controller that is now stored in the field.
            flasher = new FlashStrobeController(this);

            try {
                // Nothing checks for an unfinished task, so each start queues one more task, and
                // execute runs tasks one after another.
                st = new SmsFlashTask(this);
                st.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }


        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        try {
            StringHolder destroyedEvent = new StringHolder("Destroyed");
            // keep the event stored by its class, then deliver it
            // Delivered before the flash is turned off, so listeners get the event even if the
            // flash cleanup below throws.
            EventBus.getDefault().postSticky(destroyedEvent);
            flasher.setFlash(false);
            flasher.cleanup();
            if (st != null) {
                st.cancel(true);
                st = null;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        super.onDestroy();
    }

    /**
     * Light on for onTime ms, then off for offTime ms. For example, 3 flashes at 200/200 take
     * about 1.2 s.
     */
    public void flashCycle() {
        // No try surrounds this call, so a failure to switch on reaches the catch in
        // doInBackground and ends the loop.
        flasher.setFlash(true);
        try {
            if (Thread.currentThread().getState() != Thread.State.TIMED_WAITING) {
                Thread.sleep(onTime);
                flasher.setFlash(false);
            }
            try {
                if (Thread.currentThread().getState() != Thread.State.TIMED_WAITING) {
                    Thread.sleep(offTime);
                }
            } catch (Exception e) {
                e.printStackTrace();

                if (flasher != null) {
                    flasher.setFlash(false);
                    flasher.cleanup();
                }

                Log.e("Interrupt 2", e.toString());
                Thread.currentThread().interrupt();
                e.printStackTrace();
            }
        } catch (Exception e) {
            if (flasher != null) {
                flasher.setFlash(false);
                flasher.cleanup();
            }
            e.printStackTrace();
            Log.e("Interrupt 1", e.toString());
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }


    }

    @SuppressLint("StaticFieldLeak")
    public static class SmsFlashTask extends AsyncTask<Void, Void, Void> {
        public WeakReference<messageService> serviceRef;

        public SmsFlashTask(messageService service) {
            serviceRef = new WeakReference<messageService>(service);

        }

        @Override
        public Void doInBackground(Void... voids) {
            messageService service = serviceRef.get();
            try {
                Log.d("flashRunnable", "flashRunnable:      " + service.flashCount);
                // A flashCount of 0 or less runs no cycles, and the service stops right away.
                for (int i = 0; i < service.flashCount; i++) {
                    if (service.st.isCancelled()) {
                        break;
                    }
                    Log.e("loop ", "" + i);
                    service.flashCycle();
                }
                // Stopping the service triggers onDestroy, which posts the "Destroyed" event.
                service.stopSelf();
            } catch (Exception e) {
                try {
                    // If showing the Toast from the background thread throws, the service stops
                    // itself instead.
                    Toast.makeText(service, "Camera is used by another app flash will not Blink", Toast.LENGTH_LONG).show();
                } catch (Exception e1) {
                    service.stopSelf();
                }
            }

            return null;
        }
    }
}
