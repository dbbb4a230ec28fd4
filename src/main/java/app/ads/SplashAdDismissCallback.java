package app.ads;

import android.content.Intent;

import c.d.b.a.a.a_2;
import c.d.b.a.a.k;

import com.belrovex.antitheft.splashScreen;
import com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.MainActivity;

public final class SplashAdDismissCallback extends k {
    public final splashScreen splash;

    public SplashAdDismissCallback(splashScreen splash) {
        this.splash = splash;
    }

    /**
     * After dismissal the splash opens MainActivity and finishes, so Back does not return to it.
     */
    @Override
    public void a() {
        this.splash.interstitialAd = null;
        this.splash.startActivity(new Intent(this.splash, MainActivity.class));
        this.splash.finish();
    }

    @Override
    public void b(a_2 error) {
        // A failed show only clears the ad. The splash screen stays open.
        this.splash.interstitialAd = null;
    }

    @Override
    public void c() {
    }
}
