/*
 * Seek-bar listener for the "call interval off" setting: each progress change updates
 * MoreSettings.callIntervalOff, its label and the "call_interval_off" preference, and releasing
 * the bar redraws the label.
 */
package app.ui.callbacks;

import android.widget.SeekBar;

import com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.MoreSettings;

public class CallIntervalOffSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MoreSettings settings;

    public CallIntervalOffSeekListener(MoreSettings settings)
    {
        this.settings = settings;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        settings.callIntervalOff = progress;
        settings.callIntervalOffText.setText(String.valueOf(progress));
        // A fresh editor is taken and applied on every callback, so a drag from 100 to 300 saves
        // each step the bar reports, not just the final value.
        settings.prefsEditor = settings.prefs.edit();
        settings.prefsEditor.putInt("call_interval_off", settings.callIntervalOff);
        settings.prefsEditor.apply();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        settings.callIntervalOffText.setText(String.valueOf(settings.callIntervalOff));
    }
}
