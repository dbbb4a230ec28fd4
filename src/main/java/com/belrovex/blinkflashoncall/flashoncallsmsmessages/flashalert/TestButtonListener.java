/*
 * Click handler for the SMS dialog's test button that decides whether an interstitial is shown
 * before the messageService test is toggled.
 */
package com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert;

import android.view.View;
import android.widget.Button;

public class TestButtonListener implements View.OnClickListener {
    public final Button button;

    public final MoreSettings settings;

    @Override
    public void onClick(View v) {
        // sms_counter defaults to 1; only a stored 2 with a loaded ad takes the ad path, which
        // saves 3 first so that a tap which then reads 3 toggles at once.
        settings.smsCounter = settings.prefs.getInt("sms_counter",
                1);
        if (settings.smsCounter == 2) {
            if (settings.interstitialAd != null) {
                settings.smsCounter++;
                // Uses the activity's shared prefsEditor, so an earlier prefs.edit() must have set
                // that field.
                settings.prefsEditor.putInt("sms_counter",
                        settings.smsCounter).apply();
                settings.interstitialAd.show(settings);
                // The toggle is left to TestAdCallback, which runs it once the ad closes.
                settings.interstitialAd.setFullScreenContentCallback(
                        new TestAdCallback(this));
            } else {
                MoreSettings.toggleMessageService(settings, button);
            }
        } else {
            MoreSettings.toggleMessageService(settings, button);
        }
    }

    public TestButtonListener(MoreSettings moreSettings, Button testButton) {
        this.settings = moreSettings;
        this.button = testButton;
    }
}
