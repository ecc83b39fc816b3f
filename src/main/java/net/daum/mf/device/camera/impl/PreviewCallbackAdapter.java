/*
 * Passes the bytes of the single requested preview frame to the preview listener stored on the
 * owning CameraClientImpl.
 */
package net.daum.mf.device.camera.impl;

import android.hardware.Camera;

class PreviewCallbackAdapter implements Camera.PreviewCallback {

	final CameraClientImpl owner;
	
	PreviewCallbackAdapter(CameraClientImpl owner) {
		this.owner = owner;
	}
	
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		owner.previewListener.onPreviewFrame(data);
	}

}
