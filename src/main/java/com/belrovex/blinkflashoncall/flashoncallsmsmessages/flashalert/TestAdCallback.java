/*
 * Finishes an SMS test tap that was held back for an interstitial: when the ad closes or fails to
 * show, it clears the used ad, runs the test toggle with the tapped button and requests the next
 * ad.
 */
package com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class TestAdCallback extends FullScreenContentCallback {
    public final TestButtonListener listener;

    @Override
    public void onAdDismissedFullScreenContent() {
        listener.settings.interstitialAd = null;
        MoreSettings.toggleMessageService(listener.settings,
                listener.button);
        listener.settings.loadInterstitialAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Failure takes the same path, so the test still starts.
        onAdDismissedFullScreenContent();
    }

    public TestAdCallback(TestButtonListener listener) {
        this.listener = listener;
    }
}
