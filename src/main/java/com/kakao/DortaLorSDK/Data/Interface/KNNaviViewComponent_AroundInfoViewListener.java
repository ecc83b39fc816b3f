/*
 * Callbacks from the around-info view: two pass a KNPOI to set as a point or as the goal, one
 * passes KNAroundData for place details, and one asks to close.
 */
package com.kakao.DortaLorSDK.Data.Interface;

import com.kakao.DortaLorSDK.Data.Data.KNAroundData;
import com.kakao.DortaLorSDK.Data.Data.KNPOI;

public interface KNNaviViewComponent_AroundInfoViewListener {

	public void naviAroundInfoViewNeedsToSetAs(KNPOI aroundPoi);
	public void naviAroundInfoViewNeedsToSetAsGoal(KNPOI aroundPoi);
	public void naviAroundInfoViewNeedsToShowPlaceDetail(KNAroundData aroundData);
	public void naviAroundInfoViewNeedsToClose();
}
