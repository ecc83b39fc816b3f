/*
 * Host-side contract that the SDK calls into. It groups a finish notice, message sending with a
 * map point, POI registration, destination change, link opening and local-tag lookups, plus four
 * reqKinsight hooks that take a start flag, screen names or an event name with a parameter map.
 */
package com.kakao.DortaLorSDK.Data.Interface;

import android.graphics.Point;

import com.kakao.DortaLorSDK.Data.Data.KNPOI;
import com.kakao.DortaLorSDK.Util.MBR;

import java.util.Map;

public interface DortaLorSDKDelegate
{
	/**
	 * Tells dortaLorLaunchSchemeOrOpenLinkUrl which kind of link is being opened.
	 */
	public enum URLType{
		PLACE_DETAILS,
		CHECKIN_AD
	}
	
	public void dortaLorNeedsToDortaLorFinish(boolean routeGuideEnded);
	/**
	 * Passes both a plain Point and a KNPOI, together with an integer zoom level.
	 */
	public void dortaLorNeedsToSendMsg(Point wgs84mapPoint, KNPOI poi_wgs84mapPoint, int zoomLevel);
	public void dortaLorNeedsToRegistPoi(KNPOI curPOI);
	public void dortaLorDestinationChangedTo(KNPOI curPOI);
	public void dortaLorLaunchSchemeOrOpenLinkUrl(String scheme, String clientUrl, String callbackUrl, URLType urlType);
	/**
	 * The listener argument is the reply channel: results for the given MBR area are handed back
	 * through its categoryPoisWithLocalTag method.
	 */
	public void dortaLorLocalTagPoi(MBR boxRect, KNCategoryPoiManagerListener listener);
	
	public void reqKinsight(boolean startNow);
	public void reqKinsightTagScreen( String screenName );
	public void reqKinsightSetNextScreen( String screenName );
	/**
	 * Map values are typed as Object, so an implementer has to handle whatever value types the
	 * caller puts in.
	 */
	public void reqKinsightEvent( String eventName, Map<String,Object> paramMap );
	
	
}
