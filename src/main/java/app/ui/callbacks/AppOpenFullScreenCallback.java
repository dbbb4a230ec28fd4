/*
 * Full-screen callback for an app-open ad. Dismissal and a failed display take the same steps:
 * clear the manager's ad, reset isShowingAd, log, check the listener and ask the manager to load a
 * fresh ad. A successful show only logs. The activity field is stored but not read here.
 */
package app.ui.callbacks;

import android.app.Activity;
import android.util.Log;

import com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.ApplicaitonClass;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AppOpenFullScreenCallback extends FullScreenContentCallback {
    public final Activity activity;
    public final ApplicaitonClass.AdCallback callback;
    public final ApplicaitonClass.AppOpenAdManager manager;

    public AppOpenFullScreenCallback(ApplicaitonClass.AppOpenAdManager manager, ApplicaitonClass.AdCallback callback, Activity activity) {
        this.manager = manager;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Clearing ad and isShowingAd before loadAd means the manager has no current ad and no
        // show in progress when the reload starts.
        this.manager.ad = null;
        this.manager.isShowingAd = false;
        Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
        // The listener does no work of its own; it only has to be present
        if ((AppOpenAdNoOpListener) this.callback == null) {
            throw new NullPointerException();
        }
        this.manager.loadAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        // Same reset as on dismissal, so a show that fails still leads to a reload.
        this.manager.ad = null;
        this.manager.isShowingAd = false;
        Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + error.getMessage());
        // The listener does no work of its own; it only has to be present
        if ((AppOpenAdNoOpListener) this.callback == null) {
            throw new NullPointerException();
        }
        this.manager.loadAd();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
    }
}
