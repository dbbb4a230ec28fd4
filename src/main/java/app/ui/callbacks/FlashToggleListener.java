package app.ui.callbacks;

import android.view.View;
import android.widget.ImageView;

import com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.MainActivity;
import com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.R;

public class FlashToggleListener implements View.OnClickListener {
    public final MainActivity activity;

    public FlashToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flash lock dialog is closed first, so it must be non-null whenever this view is
        // clicked.
        activity.flashLockDialog.dismiss();

        // Toggle the state and update preferences
        if (activity.unlockFlashState == 0) {
            activity.unlockFlashState = 1;
            activity.flashOnUnlockToggle.setImageResource(R.drawable.checked);
        } else {
            activity.unlockFlashState = 0;
            activity.flashOnUnlockToggle.setImageResource(R.drawable.unchecked);
        }

        // Uses a fresh editor for each change. apply writes in the background without blocking the
        // click.
        activity.prefsEditor = activity.prefs.edit();
        activity.prefsEditor.putInt("Flock", activity.unlockFlashState);
        activity.prefsEditor.apply();
    }
}
