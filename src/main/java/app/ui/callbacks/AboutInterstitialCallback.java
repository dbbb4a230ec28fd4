package app.ui.callbacks;

import c.d.b.a.a.b0.b_2;
import c.d.b.a.a.l;

import com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.AboutActivity;

/**
 * Sets the About screen's interstitialAd on load and clears it on failure, so it holds only the
 * latest result.
 */
public class AboutInterstitialCallback extends b_2 {
    public final AboutActivity activity;

    public AboutInterstitialCallback(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(Object ad) {
        activity.interstitialAd = (c.d.b.a.a.b0.a_2) ad;
    }

    @Override
    public void a(l error) {
        activity.interstitialAd = null;
    }
}
