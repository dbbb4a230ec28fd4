/*
 * Load callback for the app-open ad manager: on success it records the ad and its load time, and
 * in both outcomes it clears isLoadingAd and writes a log line.
 */
package app.ui.callbacks;

import android.util.Log;

import com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.ApplicaitonClass;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenAdLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final ApplicaitonClass.AppOpenAdManager manager;

    public AppOpenAdLoadCallback(ApplicaitonClass.AppOpenAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded(AppOpenAd ad) {
        this.manager.ad = ad;
        this.manager.isLoadingAd = false;
        // Load time in epoch milliseconds from Date.getTime, kept on the manager next to the ad.
        this.manager.loadTime = new Date().getTime();
        Log.d("AppOpenAdManager", "onAdLoaded.");
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // Failure leaves manager.ad unchanged; only the loading flag and the log change.
        this.manager.isLoadingAd = false;
        Log.d("AppOpenAdManager", "onAdFailedToLoad: " + error.getMessage());
    }
}
