package app.ui.callbacks;

import android.util.Log;

import app.util.Strings;

import c.d.b.a.a.v.a_2;

import com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.ApplicaitonClass;

import java.util.Date;

/**
 * Both outcomes clear isLoadingAd. Only a successful load replaces manager.ad.
 */
public class AppOpenAdLoadCallback extends a_2.a_3 {
    public final ApplicaitonClass.AppOpenAdManager manager;

    public AppOpenAdLoadCallback(ApplicaitonClass.AppOpenAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void b(Object ad) {
        this.manager.ad = (a_2) ad;
        this.manager.isLoadingAd = false;
        // Wall-clock milliseconds of this load.
        this.manager.loadTime = new Date().getTime();
        Log.d("AppOpenAdManager", "onAdLoaded.");
    }

    @Override
    public void a(c.d.b.a.a.l error) {
        this.manager.isLoadingAd = false;
        // On failure, manager.ad keeps whatever it held before.
        Log.d("AppOpenAdManager", Strings.newBuilder("onAdFailedToLoad: ").append(error.b).toString());
    }
}
