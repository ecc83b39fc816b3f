/*
 * Seven no-argument camera callbacks covering open, recording start and stop, no space left,
 * recording error, camera change and destruction.
 */
package com.kakao.DortaLorSDK.Data.Interface;

public interface KNCameraStateChangeListener {
	
	public void onOpenCamera();
	public void onRecordStart();
	public void onRecordStop();
	public void onNoSpaceAvailable();
	public void onCameraDestroy();
	public void onRecordError();
	public void onCameraChange();
}
