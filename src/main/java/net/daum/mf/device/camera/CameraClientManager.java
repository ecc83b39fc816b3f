/*
 * Hands out camera clients from one shared instance, only after initialize has seen the camera
 * permission granted; until then newCameraClient returns null, and afterwards each call builds a
 * fresh CameraClientImpl.
 */
package net.daum.mf.device.camera;

import android.Manifest;
import android.content.Context;

import net.daum.mf.common.PermissionUtils;
import net.daum.mf.device.camera.impl.CameraClientImpl;

public final class CameraClientManager {
    private static final CameraClientManager _instance = new CameraClientManager();

    private boolean _initialize = false;

    private CameraClientManager() {
    }

    public static CameraClientManager getInstance() {
        return _instance;
    }

    /**
     * A failed permission check leaves the flag false so a later call can retry; once set, it
     * never resets.
     */
    public final void initialize(Context context) {
        if (!_initialize && PermissionUtils.checkMandatoryPermission(context, Manifest.permission.CAMERA))
            _initialize = true;
    }

    @Override
    public final void finalize() {
    }

    public final CameraClient newCameraClient() {
        return !_initialize ? null : new CameraClientImpl();
    }
}
