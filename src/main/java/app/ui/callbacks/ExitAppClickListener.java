/*
 * Click handler that closes MainActivity's bottom sheet and then finishes the activity stack.
 */
package app.ui.callbacks;

import android.view.View;

import com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.MainActivity;

public class ExitAppClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ExitAppClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.bottomSheetDialog.dismiss();
        // finishAffinity also ends the activities below this one that share its affinity, not just
        // MainActivity.
        activity.finishAffinity();
    }
}
