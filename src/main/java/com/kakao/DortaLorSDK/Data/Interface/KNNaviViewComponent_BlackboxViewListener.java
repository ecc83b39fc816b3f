/*
 * Single callback reporting whether blackbox recording is turned on or off.
 */
package com.kakao.DortaLorSDK.Data.Interface;

public interface KNNaviViewComponent_BlackboxViewListener {

	public void naviBlackboxRecordingOnOff(boolean recordingOn);
}
