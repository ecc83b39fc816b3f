/*
 * Hands the captured JPEG bytes to the owner's JPEG listener, first marking preview as stopped
 * because the platform halts preview after a picture.
 */
package net.daum.mf.device.camera.impl;

import android.hardware.Camera;

class JpegCallbackAdapter implements Camera.PictureCallback {
	final CameraClientImpl owner;
	
	JpegCallbackAdapter(CameraClientImpl owner) {
		this.owner = owner;
	}
	
	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		owner.isPreviewEnabled = false;
		owner.jpegListener.onPictureTaken(data);
	}

}
