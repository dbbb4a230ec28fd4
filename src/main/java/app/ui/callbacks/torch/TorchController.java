package app.ui.callbacks.torch;

/**
 * Switches the camera torch. Either call may throw when the camera is busy or missing; the caller
 * then keeps its recorded state.
 */
public interface TorchController {
    void turnOn() throws Exception;

    void turnOff() throws Exception;
}
