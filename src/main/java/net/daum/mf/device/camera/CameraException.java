package net.daum.mf.device.camera;

/** A camera that cannot be opened, set up or released. */
public class CameraException extends Exception {
    public CameraException(String message) {
        super(message);
    }

    public CameraException(String message, Throwable cause) {
        super(message, cause);
    }
}
