/*
 * Video lifecycle callback for an ad in MainActivity: onVideoEnd does nothing, so the end of a
 * video changes no state, and the activity field is not read.
 */
package app.ui.callbacks;

import com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.MainActivity;
import com.google.android.gms.ads.VideoController;

public class MainActivityAdCallback extends VideoController.VideoLifecycleCallbacks {
    public final MainActivity activity;

    public MainActivityAdCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoEnd() {

    }
}
