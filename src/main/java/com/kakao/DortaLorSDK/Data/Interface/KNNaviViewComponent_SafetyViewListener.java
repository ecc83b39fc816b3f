/*
 * Single flag callback that tells the receiver whether to show the speed-over indication.
 */
package com.kakao.DortaLorSDK.Data.Interface;

public interface KNNaviViewComponent_SafetyViewListener {

	public void safetyNeedsToSpeedOverShow(boolean showSpeedOver);
}
