/*
 * No-argument callbacks from the around menu: hide, stop showing category results, show one of six
 * POI categories, and single or double taps on an empty area.
 */
package com.kakao.DortaLorSDK.Data.Interface;

public interface KNNaviViewComponent_AroundMenuViewListener {

	public void naviAroundMenuViewNeedsToHide();
	public void naviAroundMenuViewNeedsToShowNothing(); //카테고리 선택 후 정보 표시 중인 상태에서, 빈곳을 터치하여 카테고리 검색을 종료.
	public void naviAroundMenuViewNeedsToShowLocalTagPoi();
	public void naviAroundMenuViewNeedsToShowHotel();
	public void naviAroundMenuViewNeedsToShowTravel();
	public void naviAroundMenuViewNeedsToShowParkingLot();
	public void naviAroundMenuViewNeedsToShowGasSt();
	public void naviAroundMenuViewNeedsToShowRestaurant();
	public void naviAroundMenuViewEmptySingleTap();
	public void naviAroundMenuViewEmptyDoubleTap();
}
