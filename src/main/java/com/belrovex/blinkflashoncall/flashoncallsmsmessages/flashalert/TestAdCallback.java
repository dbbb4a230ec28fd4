package com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert;

import c.d.b.a.a.k;

/**
 * Runs the delayed SMS test toggle from the interstitial callback, then requests the next
 * interstitial.
 */
public class TestAdCallback extends k {
    public final TestButtonListener listener;

    @Override
    public void a() {
        MoreSettings.toggleMessageService(listener.settings,
                listener.button);
        listener.settings.loadInterstitialAd();
    }

    public TestAdCallback(TestButtonListener listener) {
        this.listener = listener;
    }
}
