/*
 * Starts messageService with the action "Turn On" on every SMS_RECEIVED broadcast.
 */
package com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.services.messageService;

/**
 * Handles SMS_RECEIVED: messageService then flashes with the stored SMS settings.
 */
public class SmsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's extras are not read, so every message received starts the service the same
        // way.
        context.startService(new Intent(context, messageService.class).setAction("Turn On"));
    }
}
