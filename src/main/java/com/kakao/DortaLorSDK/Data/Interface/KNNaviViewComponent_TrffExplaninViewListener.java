/*
 * Single flag callback that switches traffic mode on or off.
 */
package com.kakao.DortaLorSDK.Data.Interface;

public interface KNNaviViewComponent_TrffExplaninViewListener {

	public void safetyviewTraffciMode(boolean trffModeOn);
}
