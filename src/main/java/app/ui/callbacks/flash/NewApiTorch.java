/*
 * Switches the torch through the camera2 CameraManager service, looked up once in the constructor.
 * Each turnOn or turnOff call searches the camera list again for a flash unit and sets that
 * camera's torch mode. When no camera has a flash, the call throws, so the caller keeps its
 * recorded state.
 */
package app.ui.callbacks.flash;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import app.ui.callbacks.torch.TorchController;

/**
 * Torch of the first camera that has a flash unit, switched through CameraManager (API levels
 * above M).
 */
public class NewApiTorch implements TorchController {
    public final CameraManager cameraManager;

    public NewApiTorch(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    @Override
    public void turnOn() throws CameraAccessException {
        cameraManager.setTorchMode(flashCameraId(), true);
    }

    @Override
    public void turnOff() throws CameraAccessException {
        cameraManager.setTorchMode(flashCameraId(), false);
    }

    /**
     * Returns the first id, in list order, whose characteristics report FLASH_INFO_AVAILABLE as
     * true. A null value counts as no flash, because Boolean.TRUE.equals(null) is false.
     */
    public String flashCameraId() throws CameraAccessException {
        for (String id : cameraManager.getCameraIdList()) {
            if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(id)
                    .get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                return id;
            }
        }
        // Thrown rather than returning null, so setTorchMode is never given a missing id.
        throw new CameraAccessException(CameraAccessException.CAMERA_ERROR, "No camera has a flash unit");
    }
}
