/*
 * Dismiss listener that sets MainActivity.bottomSheetDialog to null whenever the dialog closes,
 * whatever closed it.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.MainActivity;

public class MainDialogOnDismissListener implements DialogInterface.OnDismissListener {
    public final MainActivity activity;

    public MainDialogOnDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // ExitAppClickListener dismisses bottomSheetDialog directly, so it relies on this field
        // still being set when it runs.
        activity.bottomSheetDialog = null;
    }
}
