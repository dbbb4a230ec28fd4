/*
 * Full-screen callback for the splash screen's interstitial: when the ad is dismissed it clears
 * the stored ad, opens MainActivity and finishes the splash.
 */
package app.ads;

import android.content.Intent;

import com.belrovex.antitheft.splashScreen;
import com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.MainActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class SplashAdDismissCallback extends FullScreenContentCallback {
    public final splashScreen splash;

    public SplashAdDismissCallback(splashScreen splash) {
        this.splash = splash;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Cleared first so the splash no longer holds an ad that has already been shown.
        this.splash.interstitialAd = null;
        this.splash.startActivity(new Intent(this.splash, MainActivity.class));
        this.splash.finish();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        // A failed show only clears the ad; unlike dismissal, it neither starts MainActivity nor
        // finishes the splash here.
        this.splash.interstitialAd = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }
}
