/*
 * Queries a view component puts to its host: status bar height, whether it may show, orientation,
 * and the current KNNaviMode.
 */
package com.kakao.DortaLorSDK.Data.Interface;

import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty.KNNaviMode;

public interface KNNaviViewComponentDelegate
{
	public int getStatusBarHeight();
	
	public boolean canIShow();
	
	public boolean isPortrait();
	
	public KNNaviMode naviMode();
}
