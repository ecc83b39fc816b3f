/*
 * Callbacks from the around-info list view: one passes the chosen KNAroundData, and the other asks
 * for the view to close.
 */
package com.kakao.DortaLorSDK.Data.Interface;

import com.kakao.DortaLorSDK.Data.Data.KNAroundData;

public interface KNNaviViewComponent_AroundInfoListViewListener {

	public void naviAroundInfoListViewNeedsToShowInfo(KNAroundData aroundData);
	
	public void naviAroundInfoListViewNeedsToClose();
}
