/*
 * Load callback that puts a loaded interstitial into the splash screen's interstitialAd field,
 * which SplashAdDismissCallback later clears; a failed load sets the field to null, replacing any
 * earlier ad.
 */
package app.ads;

import com.belrovex.antitheft.splashScreen;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Holds the splash screen whose ad field both outcomes write.
 */
public final class SplashInterstitialCallback extends InterstitialAdLoadCallback {
    public final splashScreen splash;

    public SplashInterstitialCallback(splashScreen splash) {
        this.splash = splash;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        this.splash.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        this.splash.interstitialAd = null;
    }
}
