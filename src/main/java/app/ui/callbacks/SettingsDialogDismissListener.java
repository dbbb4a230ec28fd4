/*
 * Click handler that dismisses the Dialog it was built with; the MoreSettings reference is kept
 * but not used here.
 */
package app.ui.callbacks;

import android.app.Dialog;
import android.view.View;

import com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.MoreSettings;

public class SettingsDialogDismissListener implements View.OnClickListener {
    public final MoreSettings settings;
    public final Dialog dialog;

    /**
     * The dialog to close is fixed here, when the listener is built, rather than looked up from
     * the clicked view.
     */
    public SettingsDialogDismissListener(MoreSettings settings, Dialog dialog) {
        this.settings = settings;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
