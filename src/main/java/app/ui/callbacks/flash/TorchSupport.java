package app.ui.callbacks.flash;

import android.content.Context;
import android.content.pm.PackageManager;

public class TorchSupport {
    /**
     * True when the device has a camera flash that can be switched.
     */
    public boolean isAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }
}
