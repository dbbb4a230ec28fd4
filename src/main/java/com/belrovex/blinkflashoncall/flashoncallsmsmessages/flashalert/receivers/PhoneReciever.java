/*
 * Reacts to phone-state broadcasts by driving the call flash in ServiceMain. When the phone rings
 * and the battery is above the stored threshold, it marks the call in the "Settings" preferences.
 * It then starts ServiceMain with "Turn On" if the call flash is enabled and the current ringer
 * mode is in the chosen mode set; when the lock option is set, the screen must also be locked. On
 * idle or off-hook it switches the service off and clears CALL_STATUS. onReceive assigns the
 * shared context and settings fields, and startFlashService and isFlashServiceRunning need them,
 * so they must only run after onReceive.
 */
package com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.receivers;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.services.ServiceMain;

public class PhoneReciever extends BroadcastReceiver {
    public SharedPreferences.Editor editor;

    public Context context;
    public SharedPreferences settings;
    public AudioManager audioManager;

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent) {
        settings = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        this.context = context;
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);


        Log.d("receiver", "onReceive 1st: " + state);
        settings = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        // The threshold defaults to 15 and the check below is strict, so with a threshold of 15
        // and a battery at 15% the broadcast is ignored, while 16% lets it through.
        int batteryThreshold = settings.getInt("battery_interval", 15);
        Log.d("bettarylevel", "onReceive:        " + batteryThreshold + "       " + getBatteryLevel(this.context));
        // Broadcasts with any other action or with no state extra fall through with no effect.
        if (batteryThreshold < getBatteryLevel(this.context) && intent.getAction().equals("android.intent.action.PHONE_STATE") && state != null) {
            try {
                if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    Log.d("receiver", "onReceive ringing: " + state);
                    editor = settings.edit();
                    // This is written on every ringing broadcast; nothing in this class sets
                    // CALL_ON back to false.
                    editor.putBoolean("CALL_ON", true);
                    editor.apply();

                    settings = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
                    if (settings.getBoolean("CALL_STATUS", false)) {
                        setCallStatus(true, context);
                    }
                    KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                    // Fcall 1 enables the call flash, Flock 1 requires a locked screen, on_off
                    // must be "ON", and sms_mode lists the allowed ringer modes with N, V and S
                    // matching normal, vibrate and silent.
                    int Fcall = settings.getInt("Fcall", 1);
                    int Flock = settings.getInt("Flock", 0);
                    String onOff = settings.getString("on_off", "ON");
                    String mode = settings.getString("sms_mode", "NVS");
                    // With Flock 1 the flash also needs the keyguard, with Flock 0 it does not,
                    // and any other Flock or Fcall value, or on_off not "ON", gives no flash.
                    if (Flock == 1 && onOff.equals("ON") && Fcall == 1) {
                        Log.d("receiver", "lock=" + Flock + "  call=" + Fcall + " state=" + onOff);
                        // Without a keyguard service the receiver cannot tell whether the screen
                        // is locked, so it returns without flashing.
                        if (myKM == null) {
                            return;
                        }
                        if (myKM.inKeyguardRestrictedInputMode()) {
                            // If no AudioManager is available, mod stays silent, so any mode set
                            // containing S still matches.
                            int mod = AudioManager.RINGER_MODE_SILENT;

                            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                            if (audioManager != null) {
                                mod = audioManager.getRingerMode();
                            }


                            // Every operand is evaluated because & and | do not short-circuit; for
                            // example, mode "NV" with the ringer on vibrate matches, "NS" with
                            // vibrate does not, and the string "null" never matches.
                            if (!mode.equals("null") && ((mode.equals("N") & mod == AudioManager.RINGER_MODE_NORMAL) | (mode.equals("V") & mod == AudioManager.RINGER_MODE_VIBRATE) | (mode.equals("S") & mod == AudioManager.RINGER_MODE_SILENT) | (mode.equals("NV") & (mod == AudioManager.RINGER_MODE_NORMAL | mod == AudioManager.RINGER_MODE_VIBRATE)) | (mode.equals("NS") & (mod == AudioManager.RINGER_MODE_NORMAL | mod == AudioManager.RINGER_MODE_SILENT)) | (mode.equals("VS") & (mod == AudioManager.RINGER_MODE_VIBRATE | mod == AudioManager.RINGER_MODE_SILENT)) | (mode.equals("NVS") & (mod == AudioManager.RINGER_MODE_SILENT | mod == AudioManager.RINGER_MODE_VIBRATE | mod == AudioManager.RINGER_MODE_NORMAL)))) {
                                startFlashService();
                            }


                        } else Log.d("receiver", "onReceive: it is not locked");
                    } else if (Fcall == 1 && onOff.equals("ON") && Flock == 0) {
                        int mod = AudioManager.RINGER_MODE_SILENT;

                        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        if (audioManager != null) {
                            mod = audioManager.getRingerMode();
                        }


                        if (!mode.equals("null") && ((mode.equals("N") & mod == AudioManager.RINGER_MODE_NORMAL) | (mode.equals("V") & mod == AudioManager.RINGER_MODE_VIBRATE) | (mode.equals("S") & mod == AudioManager.RINGER_MODE_SILENT) | (mode.equals("NV") & (mod == AudioManager.RINGER_MODE_NORMAL | mod == AudioManager.RINGER_MODE_VIBRATE)) | (mode.equals("NS") & (mod == AudioManager.RINGER_MODE_NORMAL | mod == AudioManager.RINGER_MODE_SILENT)) | (mode.equals("VS") & (mod == AudioManager.RINGER_MODE_SILENT | mod == AudioManager.RINGER_MODE_VIBRATE)) | (mode.equals("NVS") & (mod == AudioManager.RINGER_MODE_SILENT | mod == AudioManager.RINGER_MODE_VIBRATE | mod == AudioManager.RINGER_MODE_NORMAL)))) {
                            startFlashService();
                        }

                    }
                } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE) || state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    Log.d("receiver", "onReceive: IDLE" + state);
                    try {
                        // On API 26+ the service is sent a "Turn Off" command instead of being
                        // stopped, so ServiceMain switches the light off and cleans up before it
                        // stops itself.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (isFlashServiceRunning()) {
                                context.startService(new Intent(context, ServiceMain.class).setAction("Turn Off"));
                            }
                        } else {
                            if (isFlashServiceRunning()) {
                                context.stopService(new Intent(context, ServiceMain.class));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // This runs in its own try block, so CALL_STATUS is still cleared when
                        // stopping the service throws.
                        setCallStatus(false, context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Reads the last sticky ACTION_BATTERY_CHANGED intent without registering a receiver and
     * scales it to a percentage with integer division; for example, level 45 of scale 50 gives 90.
     * With no intent the level stays 0 and 0 is returned; a scale of 0 throws, and the catch also
     * returns 0.
     */
    public static int getBatteryLevel(Context context) {
        try {
            Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int level = 0;
            int scale = 100;
            if (batteryIntent != null) {
                level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            }

            return (level * 100 / scale);
        } catch (Exception e) { // Catch if actually getting the battery level doesn't work properly
            return 0;
        }
    }

    /**
     * On API 26+ it uses startForegroundService, and the "ontime" extra gives the intent extras,
     * which makes ServiceMain call startForeground from onStartCommand.
     */
    public final void startFlashService() {
        Log.d("receiver", "flashessss: ");
        if (!isFlashServiceRunning()) {


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, ServiceMain.class).setAction("Turn On").putExtra("ontime", 1));
            } else {
                context.startService(new Intent(context, ServiceMain.class).setAction("Turn On"));
            }


        }


    }

    /**
     * Matches running services by class name. It returns false when the manager is missing or the
     * lookup throws, and in that case startFlashService would start the service again.
     */
    public final boolean isFlashServiceRunning() {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            if (manager != null) {
                for (ActivityManager.RunningServiceInfo service : manager.getRunningServices
                        (Integer.MAX_VALUE)) {
                    if (ServiceMain.class.getName().equals(service.service.getClassName())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final void setCallStatus(boolean status, Context context) {
        // apply writes asynchronously, so a read right after may still see the old value in other
        // components.
        editor = context.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();
        editor.putBoolean("CALL_STATUS", status);
        editor.apply();
    }
}
