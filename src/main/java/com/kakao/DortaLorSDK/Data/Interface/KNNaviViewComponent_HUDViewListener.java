/*
 * HUD menu callbacks: lock or unlock through a flag, or turn the HUD off.
 */
package com.kakao.DortaLorSDK.Data.Interface;

public interface KNNaviViewComponent_HUDViewListener {

	public void naviHUDMenuViewNeedsToLock(boolean naviLock);
	
	public void naviHUDMenuViewNeedsToOff();
}
