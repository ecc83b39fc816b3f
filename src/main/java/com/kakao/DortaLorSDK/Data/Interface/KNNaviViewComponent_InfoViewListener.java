/*
 * Single no-argument request from the info view to reset GPS.
 */
package com.kakao.DortaLorSDK.Data.Interface;

public interface KNNaviViewComponent_InfoViewListener {

	public void needsToResetGPS();
}
