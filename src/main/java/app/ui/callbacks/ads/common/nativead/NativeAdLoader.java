package app.ui.callbacks.ads.common.nativead;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Loads one native ad and, when it arrives, shows it through the given layout in the frame, in
 * place of what the frame held. A failed load leaves the frame as it was.
 */
public class NativeAdLoader {

    public void load(Activity activity, int layoutId, FrameLayout frame, String adUnitId) {
        AdLoader adLoader = new AdLoader.Builder(activity, adUnitId)
                .forNativeAd(nativeAd -> {
                    NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(layoutId, frame, false);
                    TextView headline = adView.findViewById(R.id.ad_headline);
                    headline.setText(nativeAd.getHeadline());
                    adView.setHeadlineView(headline);
                    adView.setNativeAd(nativeAd);
                    frame.removeAllViews();
                    frame.addView(adView);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("NativeAdLoader", "onAdFailedToLoad: " + loadAdError.getMessage());
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
