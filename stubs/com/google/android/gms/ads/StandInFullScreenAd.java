// Stand-in for the Google Mobile Ads SDK, which no registry serves: the part that its interstitial
// and app-open ads share here. It shows nothing.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class StandInFullScreenAd {
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /**
     * Later on the main thread, tells the callback set by then that the ad showed, then that it was
     * dismissed. An ad shows once: a later show tells the callback that it failed to show.
     */
    public void show(Activity activity) {
        boolean usedBefore = shown;
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fullScreenContentCallback == null) {
                return;
            }
            if (usedBefore) {
                fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError("The ad has already been shown."));
                return;
            }
            fullScreenContentCallback.onAdShowedFullScreenContent();
            fullScreenContentCallback.onAdDismissedFullScreenContent();
        });
    }
}
