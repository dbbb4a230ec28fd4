/*
 * Load callback for the about screen's interstitial: success stores the ad in
 * AboutActivity.interstitialAd, and failure resets that field to null.
 */
package app.ui.callbacks;

import com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.AboutActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AboutInterstitialCallback extends InterstitialAdLoadCallback {
    public final AboutActivity activity;

    public AboutInterstitialCallback(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        activity.interstitialAd = ad;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // Setting null on failure also drops a stale ad left over from an earlier load.
        activity.interstitialAd = null;
    }
}
