/*
 * Notifies the owning client's shutter listener when the platform reports that the shutter has
 * fired.
 */
package net.daum.mf.device.camera.impl;

import android.hardware.Camera;

class ShutterCallbackAdapter implements Camera.ShutterCallback {
	final CameraClientImpl owner;
	
	ShutterCallbackAdapter(CameraClientImpl owner) {
		this.owner = owner;
	}

	@Override
	public void onShutter() {
		owner.shutterListener.onShutter();
	}

}
