/*
 * Relays raw image bytes from the platform capture callback to the owning client's raw image
 * listener.
 */
package net.daum.mf.device.camera.impl;

import android.hardware.Camera;

class RawImageCallbackAdapter implements Camera.PictureCallback {
	final CameraClientImpl owner;
	
	RawImageCallbackAdapter(CameraClientImpl owner) {
		this.owner = owner;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		owner.rawImageListener.onPictureTaken(data);
	}

}
