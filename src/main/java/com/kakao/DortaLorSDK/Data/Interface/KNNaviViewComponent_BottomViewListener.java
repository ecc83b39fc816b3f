/*
 * Four no-argument requests from the bottom view: change the remaining-time display type, open the
 * menu, reroute, or go home.
 */
package com.kakao.DortaLorSDK.Data.Interface;

public interface KNNaviViewComponent_BottomViewListener {

	public void naviBottomViewNeedsToChangedRemainTimeType();
	
	public void naviBottomViewNeedsToGoMenu();
	
	public void naviBottomViewNeedsToReRoute();
	
	public void naviBottomViewNeedsToGoHome();

}
