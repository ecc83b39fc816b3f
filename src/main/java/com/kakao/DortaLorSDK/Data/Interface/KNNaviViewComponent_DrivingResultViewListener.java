/*
 * Callbacks from the driving result view: close, add a KNPOI, or launch a URL scheme, intent
 * string or client URL.
 */
package com.kakao.DortaLorSDK.Data.Interface;

import com.kakao.DortaLorSDK.Data.Data.KNPOI;

public interface KNNaviViewComponent_DrivingResultViewListener {

	public void naviDrivingResultViewNeedsToClose();
	public void naviDrivingResultViewNeedsToAddPOI(KNPOI poi);
	public void naviDrivingResultViewNeedsToLaunchSchemeOrOpenUrl(String urlScheme, String intent, String clientURL);
}
