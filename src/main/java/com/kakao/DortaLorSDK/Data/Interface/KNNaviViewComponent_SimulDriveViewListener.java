/*
 * Playback controls for a simulated drive: play, pause, forward, backward, and a speed setting
 * passed as an int.
 */
package com.kakao.DortaLorSDK.Data.Interface;

public interface KNNaviViewComponent_SimulDriveViewListener {

	public void KNNaviSimulDriveViewNeedPlay();
	
	public void KNNaviSimulDriveViewNeedPause();
	
	public void KNNaviSimulDriveViewNeedFward();
	
	public void KNNaviSimulDriveViewNeedBward();
	
	public void KNNaviSimulDriveViewNeedSpd(int spdTime);
}
