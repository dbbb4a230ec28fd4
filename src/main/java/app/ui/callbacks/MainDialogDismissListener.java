package app.ui.callbacks;

import android.view.View;

import com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.MainActivity;

public class MainDialogDismissListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainDialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes the flash lock dialog only. No preference or state changes.
        activity.flashLockDialog.dismiss();
    }
}
