package com.kakao.KakaoNaviSDK.Data.Interface;

/**
 * Reports whether traffic mode was turned on, as given by trffModeOn.
 */
public interface KNNaviViewComponent_TrffExplaninViewListener {

	public void safetyviewTraffciMode(boolean trffModeOn);
}
