/*
 * Blinks the camera flash. blinkTask flips the torch through setFlash and posts itself again every
 * blinkInterval milliseconds on the handler until cleanup removes it. On each call, setFlash
 * builds a new TorchController when the device reports a flash and TorchSupport says the torch is
 * available. It then switches the torch only when the requested state differs from torchOn. After
 * cleanup clears contextRef, setFlash can only turn the torch off.
 */
package app.ui.callbacks;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import app.ui.callbacks.flash.LegacyTorch;
import app.ui.callbacks.flash.NewApiTorch;
import app.ui.callbacks.flash.TorchSupport;
import app.ui.callbacks.torch.TorchController;

import java.lang.ref.WeakReference;

public class FlashStrobeController {
    public TorchController torchController;
    public final TorchSupport torchSupport;
    /**
     * Held weakly so the controller does not keep an activity alive; cleanup sets it to null.
     */
    public WeakReference<Context> contextRef;

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * controller, and that thread must have one.
     */
    public final Handler handler;
    public boolean torchOn = false;

    /**
     * Milliseconds per toggle: at 1000 the torch is on for one second and off for one second, a
     * two-second cycle.
     */
    public long blinkInterval = 1000;


    public FlashStrobeController(Context context) {
        contextRef =  new WeakReference<>(context);
        torchSupport = new TorchSupport();

        handler = new Handler();
    }

    public final Runnable blinkTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Each step has its own try, so a failed toggle still posts the next run and the
                // blinking continues.
                setFlash(!torchOn);
            } catch (Exception e) {e.printStackTrace();}
            try {
                handler.postDelayed(blinkTask, blinkInterval);
            } catch (Exception e) {e.printStackTrace();}
        }
    };

    public FlashStrobeController setFlash(boolean torchOn) {

        if (contextRef != null) {
            // Pick a torch implementation only when the device has a flash
            if (contextRef.get().getPackageManager().hasSystemFeature("android.hardware.camera.flash") && torchSupport.isAvailable(contextRef.get())) {
                // API 24 and above use NewApiTorch with the context; older versions use
                // LegacyTorch.
                torchController = Build.VERSION.SDK_INT > Build.VERSION_CODES.M ? new NewApiTorch(contextRef.get()) : new LegacyTorch();
            }
        }

        if (contextRef != null) {
            if (torchOn) {
                // If the torch is already on or cannot be used now, return without touching the
                // controller.
                if (this.torchOn || !torchSupport.isAvailable(contextRef.get().getApplicationContext())){
                    return this;
                }
                try {
                    if (torchController != null) {
                        torchController.turnOn();
                        this.torchOn = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (!this.torchOn || !torchSupport.isAvailable(contextRef.get().getApplicationContext())){
                    return this;
                }
                try {
                    if (torchController != null) {
                        torchController.turnOff();
                        this.torchOn = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            try {
                if (torchController != null) {
                    torchController.turnOff();
                    this.torchOn = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return this;
    }

    @androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_DESTROY)
    public void cleanup() {
        try {
            // Pending posts are removed first to end the blink loop, and the torch is switched off.
            // Then contextRef is cleared, so later setFlash calls only turn the torch off.
            handler.removeCallbacks(blinkTask);
            setFlash(false);
        } catch (Exception e) {
           e.printStackTrace();
        }
        contextRef = null;
    }
}
