package com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Runs the delayed SMS test toggle from the interstitial callback, then requests the next
 * interstitial.
 */
public class TestAdCallback extends FullScreenContentCallback {
    public final TestButtonListener listener;

    @Override
    public void onAdDismissedFullScreenContent() {
        MoreSettings.toggleMessageService(listener.settings,
                listener.button);
        listener.settings.loadInterstitialAd();
    }

    public TestAdCallback(TestButtonListener listener) {
        this.listener = listener;
    }
}
