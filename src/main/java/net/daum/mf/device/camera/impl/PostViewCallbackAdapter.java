/*
 * Relays postview image bytes from the platform capture callback to the owning client's postview
 * listener.
 */
package net.daum.mf.device.camera.impl;

import android.hardware.Camera;

class PostViewCallbackAdapter implements Camera.PictureCallback {
	final CameraClientImpl owner;
	
	PostViewCallbackAdapter(CameraClientImpl owner) {
		this.owner = owner;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		owner.postViewListener.onPictureTaken(data);
	}

}
