/*
 * Dialog button handler that closes the dialog and then finishes MainActivity.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.MainActivity;

public class DialogExitListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public DialogExitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before finish so it is not left attached to an activity that is
        // finishing.
        dialog.dismiss();
        activity.finish();
    }
}
