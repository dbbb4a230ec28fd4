package com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import b.n.e_2;
import b.n.h;
import b.n.q;
import b.n.r;

import app.ui.callbacks.AppOpenAdLoadCallback;
import app.ui.callbacks.AppOpenAdNoOpListener;
import app.ui.callbacks.AppOpenFullScreenCallback;
import c.d.b.a.a.a0.b.h1;
import c.d.b.a.a.n;
import c.d.b.a.a.v.a_2;
import c.d.b.a.h.a.ft;
import c.d.b.a.h.a.hr;
import c.d.b.a.h.a.ir;
import c.d.b.a.h.a.is;
import c.d.b.a.h.a.ks;
import c.d.b.a.h.a.n70;
import c.d.b.a.h.a.or;
import c.d.b.a.h.a.vl;
import c.d.b.a.h.a.wl;
import c.d.b.a.h.a.yu;
import c.d.b.a.h.a.zr;
import c.d.b.a.h.a.zu;

import java.util.Date;

public class ApplicaitonClass extends Application implements Application.ActivityLifecycleCallbacks,
        h {

    public ApplicaitonClass() {
    }

    public AppOpenAdManager appOpenAdManager;

    public Activity currentActivity;

    @Override
    public void onCreate()
    {
        super.onCreate();


        // The initialization status is ignored. App open loading does not wait for it.
        n.k(
                this,
                (c.d.b.a.a.z.b_2 initializationStatus) -> {});

        ((r) r.f()).a().a(this);

        // Registering here lets onActivityStarted see every activity, which keeps currentActivity
        // ready for onMoveToForeground.
        registerActivityLifecycleCallbacks(this);

        // onActivityStarted and ON_START both dereference appOpenAdManager. Application.onCreate
        // finishes before any activity starts, so it exists by then.
        appOpenAdManager = new AppOpenAdManager();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {
        // Track the current activity only while no app open ad is showing.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}

    /**
     * LifecycleObserver method that shows the app open ad when the app moves to foreground.
     */
    @q(e_2.a_2.ON_START)
    public void onMoveToForeground() {
        // Show the ad (if available) when the app moves to foreground.
        AppOpenAdManager.showAdIfAvailable(appOpenAdManager, currentActivity);
    }

    /**
     * Keeps at most one app open ad. isLoadingAd blocks overlapping loads, and isShowingAd blocks
     * repeat shows and freezes currentActivity while an ad is on screen.
     */
    public class AppOpenAdManager {

        public AppOpenAdManager() {
        }

        public a_2 ad = null;
        public boolean isLoadingAd = false;
        public boolean isShowingAd = false;
        
        /**
         * Milliseconds since the epoch, compared against Date.getTime() in isAdAvailable.
         */
        public long loadTime = 0;


        public final void loadAd() {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoadingAd || isAdAvailable()) {
                return;
            }

            // This is set before the request is built, so a second foreground event during loading
            // returns early at the check above.
            isLoadingAd = true;

            yu requestBuilder = new yu();
            requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
            zu request = new zu(requestBuilder);

            Context applicationContext = getApplicationContext();
            String adUri = getResources().getString(R.string.admob_app_open);
            AppOpenAdLoadCallback loadCallback = new AppOpenAdLoadCallback(this);

            n.g(applicationContext, "Context cannot be null.");
            n.g(adUri, "adUnitId cannot be null.");
            n70 adapterCreator = new n70();
            hr requestFactory = hr.a;
            try {
                ir adSize = ir.c();
                is clientApi = ks.f.b;
                ft adManager = (ft) new zr(clientApi, applicationContext, adSize, adUri, adapterCreator)
                        .d(applicationContext, false);
                or orientation = new or(1);
                if (adManager != null) {
                    adManager.y3(orientation);
                    adManager.Z3(new vl(loadCallback, adUri));
                    adManager.u3(requestFactory.a(applicationContext, request));
                }
            } catch (RemoteException e) {
                h1.l("#007 Could not call remote method.", e);
            }
        }

        /**
         * Check if ad exists and was loaded less than four hours ago.
         */
        public final boolean isAdAvailable() {
            // 14400000 ms is 4 × 60 × 60 × 1000, which is four hours. An ad loaded at loadTime
            // stops counting as available once that much time has passed.
            return ad != null && (new Date()).getTime() - this.loadTime < 14400000L;
        }

        public static void showAdIfAvailable(AppOpenAdManager openAdManager,
                                             final Activity activity) {
            AppOpenAdNoOpListener appOpenAdNoOpListener = new AppOpenAdNoOpListener(openAdManager);

            // If the app open ad is already showing, do not show the ad again.
            if (openAdManager.isShowingAd) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
                return;
            }

            // If the app open ad is not available yet, load the ad.
            if (!openAdManager.isAdAvailable()) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                // This call only starts a load. The ad is shown at a later foreground event, not
                // this one.
                openAdManager.loadAd();
                return;
            }

            Log.d("AppOpenAdManager", "Will show ad.");

            // The callback is attached before the show call below, so it is in place for that
            // showing.
            AppOpenFullScreenCallback callback  = new AppOpenFullScreenCallback(
                    openAdManager,
                    appOpenAdNoOpListener,
                    activity);
            ((wl) openAdManager.ad).b.c = callback;

            // This is set before showing so the ad's own activity start does not replace
            // currentActivity, and a repeated ON_START returns at the first check.
            openAdManager.isShowingAd = true;
            wl loadedAd = (wl) openAdManager.ad;
            try {
                loadedAd.a.Z0(new c.d.b.a.f.b_2<>(activity), loadedAd.b);
            } catch (RemoteException e) {
                h1.l("#007 Could not call remote method.", e);
            }
        }

    }

    public interface AdCallback {
    }

}
