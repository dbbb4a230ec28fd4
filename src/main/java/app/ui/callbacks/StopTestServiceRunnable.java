/*
 * Runnable that ends a settings test: when ServiceMain is running, it relabels the button "TEST
 * SETTINGS", sets testState to 0 and stops the service.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.widget.Button;

import com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.MoreSettings;
import com.belrovex.blinkflashoncall.flashoncallsmsmessages.flashalert.services.ServiceMain;

public class StopTestServiceRunnable implements Runnable {
    public final MoreSettings settings;
    public final Button button;

    public StopTestServiceRunnable(MoreSettings settings, Button button) {
        this.settings = settings;
        this.button = button;
    }

    @Override
    public void run() {
        // If the service has already stopped, nothing changes, so running this a second time does
        // nothing.
        if (MoreSettings.checkFlashServiceRunning(settings)) {
            button.setText("TEST SETTINGS");
            settings.testState = 0;
            settings.stopService(new Intent(settings, ServiceMain.class));
        }
    }
}
