/*
 * Dialog button handler that only dismisses the dialog; the MainActivity it holds is never used,
 * so the activity stays open.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.MainActivity;

public class DialogCancelListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public DialogCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
