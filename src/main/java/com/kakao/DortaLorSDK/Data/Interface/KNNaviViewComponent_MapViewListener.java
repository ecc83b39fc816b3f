/*
 * Map view callbacks for single and double taps, the start and end of pinch and one-finger pan,
 * route change, and destination info visibility. Two further callbacks report touches on around
 * POIs or on a KNYugo point.
 */
package com.kakao.DortaLorSDK.Data.Interface;

import android.graphics.Point;

import com.kakao.DortaLorSDK.Data.Data.KNAroundData;
import com.kakao.DortaLorSDK.Data.Data.KNYugo;

import java.util.ArrayList;

public interface KNNaviViewComponent_MapViewListener {

	public void naviMapViewSingleTapped();
	
	public void naviMapViewDoubleTapped();
	
	public void naviMapViewPinchStarted();
	
	public void naviMapViewPinchEnded();
	
	public void naviMapViewOneTouchPanStarted();
	
	public void naviMapViewOneTouchPanEnded();
	
	public void naviMapViewChangeRoute();
	
	public void naviMapViewDestinfoViewVisible(boolean destInfoVisible);
	
	/**
	 * Passes the touched screen Point along with an ArrayList, so one touch can report several
	 * KNAroundData entries.
	 */
	public void naviMapViewAroundPoiTouched(Point pt, ArrayList<KNAroundData> poiArray);
	
	public void naviMapViewYugoPointTouched(KNYugo yugoPoint);
}
