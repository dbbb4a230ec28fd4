package app.ui.callbacks.flash;

import android.hardware.Camera;

import app.ui.callbacks.torch.TorchController;

/**
 * Torch for M and below, through android.hardware.Camera in torch flash mode.
 */
public class LegacyTorch implements TorchController {
    /**
     * Shared, because FlashStrobeController makes a new LegacyTorch for every switch: the one that
     * turns the torch off must release the camera that another one opened.
     */
    public static Camera camera;

    @Override
    public void turnOn() {
        if (camera == null) {
            camera = Camera.open();
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
        camera.startPreview();
    }

    @Override
    public void turnOff() {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
