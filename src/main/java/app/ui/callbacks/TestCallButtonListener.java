/*
 * Test-button handler that shows an interstitial at one stored count and otherwise toggles the
 * flash service directly. When the ad is shown, the toggle and a fresh ad load wait until the ad
 * is dismissed or fails to show.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.Button;

import com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.MoreSettings;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class TestCallButtonListener implements View.OnClickListener {
    public final MoreSettings settings;
    public final Button button;

    public TestCallButtonListener(MoreSettings settings, Button button) {
        this.settings = settings;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // The stored counter defaults to 1. The ad path runs only when the counter is exactly 2
        // and an ad is loaded. Then 2 becomes 3 and is saved, so later reads of 3 skip the ad.
        settings.smsCounter = settings.prefs.getInt("call_counter", 1);
        if (settings.smsCounter == 2 && settings.interstitialAd != null) {
            settings.smsCounter++;
            settings.prefsEditor.putInt("call_counter", settings.smsCounter).apply();
            settings.interstitialAd.show(settings);
            settings.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    settings.interstitialAd = null;
                    MoreSettings.toggleFlashService(settings, button);
                    settings.loadInterstitialAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // A failed show reuses the dismissal path, so the service is still toggled and
                    // a new ad is requested.
                    onAdDismissedFullScreenContent();
                }
            });
        } else {
            MoreSettings.toggleFlashService(settings, button);
        }
    }
}
