/*
 * Single-tap and double-tap callbacks from the menu view.
 */
package com.kakao.DortaLorSDK.Data.Interface;

public interface KNNaviViewComponent_MenuViewListener {

	public void MenuViewSingleTaped();
	
	public void MenuViewDoubleTaped();
}
