/*
 * Single-tap and double-tap callbacks from the HW mode background view.
 */
package com.kakao.DortaLorSDK.Data.Interface;

public interface KNNaviViewComponent_HwModeBgViewListener {

	public void naviHwModeBgViewSingleTapped();
	
	public void naviHwModeBgViewDoubleTapped();
}
