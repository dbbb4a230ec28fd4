// Stand-in for the Google Mobile Ads SDK, which no registry serves: a plain banner view that shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Keeps nothing: the stand-in has no banner to load. */
    public void loadAd(AdRequest request) {
    }
}
