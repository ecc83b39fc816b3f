/*
 * Two boolean toggles for HW mode, one for the panel and one for its background.
 */
package com.kakao.DortaLorSDK.Data.Interface;

public interface KNNaviViewComponent_HWInfoViewListener {

	public void needsToChangeHWMode(boolean yesOrNo); // 패널
	
	public void needsToChangeHWModeBg(boolean yesOrNo); // 페이드인/아웃
}
