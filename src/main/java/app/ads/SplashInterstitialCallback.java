package app.ads;

import c.d.b.a.a.b0.b_2;
import c.d.b.a.a.l;

import com.belrovex.antitheft.splashScreen;

import d.b.a.a_2;

/**
 * Keeps splash.interstitialAd in step with the latest load result.
 */
public final class SplashInterstitialCallback extends b_2 {
    public final splashScreen splash;

    public SplashInterstitialCallback(splashScreen splash) {
        this.splash = splash;
    }

    @Override
    public void b(Object ad) {
        c.d.b.a.a.b0.a_2 interstitialAd = (c.d.b.a.a.b0.a_2) ad;
        a_2.b(interstitialAd, "interstitialAd");
        this.splash.interstitialAd = interstitialAd;
    }

    @Override
    public void a(l error) {
        a_2.b(error, "adError");
        // A failed load drops any earlier ad, so the splash screen sees no ad.
        this.splash.interstitialAd = null;
    }
}
