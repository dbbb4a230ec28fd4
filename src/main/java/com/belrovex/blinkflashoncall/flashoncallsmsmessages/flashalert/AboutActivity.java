/*
 * Shows the app's version name on an about screen, loads a native ad into a frame and requests an
 * interstitial ad. Back navigation, from the system back action or the toolbar up button, first
 * shows the interstitial when the interstitialAd field holds one, and finishes the back step only
 * once that ad is dismissed or fails to show. With no ad held, back proceeds at once. The
 * interstitial load result goes to AboutInterstitialCallback, which receives this activity.
 */
package com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.callbacks.AboutInterstitialCallback;
import app.ui.callbacks.ads.common.nativead.NativeAdLoader;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class AboutActivity extends AppCompatActivity
{
    
    public NativeAdLoader nativeAdLoader;
    public TextView versionText;
    public FrameLayout adFrame;
    public InterstitialAd interstitialAd;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    
        // The up arrow's press reaches onOptionsItemSelected, which sends it through the same back
        // logic.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        versionText = findViewById(R.id.tv_version_code);
    
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
    
        try
        {
            // Flag 0 asks for basic package info only, which is enough for versionName.
            info = manager.getPackageInfo(getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        versionText.setText(info.versionName);
    
        adFrame = findViewById(R.id.ad_frame);
    
        nativeAdLoader = new NativeAdLoader();
        
        // Passes the layout, the target frame and the native ad unit id read from resources.
        nativeAdLoader.load(this, R.layout.native_ad_splash, adFrame,
                getResources().getString(R.string.native_ads_ids));
    
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        String adId = getResources().getString(R.string.ad_interstitial);
        InterstitialAd.load(this, adId, interstitialAdRequest, new AboutInterstitialCallback(this));
    }
    
    /**
     * Every menu item, not only up, is treated as back, and returning true marks it handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
    
    @Override
    public void onBackPressed() {
        
        if (interstitialAd != null) {
            interstitialAd.show(this);
            // With an interstitial present, the back call runs from this listener instead of
            // immediately. AboutActivity.this qualifies the dispatcher so that the activity's own is
            // used inside the anonymous class.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    AboutActivity.this.getOnBackPressedDispatcher().onBackPressed();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // A failed show is handled like a dismissal, so the back step still completes.
                    onAdDismissedFullScreenContent();
                }
            });
        } else {
            // Going through the dispatcher lets any registered back callbacks handle the step
            // before the default behaviour.
            getOnBackPressedDispatcher().onBackPressed();
        }
        
    }
}
