/*
 * Shows an app open ad when the whole app process comes to the foreground. onCreate initializes
 * the Mobile Ads SDK, observes the process lifecycle and registers for activity callbacks.
 * onActivityStarted records the started activity unless an ad is showing, and the process ON_START
 * event hands that activity to showAdIfAvailable. The inner AppOpenAdManager keeps the ad, its
 * load time and the loading and showing flags. A foreground event with no fresh ad starts a load
 * instead of showing, so that ad can only appear on a later foreground event.
 */
package com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.ui.callbacks.AppOpenAdLoadCallback;
import app.ui.callbacks.AppOpenAdNoOpListener;
import app.ui.callbacks.AppOpenFullScreenCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;

import java.util.Date;

public class ApplicaitonClass extends Application implements Application.ActivityLifecycleCallbacks,
        LifecycleObserver {

    public ApplicaitonClass() {
    }

    public AppOpenAdManager appOpenAdManager;

    /**
     * Stays null until an activity starts while no ad is showing, and is read on each foreground
     * event.
     */
    public Activity currentActivity;

    @Override
    public void onCreate()
    {
        super.onCreate();


        // The empty listener ignores the initialization status, and nothing here waits for it to
        // finish.
        MobileAds.initialize(
                this,
                (InitializationStatus initializationStatus) -> {});

        // Makes the ON_START-annotated onMoveToForeground run when the process as a whole, not
        // each activity, reaches the started state.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        registerActivityLifecycleCallbacks(this);

        // Created last, yet onActivityStarted reads it; Android starts activities only after
        // Application.onCreate returns, so it is set by then.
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
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        // Show the ad (if available) when the app moves to foreground.
        AppOpenAdManager.showAdIfAvailable(appOpenAdManager, currentActivity);
    }

    /**
     * Not static, so it can call the application's getApplicationContext and getResources.
     */
    public class AppOpenAdManager {

        public AppOpenAdManager() {
        }

        /**
         * isAdAvailable treats null as no ad.
         */
        public AppOpenAd ad = null;
        /**
         * Guards against overlapping loads.
         */
        public boolean isLoadingAd = false;
        /**
         * While true, showAdIfAvailable returns early and onActivityStarted stops updating
         * currentActivity.
         */
        public boolean isShowingAd = false;
        
        /**
         * Epoch milliseconds, compared against new Date().getTime() in isAdAvailable.
         */
        public long loadTime = 0;


        public final void loadAd() {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoadingAd || isAdAvailable()) {
                return;
            }

            // Raised before the asynchronous load starts, so a second foreground event during
            // loading returns early.
            isLoadingAd = true;

            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            requestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            AdRequest request = requestBuilder.build();

            // The application context lets the load run without holding on to any activity.
            Context applicationContext = getApplicationContext();
            String adUri = getResources().getString(R.string.admob_app_open);
            // The callback is given this manager; loadAd returns before the load finishes.
            AppOpenAdLoadCallback loadCallback = new AppOpenAdLoadCallback(this);
            AppOpenAd.load(applicationContext, adUri, request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        }

        /**
         * Check if ad exists and was loaded less than four hours ago.
         */
        public final boolean isAdAvailable() {
            // 14400000 ms is 4 × 60 × 60 × 1000, or four hours; an ad loaded 3 h 59 min ago
            // passes, while one loaded exactly four hours ago fails because the comparison is
            // strict.
            return ad != null && (new Date()).getTime() - this.loadTime < 14400000L;
        }

        /**
         * Checks three cases in order: an ad already showing returns, no fresh ad starts a load,
         * and otherwise the ad is shown on the given activity.
         */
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
                openAdManager.loadAd();
                return;
            }

            Log.d("AppOpenAdManager", "Will show ad.");

            // The callback receives the manager, the no-op listener and the activity on which the
            // ad is shown.
            AppOpenFullScreenCallback callback  = new AppOpenFullScreenCallback(
                    openAdManager,
                    appOpenAdNoOpListener,
                    activity);
            // Attached before show, so it is in place for the full-screen events of this display.
            openAdManager.ad.setFullScreenContentCallback(callback);

            // Raised before show, so while the ad is up, further foreground events return early
            // and activity starts leave currentActivity alone.
            openAdManager.isShowingAd = true;
            openAdManager.ad.show(activity);
        }

    }

    public interface AdCallback {
    }

}
