/*
 * Works like the off-interval listener, but for "call_interval_on": every progress change sets
 * MoreSettings.callIntervalOn, shows the number and saves it, and stopping the touch shows the
 * stored value again.
 */
package app.ui.callbacks;

import android.widget.SeekBar;

import com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.MoreSettings;

public class CallIntervalOnSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MoreSettings settings;


    public CallIntervalOnSeekListener(MoreSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        settings.callIntervalOn = progress;
        settings.callIntervalOnText.setText(String.valueOf(progress));
        // apply() writes asynchronously, so saving on every callback during a drag does not block
        // the UI thread.
        settings.prefsEditor = settings.prefs.edit();
        settings.prefsEditor.putInt("call_interval_on", settings.callIntervalOn);
        settings.prefsEditor.apply();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The label is taken from the field, not the SeekBar, so it matches the last saved value.
        settings.callIntervalOnText.setText(String.valueOf(settings.callIntervalOn));
    }
}
