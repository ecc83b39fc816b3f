/*
 * Forwards the platform autofocus result to the autofocus listener currently stored on the owning
 * CameraClientImpl, dropping the Camera argument.
 */
package net.daum.mf.device.camera.impl;

import android.hardware.Camera;

class AutoFocusCallbackAdapter implements Camera.AutoFocusCallback {
	final CameraClientImpl owner;
	
	AutoFocusCallbackAdapter(CameraClientImpl owner) {
		this.owner = owner;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		owner.autoFocusListner.onAutoFocus(success);
	}

}
