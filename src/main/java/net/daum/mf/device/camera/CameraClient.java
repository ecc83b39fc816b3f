/*
 * Declares the camera operations an implementation offers: set up with a Context, open onto a
 * SurfaceHolder, apply parameters, run and stop preview, autofocus, capture and release, plus
 * queries for preview size, exposure range and flash. Results of asynchronous work come back
 * through the four nested listener interfaces.
 */
package net.daum.mf.device.camera;

import android.content.Context;
import android.view.SurfaceHolder;

import java.util.List;

public interface CameraClient {
    /**
     * 카메라 촬영시 픽쳐가 회전되지 않도록 카메라 방향을 지정한다.
     */
    static final int MODE_PORTRAIT = 1;

    /**
     * 카메라 촬영시 픽쳐가 회전되도록 카메라 방향을 지정한다.
     */
    static final int MODE_LANDSCAPE = 2;

    /**
     * Called at the shutter moment of takePicture.
     */
    public interface ShutterListener {
        public void onShutter();
    }

    /**
     * Receives the picture bytes of one capture stage and returns a boolean to the implementation.
     */
    public interface PictureListener {
        public boolean onPictureTaken(byte[] data);
    }

    public interface PreviewListener {
        public void onPreviewFrame(byte[] data);
    }

    public interface AutoFocusListener {
        public void onAutoFocus(boolean succeeded);
    }

    public void initialize(Context context);

    public void release() throws CameraException;

    public int getCameraPreviewWidth();

    public int getCameraPreviewHeight();

    public void setCameraParameters(CameraParameter parameter) throws CameraException;

    public void open(SurfaceHolder holder) throws CameraException;

    /**
     * Besides the shutter callback, each picture listener covers one capture stage: raw, postview
     * and JPEG.
     */
    public void takePicture(CameraClient.ShutterListener shutterlistener, CameraClient.PictureListener rawlistener,
            CameraClient.PictureListener postviewlistener, CameraClient.PictureListener jpeglistener);

    public void startPreview() throws CameraException;

    public void stopPreview() throws CameraException;

    public void requestAutoFocus(CameraClient.AutoFocusListener listener) throws CameraException;

    /**
     * Delivers the bytes of a single preview frame to the listener.
     */
    public void requestOneShotPreviewFrame(CameraClient.PreviewListener listener) throws CameraException;

    public boolean isPreviewEnabled();

    public int getMinExposure();

    public int getMaxExposure();

    /**
     * Flash modes travel as strings; getSupportedFlashModes lists the values offered.
     */
    public String getFlashMode() throws CameraException;

    public void setFlashMode(String value) throws CameraException;

    public List<String> getSupportedFlashModes();

    public boolean isFlashModeSupported();

}
