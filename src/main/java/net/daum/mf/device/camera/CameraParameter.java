package net.daum.mf.device.camera;

import android.content.pm.ActivityInfo;

/**
 * What to set on the camera: the screen orientation, the preview size wanted (the closest one
 * the camera has to defaultCameraResolution pixels unless the size must be found), focus mode,
 * white balance and exposure compensation (null and 0: leave the camera's own).
 */
public class CameraParameter {
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private int width;
    private int height;
    private int defaultCameraResolution = 640 * 480;
    private boolean forceFindPreviewCloseToDefaultResolution;
    private String focusMode;
    private String whiteBalance;
    private int exposure;

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getDefaultCameraResolution() {
        return defaultCameraResolution;
    }

    public void setDefaultCameraResolution(int pixels) {
        this.defaultCameraResolution = pixels;
    }

    public boolean getForceFindPreviewCloseToDefaultResolution() {
        return forceFindPreviewCloseToDefaultResolution;
    }

    public void setForceFindPreviewCloseToDefaultResolution(boolean force) {
        this.forceFindPreviewCloseToDefaultResolution = force;
    }

    public String getFocusMode() {
        return focusMode;
    }

    public void setFocusMode(String focusMode) {
        this.focusMode = focusMode;
    }

    public String getWhiteBalance() {
        return whiteBalance;
    }

    public void setWhiteBalance(String whiteBalance) {
        this.whiteBalance = whiteBalance;
    }

    public int getExposure() {
        return exposure;
    }

    public void setExposure(int exposure) {
        this.exposure = exposure;
    }
}
