/*
 * Empty AdCallback implementation: the constructor ignores its manager argument and the class adds
 * no behavior.
 */
package app.ui.callbacks;

import com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.ApplicaitonClass;

public class AppOpenAdNoOpListener implements ApplicaitonClass.AdCallback {
    public AppOpenAdNoOpListener(ApplicaitonClass.AppOpenAdManager manager) {
    }

}
