/*
 * Callbacks from the alternate-route setting view; only changeAnotherRoute carries data, which is
 * the chosen KNNaviRPOption.
 */
package com.kakao.DortaLorSDK.Data.Interface;

import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty.KNNaviRPOption;

public interface KNNaviViewComponent_AnotherRouteSettingViewListener {

	public void selectingAnotherRoute();
	
	public void selectedAnotherRoute();
	
	public void changeAnotherRoute(KNNaviRPOption rpOption);
}
