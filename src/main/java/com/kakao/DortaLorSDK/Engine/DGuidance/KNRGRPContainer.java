/*
 * Holds one route-planning session: the start, goal and via POIs, a primary route and an optional
 * secondary route (KNRGRP), each paired with its own KNMapMatching, and the KNRouteInfo derived
 * from them for drawing. reqRgrpUsingCurPos turns the current GPS fix, or a map-matched link a
 * little ahead of the car, into a JSON route request and posts it; its network callback retries on
 * one failure code and reports the outcome to an RGRPContainerListener. setFastRgrp installs one
 * or two routes, with the faster as primary, and setRouteInfo rebuilds all display data, including
 * the sections where the two routes diverge. doMapMatchingWithGps feeds each GPS fix to both
 * matchers and keeps a running score in routeFixPoint that swaps the routes or drops one. Toll
 * links already passed are cached in a file, so that a request made without a current route can
 * still send them, and the whole state round-trips through a Parcel.
 */
package com.kakao.DortaLorSDK.Engine.DGuidance;

import com.kakao.DortaLorSDK.Data.Interface.ReRouteListener;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.kakao.DortaLorSDK.Data.Configuration.KNConfiguration;
import com.kakao.DortaLorSDK.Data.Data.KNCheckinAd;
import com.kakao.DortaLorSDK.Data.Data.KNError;
import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty;
import com.kakao.DortaLorSDK.Data.Data.KNPOI;
import com.kakao.DortaLorSDK.Data.Interface.KNNetworkListener;
import com.kakao.DortaLorSDK.Data.Interface.KNReverseGeocoderListener;
import com.kakao.DortaLorSDK.Data.Interface.RGRPContainerListener;
import com.kakao.DortaLorSDK.Engine.DGuidance.reference.KNRouteInfo;
import com.kakao.DortaLorSDK.Engine.GPS.KNGPSData;
import com.kakao.DortaLorSDK.Engine.Map.Object.MapData.KNMapDataRoute;
import com.kakao.DortaLorSDK.Engine.Map.Object.MapData.MapDataRoute_MultiRouteInfo;
import com.kakao.DortaLorSDK.Engine.Network.NetworkRequester;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.Util.DebugUtils;
import com.kakao.DortaLorSDK.Util.FileUtils;
import com.kakao.DortaLorSDK.Util.FloatPoly;
import com.kakao.DortaLorSDK.Util.IndexedIntPoint;
import com.kakao.DortaLorSDK.Util.IntSection;
import com.kakao.DortaLorSDK.Util.KNBytesReader;
import com.kakao.DortaLorSDK.Util.KNBytesWriter;
import com.kakao.DortaLorSDK.Util.KNGeometry;
import com.kakao.DortaLorSDK.Util.MBR;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are public and are read and written directly by callers. routeRequested gates
 * reqRgrpUsingCurPos: while it is set, a further call returns at once without sending anything. A
 * swap or a selection between the two routes always moves a KNRGRP and its KNMapMatching together,
 * so the two primary fields and the two secondary fields stay paired.
 */
public class KNRGRPContainer extends Object implements Parcelable, Serializable
{
//private:
	private ArrayList<KNPOI> viaPois;
	/**
	 * Toll link ids read back from the file cache during a request made without a current route.
	 * writeLatestTollInfos puts them ahead of the current route's toll ids, so the cache keeps
	 * growing across reroutes until it expires. It is cleared at the start of every request.
	 */
	private ArrayList<Long> mPastTollList;
	/**
	 * Running score used while two routes are matched. A negative value favours the secondary
	 * route and a positive one the primary. A magnitude of 100 or more inside or past the
	 * divergent section selects a route, and a value below -20 swaps them. It is reset to 0 after
	 * a selection and negated after a swap.
	 */
	private int routeFixPoint;
	/**
	 * Number of via POIs already removed from viaPois for the current route, so that guidance
	 * points counted on an earlier request do not remove another POI. setFastRgrp resets it to 0
	 * whenever new routes are installed.
	 */
	private int viaRemovedCnt;
	int retryCnt;



//public:
	public KNRGRPContainer.KNRGRPContainerReqOrigin	reqOrigin;
	public KNConfiguration.KNConfigurationCarType	carType;
	public String					transId;
	public KNRGRP					rgrpPrev;

	public String					title;
	public String					bannerImgUrl;
	public String					bannerLinkUrl;
    public String                   launch_scheme;
	public String					beehiveId;

	/**
	 * The route guidance follows. Its link, polyline, guidance-point and toll data feed the
	 * request builder, the toll cache and setRouteInfo.
	 */
	public KNRGRP					rgrpPrimary;
	/**
	 * Non-null only while two routes are offered at once; doMapMatchingWithGps and setRouteInfo
	 * take their two-route branches on this field alone.
	 */
	public KNRGRP					rgrpSecondary;
	
	/**
	 * Each matcher is built by setFastRgrp for its own route, and its distFromS, rgIdx, linkIdx
	 * and polyIdx index into that route's arrays.
	 */
	public KNMapMatching			mapMatchingPrimary;
	public KNMapMatching			mapMatchingSecondary;
	
	/**
	 * Replaced by a new object on every setRouteInfo call, so a caller holding the old reference
	 * does not see the rebuilt data.
	 */
	public KNRouteInfo				routeInfo;

	/**
	 * Set when a request starts, and cleared on a network error, on a server failure reply and
	 * just before a retry.
	 */
	public boolean					routeRequested;
	public boolean					inMultiRoute;
	/**
	 * Copies the GPS fix's posTrust at the moment of the request, whether the request then uses
	 * the GPS or the link position.
	 */
	public boolean					routeRequestedWithValidPos;

	public KNNaviProperty.KNNaviRPOption	rpOption;

	public KNPOI					start;
	public KNPOI					goal;
	
	public KNCheckinAd				checkinAd;

	/**
	 * Traffic counter value taken at construction, so later readings can be compared against it.
	 */
	public long            		    startDataUsage;

    /**
     * c_code and s_word hold the values sent with the most recent request; they are written before
     * the request is posted, so they are kept even if that request fails.
     */
    public int                      c_code;
    public String                   s_word;


	/**
	 * This constructor reads the configuration and the traffic stats from KNSdkInstance, so the
	 * SDK instance must be set up before a container is built; the Parcel constructor does not
	 * touch it.
	 */
	public KNRGRPContainer(KNPOI _start, KNPOI _goal, ArrayList<KNPOI> _viaPois)
	{
		super();

		start = _start;
		goal = _goal;
		
		// viaPois 설정. null일 가능성 있음.
		if (_viaPois != null) {
			// The caller's list is kept by reference, not copied, so POIs later removed from
			// viaPois during a request also disappear from the caller's list.
			viaPois = _viaPois;
		}
		else {
			viaPois = null;
		}

		transId = null;
		routeRequested = false;
		routeFixPoint = 0;
		// The fast route option is the default until a caller sets rpOption.
		rpOption = KNNaviProperty.KNNaviRPOption.KNNaviRPOption_Fast;

		reqOrigin = KNRGRPContainer.KNRGRPContainerReqOrigin.KNRGRPContainerReqOrigin_Beehive;

		// A snapshot of the configured car type, carried in the Parcel.
		carType = KNSdkInstance.getInstance().getKNConfiguration().carType;
    
		startDataUsage = KNSdkInstance.getInstance().getKNTrafficStats().curUsage();
	}
	
	// goal 변경
	public void setGoal(KNPOI _goal) {
		if (goal != null) {
			goal = null;
		}
		goal = _goal;
	}

	// 경유핀을 첫 번째(index 0) 위치에 삽입합니다.
	public void insertViaPoiAtFirst(KNPOI viaPoi) {
		// The list is created lazily, because the constructor leaves viaPois null when no via list
		// was given.
		if (viaPois == null) viaPois = new ArrayList<KNPOI>();
		
		viaPois.add(0, viaPoi);
	}
	// 설정된 경유핀(미완주 포함 모두) 리스트를 삭제합니다.
	public void removeAllViaPois() {
		// Only empties the list; viaRemovedCnt is left as it is.
		if (viaPois != null) viaPois.clear();
	}

	public void reqRgrpUsingCurPos(boolean useGpsPos, boolean useLinkPos, boolean reqSecRgrp, RGRPContainerListener _listener)
	{
		// Every overload ends in the eight-argument reqRgrpUsingCurPos. Arguments not given
		// default to retry count 0, custom start angle -1 (none), s_word null and c_code -1.
		this.reqRgrpUsingCurPos(useGpsPos, useLinkPos, 0, reqSecRgrp, -1, null, -1, _listener);
	}

    public void reqRgrpUsingCurPos(boolean useGpsPos, boolean useLinkPos, boolean reqSecRgrp, String s_word, int c_code, RGRPContainerListener _listener)
    {
        this.reqRgrpUsingCurPos(useGpsPos, useLinkPos, 0, reqSecRgrp, -1, s_word, c_code, _listener);
    }

    public void reqRgrpUsingCurPos(int _retryCnt, RGRPContainerListener _listener)
	{
		// With both position flags false, the request starts from the start POI's own coordinates
		// instead of the GPS fix or a route link.
		this.reqRgrpUsingCurPos(false, false, 0, false, _retryCnt, null, -1, _listener);
	}

	public void reqRgrpUsingCurPos(boolean useGpsPos, boolean useLinkPos, RGRPContainerListener _listener)
	{
		this.reqRgrpUsingCurPos(useGpsPos, useLinkPos, 0, _listener);
	}

    public void reqRgrpUsingCurPos(boolean useGpsPos, boolean useLinkPos, String s_word, int c_code, RGRPContainerListener _listener)
    {
        this.reqRgrpUsingCurPos(useGpsPos, useLinkPos, 0, s_word, c_code, _listener);
    }
	
	public void reqRgrpUsingCurPos(boolean useGpsPos, boolean useLinkPos, int _retryCnt, RGRPContainerListener _listener)
	{
		this.reqRgrpUsingCurPos(useGpsPos, useLinkPos, _retryCnt, false, -1, null, -1, _listener);
	}

    public void reqRgrpUsingCurPos(boolean useGpsPos, boolean useLinkPos, int _retryCnt, String s_word, int c_code, RGRPContainerListener _listener)
    {
        this.reqRgrpUsingCurPos(useGpsPos, useLinkPos, _retryCnt, false, -1, s_word, c_code, _listener);
    }

	/**
	 * A reroute asked by the guidance manager; reason is the KNRouteChangeLogSt code it logs the
	 * request under. The listener hears the request's error, or null on success.
	 */
	public void reqRgrpUsingCurPos(boolean useGpsPos, boolean useLinkPos, int reason, final ReRouteListener listener)
	{
		// The ReRouteListener hears only the error; the join result and the two ids the route
		// listener would receive are dropped.
		this.reqRgrpUsingCurPos(useGpsPos, useLinkPos, (error, rgrpResult, rgrpId, pwd) -> listener.Completion(error));
	}

	/**
	 * The dynamic reroute onto the link the server proposed: the request names the place reached
	 * on it (s_word) and starts from the current link.
	 */
	public void reqRgrpUsingLink(long linkId, String s_word, boolean useGpsPos, boolean useLinkPos, int reason, final ReRouteListener listener, Bundle... details)
	{
		// Forwards s_word with c_code -1 through the overload that uses no retry count.
		this.reqRgrpUsingCurPos(useGpsPos, useLinkPos, s_word, -1, (error, rgrpResult, rgrpId, pwd) -> listener.Completion(error));
	}

	/** The route driven before a breakaway reroute, kept while the new route is joined. */
	public void setPrevRGRP(KNRGRP prev)
	{
		// Stored as it is; nothing in this file reads it back.
		rgrpPrev = prev;
	}

	public void reqRgrpUsingCurPos(boolean useGpsPos, boolean useLinkPos, int _retryCnt, boolean reqSecRgrp, int _customStartAngle, String s_word, int c_code, RGRPContainerListener _listener)
	{
		// The do/while(false) block lets the method leave with break, either when a request is
		// already pending or when building the JSON body fails.
		do {
			// Re-entry guard: a request is already pending, so this call sends nothing and never
			// calls the listener.
			if (routeRequested == true) break;
			DebugUtils.debug("reqRgrpUsingCurPos");
			routeRequested = true;

	
			// 1. GPS, mmInfo, currPosInRgrp 가져오기
			KNGPSData gpsData = KNSdkInstance.getInstance().getKNGPSManager().lastGpsData;
			
			// The GPS manager's last fix is read once here and used for the start position, its
			// name and its heading.
			boolean posTrust = gpsData.posTrust;
			routeRequestedWithValidPos = posTrust;


			// 변수 선언 및 초기화
			long startLinkId = -1;
			int networkVer = -1;
			int startAngle = -1;
			// A copy of the GPS point, so the set calls below change only this request's start and
			// not the GPS manager's data.
			Point startPos = new Point(gpsData.pos);
			int currLinkIdxInRgrp = -1;
			ArrayList<Long> tollInfos = null;
	
			if (rgrpPrimary != null)
			{
				// The start is taken a little ahead of the matched position, further ahead at
				// higher speed. With distFromS 5000 and a speed of 20, delta is 180 + 200 = 380,
				// so the link found is the one at distance 5380 on the route. This needs
				// mapMatchingPrimary to be non-null whenever rgrpPrimary is.
				int _distFromS = mapMatchingPrimary.distFromS;
				int velocity = mapMatchingPrimary.gpsData.speed * 10;
				int delta = 180 + velocity;
				currLinkIdxInRgrp = rgrpPrimary.linkIdxAfterDist(_distFromS + delta, mapMatchingPrimary.rgIdx);
			}

			// 3-1. 도로에 맵매칭된 위치로 요청할 때
			if (useLinkPos) {
				// If no link lies at the look-ahead distance, startPos stays at the GPS fix, and
				// startLinkId and networkVer stay -1.
				if (currLinkIdxInRgrp >= 0) {

					startLinkId = rgrpPrimary.links[currLinkIdxInRgrp].linkId;
					networkVer = rgrpPrimary.version;
					// The start point becomes the first polyline vertex of the look-ahead link,
					// and the route's network version is sent with the link id.
					startPos.set(rgrpPrimary.routePoly[rgrpPrimary.links[currLinkIdxInRgrp].startIdx].x, rgrpPrimary.routePoly[rgrpPrimary.links[currLinkIdxInRgrp].startIdx].y);
		
					int startIdx = rgrpPrimary.links[currLinkIdxInRgrp].startIdx;
					int nextIdx = startIdx + 1;
		
					// The heading is taken from the link's first segment, and only when a vertex
					// after startIdx exists; otherwise startAngle stays -1.
					if (rgrpPrimary.routePoly.length > nextIdx) {
						Point pt1 = rgrpPrimary.routePoly[startIdx];
						Point pt2 = rgrpPrimary.routePoly[nextIdx];
						startAngle = KNGeometry.GetAngle1(pt1.x, pt1.y, pt2.x, pt2.y);
					}
				}
			}
			// 3-2. GPS 위치로 요청할 때
			else {
				startPos.set(gpsData.pos.x, gpsData.pos.y);
			}
	

			// 4. 톨게이트 정보 요청
			if (mPastTollList == null) {
				// The past-toll list is cleared on every request; only the file-cache branch below
				// refills it.
				mPastTollList = new ArrayList<Long>();
			}
			mPastTollList.clear();
			// With a current route, the toll ids come from that route, walking back from the
			// look-ahead link. With a route but no look-ahead link, neither branch runs and no
			// toll_list is sent.
			if (rgrpPrimary != null && currLinkIdxInRgrp >= 0) {
				// rgrpPrimary가 존재하면 위와 같이 처리
				tollInfos = this.getTollInfos(currLinkIdxInRgrp);
			}
			else if (rgrpPrimary == null && currLinkIdxInRgrp == -1) {
				// rgrpPrimary가 존재하지 않으면 파일에 저장된 정보로 toll_list 생성/요청
				tollInfos = this.readLatestTollInfos();

				// The cached ids are also kept in mPastTollList, so a later writeLatestTollInfos
				// puts them ahead of the ids from the new route.
				if (tollInfos != null && tollInfos.size()> 0) {
					mPastTollList.addAll(tollInfos);
				}
			}


			// 5. JSON bodies
			JSONObject jsonBodies = new JSONObject();
	
			try {	
				JSONObject jsonStart = new JSONObject();

				// start (출발 정보) 설정
				if (useGpsPos == false && useLinkPos == false) {
					jsonStart.put("name", start.name);
					jsonStart.put("x", start.pos.x);
					jsonStart.put("y", start.pos.y);
					jsonStart.put("type", 0);
				}
				// GPS 기준 경로 요청시, reverse-geocoding으로 이름 설정. 
				else {
					// The name comes from reverse-geocoding the raw GPS fix, even when the
					// coordinates sent are a link's start vertex. A fixed fallback label is used
					// when the geocoder returns null.
					String nameStart = KNSdkInstance.getInstance().getKNReverseGeocoder().reverseGeocode(gpsData.pos, null);
					jsonStart.put("name", nameStart != null? nameStart : "현위치");
					jsonStart.put("x", startPos.x);
					jsonStart.put("y", startPos.y);
					jsonStart.put("type", 0);
				}

				// goal (도착지 정보)
				JSONObject jsonGoal = new JSONObject();

				jsonGoal.put("name", goal.name);
				jsonGoal.put("x", goal.pos.x);
				jsonGoal.put("y", goal.pos.y);
				// beehiveId outranks the goal's own POI id: type 2 with beehiveId, type 1 with
				// poiId, and type 0 with coordinates only.
				if (beehiveId != null) {
					jsonGoal.put("type", 2);
					jsonGoal.put("pos_id", beehiveId);
				}
				else if (goal.poiId != null) {
					jsonGoal.put("type", 1);
					jsonGoal.put("pos_id", goal.poiId);
				}
				else {
					jsonGoal.put("type", 0);
				}

				// start_opt / goal_opt
				JSONObject jsonStartOpt = new JSONObject();
				JSONObject jsonGoalOpt = new JSONObject();
		
				// The start heading is chosen in this order: an explicit custom angle, the
				// look-ahead link's angle in link mode, the GPS heading in GPS mode, and the GPS
				// heading when the fix is within 30 of the start POI. Otherwise -1 is sent. A
				// heading of exactly 0 counts as unknown. For example, with both flags false, a
				// GPS angle of 90 and a fix 20 from the start POI, 90 is sent.
				if (_customStartAngle != -1) {
					jsonStartOpt.put("angle", _customStartAngle);
				}
				else if (startAngle > 0 && useLinkPos == true) { // useLinkPos일 때만 진행방향 요청 적용
					jsonStartOpt.put("angle", startAngle);
				}
				else if(gpsData.angle > 0 && useGpsPos == true){
					jsonStartOpt.put("angle", gpsData.angle);
				}
				else if (start != null && gpsData.angle > 0 && KNGeometry.GetDistPtToPt(start.pos.x, start.pos.y, gpsData.pos.x, gpsData.pos.y) <= 30) {
					jsonStartOpt.put("angle", gpsData.angle);
				}
				else {
					jsonStartOpt.put("angle", -1);
				}
				// Speed and altitude are not supplied; -1 marks them as unset.
				jsonStartOpt.put("speed", -1);
				jsonStartOpt.put("altitude", -1);

				// Link Pos 사용시, road_type / slink_id / road_flag / facility_flag 설정
				if (useLinkPos && currLinkIdxInRgrp >= 0) {
					jsonStartOpt.put("road_type", rgrpPrimary.links[currLinkIdxInRgrp].roadType);
					jsonStartOpt.put("slink_id", startLinkId);
					if (rgrpPrimary.links[currLinkIdxInRgrp].roadType == 0 || rgrpPrimary.links[currLinkIdxInRgrp].roadType == 1) {
						jsonStartOpt.put("road_flag", 10);
					}
					else {
						jsonStartOpt.put("road_flag", 1);
					}
					jsonStartOpt.put("facility_flag", rgrpPrimary.getFacilityTypeWithLinkIdx(currLinkIdxInRgrp));

					// goal 의 정보는 마지막 링크를 기반으로 설정.
					if (rgrpPrimary.links[rgrpPrimary.linkCnt-1].roadType == 0 || rgrpPrimary.links[rgrpPrimary.linkCnt-1].roadType == 1) {
						jsonGoalOpt.put("road_flag", 10);
					}
					else {
						jsonGoalOpt.put("road_flag", 1);
					}
					jsonGoalOpt.put("facility_flag", rgrpPrimary.getFacilityTypeWithLinkIdx(rgrpPrimary.linkCnt-1));
				}
				// Link Pos 아닐 때,
				else {
					// Without a matched link, the start fields are sent as -1 and the goal keeps
					// road_flag 1.
					jsonStartOpt.put("road_type", -1);
					jsonStartOpt.put("slink_id", -1);
					jsonStartOpt.put("road_flag", -1);
					jsonStartOpt.put("facility_flag", -1);

					jsonGoalOpt.put("road_flag", 1);
					jsonGoalOpt.put("facility_flag", -1);
				}

	
				// via_list
				JSONArray jsonVias = null;
	
				// When viaPois is empty or null, the body has no via_list at all.
				if (viaPois != null && viaPois.size() > 0) {
					
					// 경유핀 중 끝나는 경유핀이 있다면 viaPois에서 제거합니다.
					// rgType이 1000번 대 이상일 경우 경유핀 끝남을 나타냅니다.
					if (rgrpPrimary != null) {
						// Each guidance point already passed (index below rgIdx) with rgType >=
						// 1000 and not yet counted for this route removes the first via POI. This
						// assumes viaPois is in the same order as the route's via points. The
						// removal changes the list for good, including a list passed in by the
						// caller.
						int passedCnt = 0;
						for (int idx = 0; idx < mapMatchingPrimary.rgIdx; idx++) {
							if (rgrpPrimary.rgs[idx].rgType >= 1000) {
								passedCnt++;
								if (passedCnt > viaRemovedCnt) viaPois.remove(0);
							}
						}
						// For example, with viaRemovedCnt 1 and two via markers passed, the second
						// marker gives passedCnt 2 > 1 and removes one POI, and viaRemovedCnt
						// becomes 2.
						viaRemovedCnt = Math.max(viaRemovedCnt, passedCnt);
					}
					
					// The removals above may have emptied the list, in which case no via_list is
					// sent.
					if (viaPois.size() > 0) {
						jsonVias = new JSONArray();
						for (KNPOI poi: viaPois) {
							JSONObject jsonViaPoi = new JSONObject();
							jsonViaPoi.put("x", poi.pos.x);
							jsonViaPoi.put("y", poi.pos.y);
							if (poi.rpFlag != null) {
								jsonViaPoi.put("rgflag", poi.rpFlag);
							}
							else {
								// A POI without an rpFlag is sent with an empty string, so the key
								// is present in every via entry.
								jsonViaPoi.put("rgflag", "");
							}
							jsonVias.put(jsonViaPoi);
						}
					}
				}
		
				// car_info
				JSONObject jsonCarInfo = new JSONObject();
            
				jsonCarInfo.put("type", KNSdkInstance.getInstance().getKNConfiguration().carType.getValue() + 1); // index of KNConfigurationCarType is 0 base
				jsonCarInfo.put("hipass", KNSdkInstance.getInstance().getKNConfiguration().useHipass ? 1 : 0);
				jsonCarInfo.put("weight",  -1);
				jsonCarInfo.put("length", -1);
				jsonCarInfo.put("width", -1);
				jsonCarInfo.put("height", -1);

				
				// jsonBodies
				jsonBodies.put("format", 1);
				jsonBodies.put("request", 2);
				jsonBodies.put("start", jsonStart);
				jsonBodies.put("end", jsonGoal);
				jsonBodies.put("priority", 5);
				jsonBodies.put("start_opt", jsonStartOpt);
				jsonBodies.put("goal_opt", jsonGoalOpt);
				// The None option is encoded by its sub value, and every other option by its main
				// value.
				jsonBodies.put("route_opt", rpOption == KNNaviProperty.KNNaviRPOption.KNNaviRPOption_None ? rpOption.getSubValue() : rpOption.getValue());
				jsonBodies.put("network_ver", networkVer);
				jsonBodies.put("multi_route", KNSdkInstance.getInstance().getKNConfiguration().useMultiRoute);
				jsonBodies.put("fuel_type", KNSdkInstance.getInstance().getKNConfiguration().gasType.getValue());
				jsonBodies.put("car_info", jsonCarInfo);
				// retry carries the attempt number: 0 on the first request, then 1 and 2 on the
				// retries started by fc 197 below.
				jsonBodies.put("retry", _retryCnt);
				jsonBodies.put("detail_info", reqSecRgrp);
            
				// s_word, c_code를 jsonBodies 추가
				this.c_code = c_code;
				this.s_word = s_word;
				jsonBodies.put("s_word", s_word);
				jsonBodies.put("c_code", c_code);
        
				// transId가 이미 있으면 jsonBodies 추가
				if (transId != null) {
					jsonBodies.put("trans_id", transId);
				}
						
                // viaPois를 이용해 만들어진 jsonVias가 유효한 값을 가지고 있을 경우, jsonBodies 추가
                if (jsonVias != null)
                {
					jsonBodies.put("via_list", jsonVias);
				}

				// 도착지 rpflag 추가
				if (goal.rpFlag != null) {
					jsonBodies.put("rpflag", goal.rpFlag);
				}
				else {
					jsonBodies.put("rgflag", "");
				}

				// 톨게이트 정보가 없으면 요청을 하지 않는다.
				if (tollInfos != null && tollInfos.size() > 0) {
					JSONArray jsonTollList = new JSONArray();

					for (Long id : tollInfos) jsonTollList.put(id);
					jsonBodies.put("toll_list", jsonTollList);

					DebugUtils.debug("reqRGRPUsingCurPos toll_list : " + jsonTollList.toString());
				}
			}
			catch (JSONException e) {
				// A JSON failure is reported with error C002, and the break skips the POST.
				DebugUtils.error(e);
				if (_listener != null) _listener.Completion(new KNError("C002", "Network Connection Failed"), KNRGRP.KNRGRPJoinResult.KNRGRPJoinResult_CantFindJoinPos, null, null);
				break;
			}
			
			// Final copies of the arguments are captured so the anonymous callback can replay the
			// same request on retry.
			final RGRPContainerListener listener = _listener;
			
			// 6. POST
			final KNRGRPContainer kNRGRPContainer = this;
            final int retryCnt = _retryCnt;
            final boolean retUseLinkPos = useLinkPos;
            final boolean retUseGpsPos = useGpsPos;
            final boolean retReqSecRgrp = reqSecRgrp;
            final int retCustomStartAngle = _customStartAngle;
            final String fs_word = s_word;
            final int fc_code = c_code;

            KNNetworkListener networkListener = new KNNetworkListener()
            {
                @Override
                public void Completion(final KNError error, Object object)
                {
					// Only errors whose code contains "E" end the request here, clearing the guard
					// and passing the error on. Any other error falls through, and the response
					// object is then parsed.
					if (error != null && (error.errorCode.contains("E")))
					{
						kNRGRPContainer.routeRequested = false;

						if (listener != null)
						{
							listener.Completion(error, KNRGRP.KNRGRPJoinResult.KNRGRPJoinResult_CantFindJoinPos, null, null);
                    	}
						return;
					}

                    // The cast needs the response object to be a JSONObject on every path that
                    // reaches this line.
                    JSONObject jsonData = (JSONObject)object;
                    
                    int fc = jsonData.optInt("fc");
                    // Server code 197 triggers a resend with the retry count raised by one, as
                    // long as the count is still below 2. Attempts 0 and 1 can each retry, so at
                    // most three requests are sent. The guard must be cleared first, or the nested
                    // call would stop at the re-entry check. The listener is not told about the
                    // retry.
                    if (fc == 197 && retryCnt < 2)
                    {
                        int nextRetryCnt = retryCnt + 1;
                        kNRGRPContainer.routeRequested = false;
                        kNRGRPContainer.reqRgrpUsingCurPos(retUseGpsPos, retUseLinkPos, nextRetryCnt, retReqSecRgrp, retCustomStartAngle, fs_word, fc_code, listener);
                        DebugUtils.debug("reqRgrpUsingCurPos retry!! - " + fc);

                        return;
                    }
    
                    boolean success = jsonData.optBoolean("success");
					// With no listener, a reply is only inspected for the retry case; nothing else
					// happens.
					if (listener == null)
					{
						return;
					}
					
					if (success == false)
					{
						kNRGRPContainer.routeRequested = false;

						DebugUtils.debug(jsonData.optString("msg"));

						// A network error object, when present, is passed on in preference to a
						// new C002 error built from the server's msg.
						listener.Completion(error != null ? error : new KNError("C002", jsonData.optString("msg")), KNRGRP.KNRGRPJoinResult.KNRGRPJoinResult_CantFindJoinPos, null, null);
                    
						return;
					}

					// On success the listener alone is notified; this callback does not install
					// routes and does not change routeRequested.
					listener.Completion(error, KNRGRP.KNRGRPJoinResult.KNRGRPJoinResult_CantFindJoinPos, null, null);
                }
            };

			// The body is posted to the gateway's routeplan URL; the reply arrives in
			// networkListener.
			new NetworkRequester(KNSdkInstance.getInstance().getApplicationContext()).requestData(KNGlobalDef.KNGetURlForGWServer("routeplan"), jsonBodies, networkListener);
			
		} while (false);
	}

	/**
	 * Swaps the two routes together with their matchers and rebuilds routeInfo. It returns false,
	 * changing nothing, when there is no secondary route. routeFixPoint is not touched.
	 */
	public boolean changeRoute(){
		boolean changed = false;
		
		if(rgrpSecondary != null){
			KNRGRP rgrp = rgrpPrimary;
			rgrpPrimary = rgrpSecondary;
			rgrpSecondary = rgrp;
			
			KNMapMatching mm = mapMatchingPrimary;
			mapMatchingPrimary = mapMatchingSecondary;
			mapMatchingSecondary = mm;
			
			setRouteInfo();
			
			changed = true;

		}
		
		return changed;
	}
	
	public void	prepareForNavi()
	{
		// Each route that is present builds its own send data.
		if (rgrpPrimary != null) rgrpPrimary.makeSndData();
		if (rgrpSecondary != null) rgrpSecondary.makeSndData();
	}
	
	
	public KNRGRPContainer.KNRGRPContainerMatchingResult doMapMatchingWithGps(KNGPSData gpsData)
	{
		KNRGRPContainer.KNRGRPContainerMatchingResult res = KNRGRPContainer.KNRGRPContainerMatchingResult.KNRGRPContainerMatchingResult_MatchingUnChanged;
		
		do {
			// Two-route branch: both matchers take every fix, so each stays current whichever
			// route ends up chosen.
			if (rgrpPrimary != null && rgrpSecondary != null)
			{
				// 다중 경로 상태에서의 처리
				{
					boolean mPrimary = mapMatchingPrimary.matchToLink(gpsData);
					boolean mSecondary = mapMatchingSecondary.matchToLink(gpsData);
		        
					// The result reports a matching change only for the primary route; a change on
					// the secondary route can still move the score below.
					if (mPrimary == true)
					{
						res = KNRGRPContainer.KNRGRPContainerMatchingResult.KNRGRPContainerMatchingResult_MatchingChanged;
					}
				
					if (mPrimary == true || mSecondary == true)
					{
						// -1: 해당 없음, 0: 다중 경로 구간 안, 1: 두 경로 모두 다중 경로 구간을 지남
						int sectionSt = -1;
					
						// sectionSt is 0 while either matcher lies inside its route's divergent
						// section, 1 once both are past it, and -1 while either is still before
						// it. This reads multiRouteSection.sec on both routes, which setRouteInfo
						// builds.
						if (mapMatchingPrimary.polyIdx >= rgrpPrimary.multiRouteSection.sec.from && mapMatchingPrimary.polyIdx <= rgrpPrimary.multiRouteSection.sec.to ||
						mapMatchingSecondary.polyIdx >= rgrpSecondary.multiRouteSection.sec.from && mapMatchingSecondary.polyIdx <= rgrpSecondary.multiRouteSection.sec.to)
						{
							sectionSt = 0;
						}
						else if (mapMatchingPrimary.polyIdx > rgrpPrimary.multiRouteSection.sec.to && mapMatchingSecondary.polyIdx > rgrpSecondary.multiRouteSection.sec.to)
						{
							sectionSt = 1;
						}
					
						if (sectionSt == 0)
						{
							if (mapMatchingPrimary.matchingSt != mapMatchingSecondary.matchingSt)
							{
								// If only one route is in breakaway, the score jumps to ±100,
								// which selects the other route at once below. If neither is in
								// breakaway, the trusted side gains 5 points.
								if (mapMatchingPrimary.matchingSt == KNMapMatching.KNMapMatchingSt.KNMapMatchingSt_Breakaway || mapMatchingPrimary.matchingSt == KNMapMatching.KNMapMatchingSt.KNMapMatchingSt_Breakawayed)
									routeFixPoint = -100; // Primary 이탈
								else if (mapMatchingSecondary.matchingSt == KNMapMatching.KNMapMatchingSt.KNMapMatchingSt_Breakaway || mapMatchingSecondary.matchingSt == KNMapMatching.KNMapMatchingSt.KNMapMatchingSt_Breakawayed)
									routeFixPoint = 100;
								else
								{
									if (mapMatchingPrimary.matchingSt == KNMapMatching.KNMapMatchingSt.KNMapMatchingSt_Trusted) routeFixPoint += 5;
									else if (mapMatchingSecondary.matchingSt == KNMapMatching.KNMapMatchingSt.KNMapMatchingSt_Trusted) routeFixPoint -= 5;
								}
							}
							else
							{
								// When both matchers are in the same state, the score moves by the
								// difference of their matched gaps. With a primary gap of 12 and a
								// secondary gap of 4, it drops by 8 per fix, and after three fixes
								// it is -24, which swaps the routes.
								routeFixPoint += mapMatchingSecondary.matchedDistGap - mapMatchingPrimary.matchedDistGap;
							}
						}
						else if (sectionSt == 1)
						{
							// Once both routes are past the section, a zero score becomes 100,
							// which keeps the primary route. Any other score is scaled by 100, so
							// its sign decides: -3 becomes -300 and selects the secondary route.
							if (routeFixPoint == 0) routeFixPoint += 100;
							else routeFixPoint *= 100;
						}
					
						if (sectionSt >= 0 && Math.abs(routeFixPoint) >= 100)
						{
							// A further divergent section exists: the winner is moved into primary
							// if needed, and the other route is joined onto it at that section's
							// link index, so both routes stay.
							if (rgrpPrimary.multiRouteSection.nextSecIdx >= 0)
							{
								if (routeFixPoint < 0)
								{
									KNRGRP rTemp = rgrpPrimary;
									KNMapMatching mTemp = mapMatchingPrimary;
									rgrpPrimary = rgrpSecondary;
									mapMatchingPrimary = mapMatchingSecondary;
									rgrpSecondary = rTemp;
									mapMatchingSecondary = mTemp;
								}
								rgrpSecondary.joinOldRGRP(rgrpPrimary, rgrpSecondary.multiRouteSection.nextSecIdx);
							}
							else
							{
								// No further divergence: the secondary route is promoted when it
								// won, and then the secondary slot is cleared, leaving a single
								// route.
								if (routeFixPoint < 0)
								{
									rgrpPrimary = null;
									mapMatchingPrimary = null;
									rgrpPrimary = rgrpSecondary;
									mapMatchingPrimary = mapMatchingSecondary;
								}
								rgrpSecondary = null;
								mapMatchingSecondary = null;
							}
						
							// The score restarts from 0, and routeInfo is rebuilt for the new
							// pairing.
							routeFixPoint = 0;
							setRouteInfo();

							res = KNRGRPContainer.KNRGRPContainerMatchingResult.KNRGRPContainerMatchingResult_RouteSelected;
						}
						else if (sectionSt >= 0 && routeFixPoint < -20)
						{
							// A lead of more than 20 for the secondary route swaps the roles, and
							// negating the score keeps it measured from the new primary route's
							// side.
							KNRGRP rTemp = rgrpPrimary;
							KNMapMatching mTemp = mapMatchingPrimary;
							rgrpPrimary = rgrpSecondary;
							mapMatchingPrimary = mapMatchingSecondary;
							rgrpSecondary = rTemp;
							mapMatchingSecondary = mTemp;
						
							routeFixPoint = -routeFixPoint;
							setRouteInfo();

							res = KNRGRPContainer.KNRGRPContainerMatchingResult.KNRGRPContainerMatchingResult_RouteChanged;
						}
					} // Primary 또는 Secondary 경로에서 맵매칭이 변경된다면.
				} // 다중 경로 처리
			}
			else
			{
				// Single-route branch; mapMatchingPrimary must exist here.
				if (mapMatchingPrimary.matchToLink(gpsData) == true)
				{
					res = KNRGRPContainer.KNRGRPContainerMatchingResult.KNRGRPContainerMatchingResult_MatchingChanged;
				}
			}
		} while (false);
		
		return res;
	}
	
	
	/**
	 * Installs one or two routes, with the faster one as primary, and builds fresh matchers and
	 * routeInfo for them. The returned result comes from joining rgrp1 when joinRgrp is set, and
	 * is CantFindJoinPos otherwise.
	 */
	public KNRGRP.KNRGRPJoinResult setFastRgrp(KNRGRP rgrp1, KNRGRP rgrp2, boolean joinRgrp)
	{
		KNRGRP.KNRGRPJoinResult res = KNRGRP.KNRGRPJoinResult.KNRGRPJoinResult_CantFindJoinPos;
		
		do {
			if (joinRgrp)
			{
				// Both new routes are joined onto the current primary route from index 0, which
				// requires rgrpPrimary to be non-null when joinRgrp is true.
				res = rgrp1.joinOldRGRP(rgrpPrimary, 0);

				if (rgrp2 != null)
				{
					rgrp2.joinOldRGRP(rgrpPrimary, 0);
				}
			}
			
			// 빠른 결과부터 사용한다
			if (rgrp2 == null)
			{
				rgrpPrimary = rgrp1;
				rgrpSecondary = null;
			}
			else
			{
				// Times are compared in whole minutes first, and distance settles a tie, with
				// rgrp1 winning on equal distance. For example, 605 s and 650 s are both 10
				// minutes, so the shorter route wins; 590 s and 605 s differ in minutes, so 590 s
				// wins.
				int totalMin1 = rgrp1.totalTime / 60;
				int totalMin2 = rgrp2.totalTime / 60;
				
				if (totalMin1 == totalMin2) rgrpPrimary = rgrp1.totalDist <= rgrp2.totalDist ? rgrp1 : rgrp2;
				else
				{
					rgrpPrimary = rgrp1.totalTime < rgrp2.totalTime ? rgrp1 : rgrp2;
				}

				// Whichever route was not chosen becomes the secondary.
				rgrpSecondary = rgrpPrimary != rgrp1 ? rgrp1 : rgrp2;
			}

			// New matchers start fresh on the new routes, so previous matching progress is not
			// carried over.
			mapMatchingPrimary = new KNMapMatching(rgrpPrimary);
			if (rgrpSecondary != null)
			{
				mapMatchingSecondary = new KNMapMatching(rgrpSecondary);
			}
			else
			{
				mapMatchingSecondary = null;
			}
			
			// A new route has no via points counted yet.
			viaRemovedCnt = 0;
			setRouteInfo();
		} while (false);
		
		return res;
	}
	
	
	/**
	 * Returns the shared routeInfo with the remaining distance, time and cost from the matched
	 * position. It needs setRouteInfo to have run first. For example, a totalDist of 12000 with
	 * distFromS 3500 leaves 8500. Cost subtracts the toll fares before the current guidance index.
	 */
	public KNRouteInfo routeInfo()
	{
		routeInfo.totalDist_primary = rgrpPrimary.totalDist - mapMatchingPrimary.distFromS;
		routeInfo.totalTime_primary = rgrpPrimary.remainTimeWithLinkIdx(mapMatchingPrimary.linkIdx, mapMatchingPrimary.distFromS);
		// 동적으로 계산해야 한다. (톨게이트를 넘어 간 경우 등등)
		routeInfo.totalCost_primary = rgrpPrimary.totalCost - rgrpPrimary.tollFareBeforeRgIdx(mapMatchingPrimary.rgIdx);

		if (rgrpSecondary != null)
		{
			routeInfo.totalDist_secondary = rgrpSecondary.totalDist - mapMatchingSecondary.distFromS;
			routeInfo.totalTime_secondary = rgrpSecondary.remainTimeWithLinkIdx(mapMatchingSecondary.linkIdx, mapMatchingSecondary.distFromS);
			routeInfo.totalCost_secondary = rgrpSecondary.totalCost - rgrpSecondary.tollFareBeforeRgIdx(mapMatchingSecondary.rgIdx);
		}
				
		return routeInfo;
	}
	
	
	public void setRouteInfo()
	{
		int i, j;
		
		// 1. routeInfo 초기화
		routeInfo = null;

		// A new KNRouteInfo is built each time; the fields below fill it in.
		routeInfo = new KNRouteInfo(rgrpPrimary, mapMatchingPrimary, rgrpSecondary, mapMatchingSecondary );

		// 2. route_primary / route_secondary / totalDist / totalTime / totalCost 설정
		Point[] routePolyPrimary = rgrpPrimary.routePoly;
		
		FloatPoly poly = new FloatPoly(routePolyPrimary);
		
		// Each polyline vertex takes the traffic state of the link it belongs to, moving to the
		// next link when the vertex index reaches the current link's endIdx. For example, if link
		// 0 has endIdx 3, vertices 0 to 2 take link 0's state and vertex 3 takes link 1's.
		byte[] infoPrimary = new byte[routePolyPrimary.length];
		int linkIdx = 0;
		
		for (i = 0; i < routePolyPrimary.length - 1; i++)
		{
			if (i >= rgrpPrimary.links[linkIdx].endIdx) linkIdx++;
			infoPrimary[i] = rgrpPrimary.links[linkIdx].trafficSt;
		}
		// The last vertex copies the one before it; Math.max keeps a one-point polyline at index
		// 0.
		infoPrimary[routePolyPrimary.length - 1] = infoPrimary[Math.max(routePolyPrimary.length - 2, 0)];
		
		if (routeInfo.route_primary != null) routeInfo.route_primary = null;
		routeInfo.route_primary = new KNMapDataRoute(poly, infoPrimary);
		// 2-1. route_primary.rgIdxes 설정
		if (rgrpPrimary.rgCnt > 2)
		{
			// The first and last guidance points are skipped, as are types 0 and 29. The array is
			// trimmed to the entries actually used, so rgCnt 6 gives at most four.
			int[] rgIdxes = new int[rgrpPrimary.rgCnt - 2];
			int rgIdxesCnt = 0;

			for (i = 1; i < rgrpPrimary.rgCnt - 1; i++)
			{
				if (rgrpPrimary.rgs[i].rgType == 0 || rgrpPrimary.rgs[i].rgType == 29) continue;
				rgIdxes[rgIdxesCnt++] = rgrpPrimary.links[rgrpPrimary.rgs[i].linkIdx].startIdx;
			}

			if (rgIdxesCnt > 0)
			{
				routeInfo.route_primary.rgIdxesCnt = rgIdxesCnt;
				int[] rgIdxes2 = new int[rgIdxesCnt];
				System.arraycopy(rgIdxes, 0, rgIdxes2, 0, rgIdxesCnt);

				routeInfo.route_primary.rgIdxes = rgIdxes2;
			}
		}
		
		// These are whole-route totals; routeInfo() later replaces them with the values remaining
		// from the matched position.
		routeInfo.totalDist_primary = rgrpPrimary.totalDist;
		routeInfo.totalTime_primary = rgrpPrimary.totalTime;
		routeInfo.totalCost_primary = rgrpPrimary.totalCost;

		// 2-2. route_primary.multiRouteInfos 설정
		if (rgrpPrimary.multiRouteSection != null) rgrpPrimary.multiRouteSection = null;

		// Both routes' multiRouteSection were cleared just above. They are recreated only in the
		// two-route branch below, so a single route keeps it null.
		Point[] routePolySecondary = null;
		byte[] infoSecondary = null;
		
		if (rgrpSecondary != null)
		{
			routePolySecondary = rgrpSecondary.routePoly;
			FloatPoly poly2 = new FloatPoly(routePolySecondary);

			infoSecondary = new byte[routePolySecondary.length];
			linkIdx = 0;

			for (i = 0; i < routePolySecondary.length - 1; i++)
			{
				if (i >= rgrpSecondary.links[linkIdx].endIdx) linkIdx++;
				infoSecondary[i] = rgrpSecondary.links[linkIdx].trafficSt;
			}
			infoSecondary[routePolySecondary.length - 1] = infoSecondary[Math.max(routePolySecondary.length - 2, 0)];

			if (routeInfo.route_secondary != null) routeInfo.route_secondary = null;
			routeInfo.route_secondary = new KNMapDataRoute(poly2, infoSecondary);
			routeInfo.totalDist_secondary = rgrpSecondary.totalDist;
			routeInfo.totalTime_secondary = rgrpSecondary.totalTime;
			routeInfo.totalCost_secondary = rgrpSecondary.totalCost;

			if (rgrpSecondary.multiRouteSection != null) rgrpSecondary.multiRouteSection = null;
		}
		else
		{
			// With one route, routes_primary holds just the main route, and the secondary totals
			// are -1.
			routeInfo.routes_primary = new ArrayList<KNMapDataRoute>();
			routeInfo.routes_primary.add(routeInfo.route_primary);

			routeInfo.route_secondary = null;
			routeInfo.routes_secondary = null;

			routeInfo.totalDist_secondary = -1;
			routeInfo.totalTime_secondary = -1;
			routeInfo.totalCost_secondary = -1;
		}

		if (routeInfo.start != null) routeInfo.start = null;

		// start가 없을 때 경로 시작점으로 설정
		if(start == null){
			// With no start POI, one is made at the route's first vertex and stored in the
			// container's start field, so later rebuilds reuse it.
			start = new KNPOI();
			start.pos.x = routePolyPrimary[0].x;
			start.pos.y = routePolyPrimary[0].y;

			// The name returned now is used at once. The callback may later replace it, but only
			// when it brings a name and routeInfo is not null.
			start.name = KNSdkInstance.getInstance().getKNReverseGeocoder().reverseGeocodeLastThreeWord(routePolyPrimary[0], new KNReverseGeocoderListener() {
				@Override
				public void completion(String name) {
					if (name != null && routeInfo != null) {
						start.name = name;
						routeInfo.start = start;
					}
				}
			});
		}
		routeInfo.start = start;
		routeInfo.goal = goal;
		if (viaPois != null)
		{
			// The same list object is shared with routeInfo, so later removals of passed via
			// points show through it.
			routeInfo.viaPois = viaPois;
		}

		// 3. POI Point 설정
		if (routeInfo.posCams != null) routeInfo.posCams = null;
		if (routeInfo.posSpeedCams != null) routeInfo.posSpeedCams = null;
		if (routeInfo.posMoveCams != null) routeInfo.posMoveCams = null;
		if (routeInfo.posInfoCams != null) routeInfo.posInfoCams = null;
		if (routeInfo.posHumps != null) routeInfo.posHumps = null;
		if (routeInfo.posUTurns != null) routeInfo.posUTurns = null;
		
		// The lists are built fresh and attached only when non-empty (see the end of this method),
		// so a kind with no entries stays null in routeInfo.
		ArrayList<IndexedIntPoint> posUTurns = new ArrayList<IndexedIntPoint>();

		ArrayList<IndexedIntPoint> posCams = new ArrayList<IndexedIntPoint>();
		ArrayList<IndexedIntPoint> posSpeedCams = new ArrayList<IndexedIntPoint>();
		ArrayList<IndexedIntPoint> posMoveCams = new ArrayList<IndexedIntPoint>();
		ArrayList<IndexedIntPoint> posInfoCams = new ArrayList<IndexedIntPoint>();
		ArrayList<IndexedIntPoint> posHumps = new ArrayList<IndexedIntPoint>();

		// 3-1. posUTurns	
		for (i = 0; i < rgrpPrimary.rgCnt; i++)
		{
			// Guidance types 3 and 23 are placed at the start vertex of their link, keyed by the
			// route distance at that vertex.
			if (rgrpPrimary.rgs[i].rgType == 3 || rgrpPrimary.rgs[i].rgType == 23)
			{
				IndexedIntPoint ip = new IndexedIntPoint(rgrpPrimary.routeDist[rgrpPrimary.links[rgrpPrimary.rgs[i].linkIdx].startIdx], routePolyPrimary[rgrpPrimary.links[rgrpPrimary.rgs[i].linkIdx].startIdx].x, routePolyPrimary[rgrpPrimary.links[rgrpPrimary.rgs[i].linkIdx].startIdx].y);
				posUTurns.add(ip);
			}
		}

		// 3-2. posCams / posSpeedCams / posMoveCams / posInfoCams / posHumps
		for (i = 0; i < rgrpPrimary.safetyRgCnt; i++)
		{
			// Safety codes are sorted into lists by value. Each entry is keyed by its distance
			// from the start and placed at its given position.
			int rgType = rgrpPrimary.safetyRgs[i].code;
			switch (rgType) {
				case 1082:
				case 1086:
				case 1092:
				case 1093:
					posSpeedCams.add(new IndexedIntPoint(rgrpPrimary.safetyRgs[i].distFromS, rgrpPrimary.safetyRgs[i].pos.x, rgrpPrimary.safetyRgs[i].pos.y));
					break;
				case 1084:
				case 1085:
				case 1088:
				case 1089:
				case 1090:
				case 1091:
				case 1094:
				case 1095:
					posCams.add(new IndexedIntPoint(rgrpPrimary.safetyRgs[i].distFromS, rgrpPrimary.safetyRgs[i].pos.x, rgrpPrimary.safetyRgs[i].pos.y));
					break;
				case 1081:
					posMoveCams.add(new IndexedIntPoint(rgrpPrimary.safetyRgs[i].distFromS, rgrpPrimary.safetyRgs[i].pos.x, rgrpPrimary.safetyRgs[i].pos.y));
					break;
				case 1083:
					posInfoCams.add(new IndexedIntPoint(rgrpPrimary.safetyRgs[i].distFromS, rgrpPrimary.safetyRgs[i].pos.x, rgrpPrimary.safetyRgs[i].pos.y));
					break;
				case 1006:
					posHumps.add(new IndexedIntPoint(rgrpPrimary.safetyRgs[i].distFromS, rgrpPrimary.safetyRgs[i].pos.x, rgrpPrimary.safetyRgs[i].pos.y));
					break;
				// A 1096 entry adds two speed-camera points: the section start, placed on the
				// route at startDistFromS, and the end at pos.
				case 1096:
				{
					// 구간 시작점과 끝점 모두 추가
					Point pt = rgrpPrimary.getPosWithDistFromS(rgrpPrimary.safetyRgs[i].startDistFromS);
					posSpeedCams.add(new IndexedIntPoint(rgrpPrimary.safetyRgs[i].startDistFromS, pt.x, pt.y));
					posSpeedCams.add(new IndexedIntPoint(rgrpPrimary.safetyRgs[i].distFromS, rgrpPrimary.safetyRgs[i].pos.x, rgrpPrimary.safetyRgs[i].pos.y));
				}
		        break;
		        default:
				{
				}
				break;
			}
		}

		// Entries from the secondary route join the same lists unless an entry of that list
		// already has exactly the same coordinates. The distances stored are along the secondary
		// route.
		if (rgrpSecondary != null) {
			// 3.1. posUTurns
			for (i = 0; i < rgrpSecondary.rgCnt; i++)
			{
				if (rgrpSecondary.rgs[i].rgType == 3 || rgrpSecondary.rgs[i].rgType == 23)
				{
					Point pt = routePolySecondary[rgrpSecondary.links[rgrpSecondary.rgs[i].linkIdx].startIdx];

					boolean posExisted = false;
					for (j = 0; j < posUTurns.size(); j++)
					{
						IndexedIntPoint up = posUTurns.get(j);
						if (up.x == pt.x && up.y == pt.y)
						{
							posExisted = true;
							break;
						}
					}

					if (posExisted == false)
					{
						IndexedIntPoint ip = new IndexedIntPoint(rgrpSecondary.routeDist[rgrpSecondary.links[rgrpSecondary.rgs[i].linkIdx].startIdx], routePolySecondary[rgrpSecondary.links[rgrpSecondary.rgs[i].linkIdx].startIdx].x, routePolySecondary[rgrpSecondary.links[rgrpSecondary.rgs[i].linkIdx].startIdx].y);
						posUTurns.add(ip);
					}
				}
			}

			// 3.2. posCams / posSpeedCams
			for (i = 0; i < rgrpSecondary.safetyRgCnt; i++)
			{
				Point pt = rgrpSecondary.safetyRgs[i].pos;

				boolean posExisted = false;
				int rgType = rgrpSecondary.safetyRgs[i].code;
				switch (rgType) {
					case 1082:
					case 1086:
					case 1092:
					case 1093:

						for (j = 0; j < posSpeedCams.size(); j++)
						{
							IndexedIntPoint up = posSpeedCams.get(j);
							if (up.x == pt.x && up.y == pt.y)
							{
								posExisted = true;
								break;
							}
						}

						if (posExisted == false)
						{
							posSpeedCams.add(new IndexedIntPoint(rgrpSecondary.safetyRgs[i].distFromS, rgrpSecondary.safetyRgs[i].pos.x, rgrpSecondary.safetyRgs[i].pos.y));
						}
						break;
					case 1084:
					case 1085:
					case 1088:
					case 1089:
					case 1090:
					case 1091:
					case 1094:
					case 1095:
						for (j = 0; j < posCams.size(); j++) {
							IndexedIntPoint up = posCams.get(j);
							if (up.x == pt.x && up.y == pt.y) {
								posExisted = true;
								break;
							}
						}

						if (posExisted == false) {
							posCams.add(new IndexedIntPoint(rgrpSecondary.safetyRgs[i].distFromS, rgrpSecondary.safetyRgs[i].pos.x, rgrpSecondary.safetyRgs[i].pos.y));
						}
						break;
					case 1081:

						for (j = 0; j < posMoveCams.size(); j++) {
							IndexedIntPoint up = posMoveCams.get(j);
							if (up.x == pt.x && up.y == pt.y) {
								posExisted = true;
								break;
							}
						}

						if (posExisted == false) {
							posMoveCams.add(new IndexedIntPoint(rgrpSecondary.safetyRgs[i].distFromS, rgrpSecondary.safetyRgs[i].pos.x, rgrpSecondary.safetyRgs[i].pos.y));
						}
						break;
					case 1083:
						for (j = 0; j < posInfoCams.size(); j++) {
							IndexedIntPoint up = posInfoCams.get(j);
							if (up.x == pt.x && up.y == pt.y) {
								posExisted = true;
								break;
							}
						}

						if (posExisted == false) {
							posInfoCams.add(new IndexedIntPoint(rgrpSecondary.safetyRgs[i].distFromS, rgrpSecondary.safetyRgs[i].pos.x, rgrpSecondary.safetyRgs[i].pos.y));
						}
						break;
					case 1006:
						for (j = 0; j < posHumps.size(); j++) {
							IndexedIntPoint up = posHumps.get(j);
							if (up.x == pt.x && up.y == pt.y) {
								posExisted = true;
								break;
							}
						}

						if (posExisted == false) {
							posHumps.add(new IndexedIntPoint(rgrpSecondary.safetyRgs[i].distFromS, rgrpSecondary.safetyRgs[i].pos.x, rgrpSecondary.safetyRgs[i].pos.y));
						}
						break;
					case 1096:

						// For 1096 only the end position is checked, and when it is new both the
						// start and the end are added.
						for (j = 0; j < posSpeedCams.size(); j++) {
							IndexedIntPoint up = posSpeedCams.get(j);
							if (up.x == pt.x && up.y == pt.y) {
								posExisted = true;
								break;
							}
						}

						if (posExisted == false) {
							Point pt2 = rgrpSecondary.getPosWithDistFromS(rgrpSecondary.safetyRgs[i].startDistFromS);
							posSpeedCams.add(new IndexedIntPoint(rgrpSecondary.safetyRgs[i].startDistFromS, pt2.x, pt2.y));
							posSpeedCams.add(new IndexedIntPoint(rgrpSecondary.safetyRgs[i].distFromS, rgrpSecondary.safetyRgs[i].pos.x, rgrpSecondary.safetyRgs[i].pos.y));
						}
						break;
					default:
					{
					}
						break;
				}
			}

			// 4. route_primary / route_secondary 설정
			// 4-1. multiRouteSection 생성
			int minLinkCnt = Math.min(rgrpPrimary.linkCnt, rgrpSecondary.linkCnt);

			// 앞쪽에서부터 같은 링크 수
			int mrsHeadCnt = minLinkCnt;
			// Counts the equal link ids from the front of both routes. For example, primary
			// [A,B,C,D,E] and secondary [A,B,X,D,E] share a head of 2 and a tail of 2.
			for (i = 0; i < minLinkCnt; i++)
			{
				if (rgrpPrimary.links[i].linkId != rgrpSecondary.links[i].linkId)
				{
					mrsHeadCnt = i;
					break;
				}
			}

			// 뒤쪽에서부터 같은 링크 수
			int mrsTailCnt = minLinkCnt;
			// Counts the equal link ids from the back, up to the shorter link count.
			for (i = 0; i < minLinkCnt; i++)
			{
				if (rgrpPrimary.links[rgrpPrimary.linkCnt - 1 - i].linkId != rgrpSecondary.links[rgrpSecondary.linkCnt - 1 - i].linkId)
				{
					mrsTailCnt = i;
					break;
				}
			}

			// In the example above both sections are (2, 2), the one link that differs. For
			// identical routes, from is greater than to.
			IntSection mrsPSection = new IntSection(mrsHeadCnt, rgrpPrimary.linkCnt - 1 - mrsTailCnt);
			IntSection mrsSSection = new IntSection(mrsHeadCnt, rgrpSecondary.linkCnt - 1 - mrsTailCnt);

			ArrayList<Bundle> multiRouteSet = new ArrayList<Bundle>();
			boolean diffSection = true;
		
			int mrsPLinkIdx = mrsPSection.from;
			int mrsSLinkIdx = mrsSSection.from;

			// Walks the primary links of the divergent span plus one link past it. While the
			// routes differ it looks further along the secondary route for the same link id, and
			// each such rejoin closes one divergent pair as a Bundle record. diffSection false
			// means the routes currently share links, so both indexes advance together until the
			// ids split again.
			for (i = mrsPSection.from; i <= mrsPSection.to + 1 && i < rgrpPrimary.linkCnt; i++) {
				int nextSLinkIdx;
				if (diffSection == false) {
					mrsPLinkIdx++;
					nextSLinkIdx = mrsSLinkIdx + 1;

					diffSection = rgrpPrimary.links[mrsPLinkIdx].linkId != rgrpSecondary.links[nextSLinkIdx].linkId;
				}
				else {
					nextSLinkIdx = mrsSLinkIdx;
				}

				boolean matched = false;
			
				if (diffSection == true) {
					// Searches the secondary route after the divergence start, up to the end of
					// its divergent span, for the current primary link.
					for (j = nextSLinkIdx + 1; j <= mrsSSection.to && j < rgrpSecondary.linkCnt; j++) {
						if (rgrpPrimary.links[i].linkId == rgrpSecondary.links[j].linkId) {
							Bundle multiRouteBundle = new Bundle(); 
						
							// A pair runs from the divergence start link to the link before the
							// rejoin on each route. Its marker point sits 50 along the route from
							// the section's first vertex.
							IntSection secP = new IntSection(rgrpPrimary.links[mrsPLinkIdx].startIdx, rgrpPrimary.links[i - 1].endIdx);
							Point posP = rgrpPrimary.getPosWithDistFromS(rgrpPrimary.routeDist[secP.from] + 50);
							int distP = rgrpPrimary.routeDist[secP.to] - rgrpPrimary.routeDist[secP.from];
							int timeP = rgrpPrimary.getSectionTimeFromLinkIdx(mrsPLinkIdx, i - 1);
							int costP = rgrpPrimary.getSectionCostFromLinkIdx(mrsPLinkIdx, i - 1);
							int rgImgIdxP = KNRGRP.GetRgImgIdxWithRgType(rgrpPrimary.getRgCodeWithLinkIdx(mrsPLinkIdx));
						
							IntSection secS = new IntSection(rgrpSecondary.links[nextSLinkIdx].startIdx, rgrpSecondary.links[j - 1].endIdx);
							Point posS = rgrpSecondary.getPosWithDistFromS(rgrpSecondary.routeDist[secS.from] + 50);
							int distS = rgrpSecondary.routeDist[secS.to] - rgrpSecondary.routeDist[secS.from];
							int timeS = rgrpSecondary.getSectionTimeFromLinkIdx(nextSLinkIdx, j - 1);
							int costS = rgrpSecondary.getSectionCostFromLinkIdx(nextSLinkIdx, j - 1);
							int rgImgIdxS = KNRGRP.GetRgImgIdxWithRgType(rgrpSecondary.getRgCodeWithLinkIdx(nextSLinkIdx));

							multiRouteBundle.putInt("p_link_idx", mrsPLinkIdx);
							multiRouteBundle.putInt("p_sec_from", secP.from);
							multiRouteBundle.putInt("p_sec_to", secP.to);
							multiRouteBundle.putInt("p_pos_x", posP.x);
							multiRouteBundle.putInt("p_pos_y", posP.y);
							multiRouteBundle.putInt("p_sec_dist", distP);
							multiRouteBundle.putInt("p_sec_cost", costP);
							multiRouteBundle.putInt("p_sec_time", timeP);
							multiRouteBundle.putInt("p_rg_img_idx", rgImgIdxP);

							multiRouteBundle.putInt("s_link_idx", nextSLinkIdx);
							multiRouteBundle.putInt("s_sec_from", secS.from);
							multiRouteBundle.putInt("s_sec_to", secS.to);
							multiRouteBundle.putInt("s_pos_x", posS.x);
							multiRouteBundle.putInt("s_pos_y", posS.y);
							multiRouteBundle.putInt("s_sec_dist", distS);
							multiRouteBundle.putInt("s_sec_cost", costS);
							multiRouteBundle.putInt("s_sec_time", timeS);
							multiRouteBundle.putInt("s_rg_img_idx", rgImgIdxS);

							multiRouteSet.add(multiRouteBundle);

							// Both indexes now point at the shared link where the routes rejoin.
							diffSection = false;
							mrsPLinkIdx = i;
							mrsSLinkIdx = j;
							matched = true;
							break;
						}
					}
				}

				if (matched == false) {
					// Without a rejoin, the secondary index stays where this step began.
					mrsSLinkIdx = nextSLinkIdx;
				}
			}
	
			// A divergence still open at the end of the walk is closed at the last links of the
			// two divergent spans.
			if (diffSection == true) {
				IntSection secP = new IntSection(rgrpPrimary.links[mrsPLinkIdx].startIdx, rgrpPrimary.links[mrsPSection.to].endIdx);
				Point posP = rgrpPrimary.getPosWithDistFromS(rgrpPrimary.routeDist[secP.from] + 50);
				int distP = rgrpPrimary.routeDist[secP.to] - rgrpPrimary.routeDist[secP.from];
				int timeP = rgrpPrimary.getSectionTimeFromLinkIdx(mrsPLinkIdx, mrsPSection.to);
				int costP = rgrpPrimary.getSectionCostFromLinkIdx(mrsPLinkIdx, mrsPSection.to);
				int rgImgIdxP = KNRGRP.GetRgImgIdxWithRgType(rgrpPrimary.getRgCodeWithLinkIdx(mrsPLinkIdx));
			
				IntSection secS = new IntSection(rgrpSecondary.links[mrsSLinkIdx].startIdx, rgrpSecondary.links[mrsSSection.to].endIdx);
				Point posS = rgrpSecondary.getPosWithDistFromS(rgrpSecondary.routeDist[secS.from] + 50);
				int distS = rgrpSecondary.routeDist[secS.to] - rgrpSecondary.routeDist[secS.from];
				int timeS = rgrpSecondary.getSectionTimeFromLinkIdx(mrsSLinkIdx, mrsSSection.to);
				int costS = rgrpSecondary.getSectionCostFromLinkIdx(mrsSLinkIdx, mrsSSection.to);
				int rgImgIdxS = KNRGRP.GetRgImgIdxWithRgType(rgrpSecondary.getRgCodeWithLinkIdx(mrsSLinkIdx));

				Bundle multiRouteBundle = new Bundle();

				multiRouteBundle.putInt("p_link_idx", mrsPLinkIdx);
				multiRouteBundle.putInt("p_sec_from", secP.from);
				multiRouteBundle.putInt("p_sec_to", secP.to);
				multiRouteBundle.putInt("p_pos_x", posP.x);
				multiRouteBundle.putInt("p_pos_y", posP.y);
				multiRouteBundle.putInt("p_sec_dist", distP);
				multiRouteBundle.putInt("p_sec_cost", costP);
				multiRouteBundle.putInt("p_sec_time", timeP);
				multiRouteBundle.putInt("p_rg_img_idx", rgImgIdxP);

				multiRouteBundle.putInt("s_link_idx", mrsSLinkIdx);
				multiRouteBundle.putInt("s_sec_from", secS.from);
				multiRouteBundle.putInt("s_sec_to", secS.to);
				multiRouteBundle.putInt("s_pos_x", posS.x);
				multiRouteBundle.putInt("s_pos_y", posS.y);
				multiRouteBundle.putInt("s_sec_dist", distS);
				multiRouteBundle.putInt("s_sec_cost", costS);
				multiRouteBundle.putInt("s_sec_time", timeS);
				multiRouteBundle.putInt("s_rg_img_idx", rgImgIdxS);

				multiRouteSet.add(multiRouteBundle);
			}

			// multiRouteSection is filled from the first pair. The second pair's link index minus
			// one becomes nextSecIdx, which doMapMatchingWithGps uses to join the routes later.
			// For example, a second pair at link 14 gives nextSecIdx 13.
			rgrpPrimary.createMultiRouteSection();
			rgrpSecondary.createMultiRouteSection();
		
			// route_primary.multiRouteInfos / route_secondary.multiRouteInfos 설정
			ArrayList<MapDataRoute_MultiRouteInfo> routePrimaryInfos = new ArrayList<MapDataRoute_MultiRouteInfo>();
			ArrayList<MapDataRoute_MultiRouteInfo> routeSecondaryInfos = new ArrayList<MapDataRoute_MultiRouteInfo>();
		
			for (i = 0; i < multiRouteSet.size(); i++)
			{		
				Bundle multiRouteBundle = multiRouteSet.get(i);
				
				// Primary
				int pLinkIdx = multiRouteBundle.getInt("p_link_idx");
				IntSection secP = new IntSection(multiRouteBundle.getInt("p_sec_from"), multiRouteBundle.getInt("p_sec_to"));
				Point posP = new Point(multiRouteBundle.getInt("p_pos_x"), multiRouteBundle.getInt("p_pos_y"));
				int distP = multiRouteBundle.getInt("p_sec_dist");
				int timeP = multiRouteBundle.getInt("p_sec_time");
				int costP = multiRouteBundle.getInt("p_sec_cost");
				int rgImgIdxP = multiRouteBundle.getInt("p_rg_img_idx");

				// Secondary
				int sLinkIdx = multiRouteBundle.getInt("s_link_idx");
				IntSection secS = new IntSection(multiRouteBundle.getInt("s_sec_from"), multiRouteBundle.getInt("s_sec_to"));
				Point posS = new Point(multiRouteBundle.getInt("s_pos_x"), multiRouteBundle.getInt("s_pos_y"));
				int distS = multiRouteBundle.getInt("s_sec_dist");
				int timeS = multiRouteBundle.getInt("s_sec_time");
				int costS = multiRouteBundle.getInt("s_sec_cost");
				int rgImgIdxS = multiRouteBundle.getInt("s_rg_img_idx");

				Point startPosP = routePolyPrimary[rgrpPrimary.links[pLinkIdx].startIdx];

				// The heading into the first link of the section is taken from the previous
				// vertex; it stays 0 when the section starts at vertex 0.
				int angle = 0;
				if (rgrpPrimary.links[pLinkIdx].startIdx > 0)
					angle = KNGeometry.GetAngle2(routePolyPrimary[rgrpPrimary.links[pLinkIdx].startIdx - 1], startPosP);

				if (i == 0) {
					rgrpPrimary.multiRouteSection.nextSecIdx = -1;
					rgrpPrimary.multiRouteSection.sec = secP;
					rgrpPrimary.multiRouteSection.dist = distP;
					rgrpPrimary.multiRouteSection.time = timeP;
					rgrpPrimary.multiRouteSection.cost = costP;
					rgrpPrimary.multiRouteSection.secAngle = angle;
				
					// The box starts at the section's last vertex and grows over the vertices
					// before it, so it covers every vertex of the section.
					MBR mbr = new MBR();
					mbr.minX = routePolyPrimary[secP.to].x;
					mbr.minY = routePolyPrimary[secP.to].y;
					mbr.maxX = routePolyPrimary[secP.to].x;
					mbr.maxY = routePolyPrimary[secP.to].y;
				
					for (j = secP.from; j < secP.to; j++)
					{
						mbr.minX = Math.min(mbr.minX, routePolyPrimary[j].x);
						mbr.minY = Math.min(mbr.minY, routePolyPrimary[j].y);
						mbr.maxX = Math.max(mbr.maxX, routePolyPrimary[j].x);
						mbr.maxY = Math.max(mbr.maxY, routePolyPrimary[j].y);
					}
				
					rgrpPrimary.multiRouteSection.mbr = mbr;
				}
				else if (i == 1) {
					rgrpPrimary.multiRouteSection.nextSecIdx = pLinkIdx - 1;
				}

				// The differences are the primary's value minus the secondary's value. The time
				// difference stays in seconds, as the map drawer turns it into minutes.
				MapDataRoute_MultiRouteInfo pInfo = new MapDataRoute_MultiRouteInfo(secP, posP, posS, startPosP, angle, rgImgIdxP, distP - distS, timeP - timeS, costP - costS);
				routePrimaryInfos.add(pInfo);
				
				if (i == 0) {
					rgrpSecondary.multiRouteSection.nextSecIdx = -1;
					rgrpSecondary.multiRouteSection.sec = secS;
					rgrpSecondary.multiRouteSection.dist = distS;
					rgrpSecondary.multiRouteSection.time = timeS;
					rgrpSecondary.multiRouteSection.cost = costS;
					rgrpSecondary.multiRouteSection.secAngle = angle;

					MBR mbr = new MBR();
					mbr.minX = routePolySecondary[secS.to].x;
					mbr.minY = routePolySecondary[secS.to].y;
					mbr.maxX = routePolySecondary[secS.to].x;
					mbr.maxY = routePolySecondary[secS.to].y;

					for (j = secS.from; j < secS.to; j++)
					{
						mbr.minX = Math.min(mbr.minX, routePolySecondary[j].x);
						mbr.minY = Math.min(mbr.minY, routePolySecondary[j].y);
						mbr.maxX = Math.max(mbr.maxX, routePolySecondary[j].x);
						mbr.maxY = Math.max(mbr.maxY, routePolySecondary[j].y);
					}

					rgrpSecondary.multiRouteSection.mbr = mbr;
				}
				else if (i == 1) {
					rgrpSecondary.multiRouteSection.nextSecIdx = sLinkIdx - 1;
				}
				
				// The secondary info uses the opposite differences, and the primary's start point
				// and angle.
				MapDataRoute_MultiRouteInfo sInfo = new MapDataRoute_MultiRouteInfo(secS, posS, posP, startPosP, angle, rgImgIdxS, distS - distP, timeS - timeP, costS - costP);
				routeSecondaryInfos.add(sInfo);
			}
			
			routeInfo.route_primary.multiRouteInfos = routePrimaryInfos;
			
			// Each route list starts with its own full route, followed by each divergent piece of
			// the other route as a separate route without traffic info. Each view can so draw the
			// alternative sections next to its route.
			ArrayList<KNMapDataRoute> rp = new ArrayList<KNMapDataRoute>();
			rp.add(routeInfo.route_primary);

			Iterator<MapDataRoute_MultiRouteInfo> iterator = routeSecondaryInfos.iterator();
			while (iterator.hasNext()) {
				MapDataRoute_MultiRouteInfo msInfo = iterator.next();
				
				// The count is inclusive, so a section from 40 to 55 takes 16 points.
				FloatPoly poly3 = new FloatPoly(routeInfo.route_secondary.route.points, msInfo.section.from, msInfo.section.to - msInfo.section.from + 1);
				KNMapDataRoute msRoute = new KNMapDataRoute(poly3, null);
				msRoute.multiRouteInfos = new ArrayList<MapDataRoute_MultiRouteInfo>();
				msRoute.multiRouteInfos.add(msInfo);
				
				rp.add(msRoute);
			}
			
			routeInfo.routes_primary = rp;

			routeInfo.route_secondary.multiRouteInfos = routeSecondaryInfos;
			
			ArrayList<KNMapDataRoute> rs = new ArrayList<KNMapDataRoute>();
			rs.add(routeInfo.route_secondary);

			iterator = routePrimaryInfos.iterator();
			while (iterator.hasNext()) {
				MapDataRoute_MultiRouteInfo mpInfo = iterator.next();
				
				FloatPoly poly4 = new FloatPoly(routeInfo.route_primary.route.points, mpInfo.section.from, mpInfo.section.to - mpInfo.section.from + 1);
				KNMapDataRoute mpRoute = new KNMapDataRoute(poly4, null);
				mpRoute.multiRouteInfos = new ArrayList<MapDataRoute_MultiRouteInfo>();
				mpRoute.multiRouteInfos.add(mpInfo);
				
				rs.add(mpRoute);
			}
			
			routeInfo.routes_secondary = rs;
		}

		// Only lists with entries are attached, so routeInfo keeps null for the others.
		if (posUTurns.size() > 0) routeInfo.posUTurns = posUTurns;
		if (posCams.size() > 0) routeInfo.posCams = posCams;
		if (posSpeedCams.size() > 0) routeInfo.posSpeedCams = posSpeedCams;
		if (posMoveCams.size() > 0) routeInfo.posMoveCams = posMoveCams;
		if (posInfoCams.size() > 0) routeInfo.posInfoCams = posInfoCams;
		if (posHumps.size() > 0) routeInfo.posHumps = posHumps;
	}
	
	/**
	 * 실시간 톨게이트 id 처리
	 */
	// 해당 링크의 Toll Id리스트를 반환
	public ArrayList<Long> getTollInfos(int idxInRgrp) {
		// Returns null when the given link's road type is 2 or more. Otherwise it walks back from
		// that link and collects the ids of facility type 5 links in route order, stopping at the
		// first link of road type 2 or more and placing -1 in front. For example, road types
		// [3,0,0,0] with a toll at link 2 and index 3 give [-1, id2]. A walk that reaches link 0
		// adds no -1.
		DebugUtils.debug("tollcache - getTollInfos!! - " + idxInRgrp);
		ArrayList<Long> tollInfo = null;

		// 해당 링크의 roadType이 2 미만일 경우
		if (rgrpPrimary.links[idxInRgrp].roadType < 2) {
			tollInfo = new ArrayList<Long>();

			for (int i = idxInRgrp; i >= 0; i--) {
				// roadType이 2 이상인 링크를 만나면 -1을 넣고 종료, facilityType이 Toll(5)인 Link의 Id 추가
				if (rgrpPrimary.links[i].roadType >= 2) {
					DebugUtils.debug("tollcache - tollInfo.add(-1)");
					tollInfo.add(0, (long)-1);
					break;
				} else if (rgrpPrimary.links[i].facilityType == 5) {
					DebugUtils.debug("tollcache - tollInfo.add(" + rgrpPrimary.links[i].linkId + ")");
					tollInfo.add(0, rgrpPrimary.links[i].linkId);
				}
			}
		}

		// 디버깅 전용
		if (tollInfo == null) {
			DebugUtils.debug("tollcache - tollInfo is null");
		}
		else {
			DebugUtils.debug("tollcache - " + tollInfo.toString());
		}

		return tollInfo;
	}

	// 마지막 toll정보를 파일에 저장
	public void writeLatestTollInfos() {
		// Uses the link at the matched distance, without the look-ahead. If getTollInfos returns
		// null for it, nothing is written, even when past tolls exist. The file holds a timestamp
		// long in milliseconds, x and y ints, a count int and that many longs, and each write
		// replaces the file.
		DebugUtils.debug("tollcache - writeLastestTollInfos!!");

		if (rgrpPrimary == null || mapMatchingPrimary == null) return;

		// 기존에 지난 톨게이트 정보와 함께 저장.
		int linkIdx = rgrpPrimary.linkIdxAfterDist(mapMatchingPrimary.distFromS, mapMatchingPrimary.rgIdx);
		if (linkIdx < 0) return;

		ArrayList<Long> toll_list = new ArrayList<Long>();
		if (mPastTollList != null && mPastTollList.size() > 0) {
			toll_list.addAll(mPastTollList);
		}

		ArrayList<Long> list = this.getTollInfos(linkIdx);
		if (list != null) {
			toll_list.addAll(list);
		}
		else {
			toll_list = null;
		}

		// 저장할 toll 정보가 없으면 저장하지 않는다.
		if (toll_list == null || toll_list.size() == 0) return;

		boolean isSucceed = true;
		String filePath = KNGlobalDef.KNGetSDKDefaultDirPath() + "toll_infos.dat";

		try {
			KNBytesWriter bw = new KNBytesWriter();

			// 날짜 정보
			Long time = Calendar.getInstance(Locale.KOREA).getTimeInMillis();
			bw.writeLong(time.longValue());

			// 현재 GPS 위치 정보
			bw.writeInt(mapMatchingPrimary.matchedGpsData.pos.x);
			bw.writeInt(mapMatchingPrimary.matchedGpsData.pos.y);

			// toll id 정보(size & toll ids)
			bw.writeInt(toll_list.size());
			for (Long tollId : toll_list) {
				bw.writeLong(tollId.longValue());
			}

			FileOutputStream fileOutputStream = new FileOutputStream(new File(filePath));
			fileOutputStream.write(bw.getBytes());
			fileOutputStream.close();
		} catch (FileNotFoundException e) {
			DebugUtils.error(e);
			isSucceed = false;
		} catch (IOException e) {
			DebugUtils.error(e);
			isSucceed = false;
		}

		// error가 발생한 경우 파일을 지운다.
		if (isSucceed == false) FileUtils.deleteFileAtPath(filePath);
	}

	public ArrayList<Long> readLatestTollInfos() {
		// Reads the cache in the same order writeLatestTollInfos writes it. A file older than one
		// day, or written more than 2000 from the current GPS fix, or unreadable, is deleted and
		// gives null. A valid file with a count of 0 also gives null, but the file is kept.
		DebugUtils.debug("tollcache - readLatestTollInfos!!");
		ArrayList<Long> list = null;
		boolean isValid = true;
		String filePath = KNGlobalDef.KNGetSDKDefaultDirPath() + "toll_infos.dat";

		if (FileUtils.fileExistsAtPath(filePath)) {
			try {
				FileInputStream fileInputStream = new FileInputStream(new File(filePath));
				byte[] bytes = new byte[fileInputStream.available()];
				fileInputStream.read(bytes);
				fileInputStream.close();

				KNBytesReader br = new KNBytesReader(bytes);

				Long time = br.readLong();
				Point pos = new Point(br.readInt(), br.readInt());
				
				int tollCount = br.readInt();
				if (tollCount > 0) {
					list = new ArrayList<Long>();
					for (int i=0; i<tollCount; i++) {
						list.add(br.readLong());
					}
				}

				// 디버깅 전용
				DebugUtils.debug("tollcache - date : " + time + ", pos : " + pos.x + ", " + pos.y + ", tollInfo : " + ((list != null)? list.toString() : "null"));

				// 날짜 체크(하루가 지난 경우 무효 처리)
				Calendar cal = Calendar.getInstance(Locale.KOREA);
				cal.add(Calendar.DAY_OF_MONTH, -1);
				// The stored time is compared with the current time minus one calendar day.
				if (time < cal.getTimeInMillis()) {
					DebugUtils.debug("tollcache - 시간 지났음");
					isValid = false;
				}

				// 거리 체크(2km 이상 차이나는 경우 무효 처리)
				Point posNow = KNSdkInstance.getInstance().getKNGPSManager().lastGpsData.pos;
				if (KNGeometry.GetDistPtToPt1(posNow, pos) > 2000) {
					DebugUtils.debug("tollcache - 거리 지났음 : " + KNGeometry.GetDistPtToPt1(posNow, pos));
					isValid = false;
				}
			} catch (FileNotFoundException e) {
				DebugUtils.error(e);
				isValid = false;
			} catch (IOException e) {
				DebugUtils.error(e);
				isValid = false;
			}
		}
		else {
			DebugUtils.debug("tollcache - readLatestTollInfos : file null");
		}

		// 유효성 체크 : 기간, 거리가 지난 경우 null 리턴, 지우기
		if (isValid == false) {
			FileUtils.deleteFileAtPath(filePath);
			list = null;
		}

		return list;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the Parcel constructor exactly. Each nullable object is
		// preceded by a 1 or 0 presence flag, the rpOption sub value is written only for None, and
		// mPastTollList is written as a count followed by longs. reqOrigin, carType and rpOption
		// must be non-null.
		dest.writeInt(reqOrigin.getValue());
		dest.writeInt(carType.getValue());
		dest.writeString(transId);

		dest.writeString(title);
		dest.writeString(bannerImgUrl);
		dest.writeString(bannerLinkUrl);
        dest.writeString(launch_scheme);

		dest.writeString(beehiveId);
		
		if (rgrpPrimary == null) dest.writeInt(0);
		else {
			dest.writeInt(1);
			dest.writeParcelable(rgrpPrimary, flags);
		}
		if (rgrpSecondary == null) dest.writeInt(0);
		else {
			dest.writeInt(1);
			dest.writeParcelable(rgrpSecondary, flags);
		}
		if (mapMatchingPrimary == null) dest.writeInt(0);
		else {
			dest.writeInt(1);
			dest.writeParcelable(mapMatchingPrimary, flags);
		}
		if (mapMatchingSecondary == null) dest.writeInt(0);
		else {
			dest.writeInt(1);
			dest.writeParcelable(mapMatchingSecondary, flags);
		}
		if (routeInfo == null) dest.writeInt(0);
		else {
			dest.writeInt(1);
			dest.writeParcelable(routeInfo, flags);
		}
		dest.writeInt(routeRequested == true ? 1 : 0);
		dest.writeInt(inMultiRoute == true ? 1 : 0);
		dest.writeInt(routeRequestedWithValidPos == true ? 1 : 0);
		dest.writeInt(rpOption.getValue());
		if (rpOption == KNNaviProperty.KNNaviRPOption.KNNaviRPOption_None) dest.writeInt(rpOption.getSubValue());
		
		if (start == null) dest.writeInt(0);
		else {
			dest.writeInt(1);
			dest.writeParcelable(start, flags);
		}
		if (goal == null) dest.writeInt(0);
		else {
			dest.writeInt(1);
			dest.writeParcelable(goal, flags);
		}
		
		if (viaPois == null) dest.writeInt(0);
		else {
			dest.writeInt(1);
			dest.writeTypedList(viaPois);
		}
		dest.writeInt(retryCnt);
		dest.writeInt(routeFixPoint);
		
		if (checkinAd == null) dest.writeInt(0);
		else {
			dest.writeInt(1);
			dest.writeParcelable(checkinAd, flags);
		}
		if(mPastTollList != null){
			dest.writeInt(mPastTollList.size());
			for(int i =0; i <= mPastTollList.size()-1; ++i ){
				dest.writeLong(mPastTollList.get(i));
			}
		}else{
			dest.writeInt(0);
		}

	}
	/**
	 * Restores a container through the Parcel constructor.
	 */
	public static final Parcelable.Creator<KNRGRPContainer> CREATOR = new Parcelable.Creator<KNRGRPContainer>() {
        
        @Override
        public KNRGRPContainer[] newArray(int size) {
                return new KNRGRPContainer[size];
        }
        
        @Override
        public KNRGRPContainer createFromParcel(Parcel source) {
                return new KNRGRPContainer(source);
        }
	};
	
	/**
	 * Reads the fields back in the order writeToParcel wrote them. Unlike the main constructor, it
	 * does not read KNSdkInstance.
	 */
	public KNRGRPContainer (Parcel in) {
		super();
		reqOrigin = KNRGRPContainer.KNRGRPContainerReqOrigin.fromInt(in.readInt());
		carType = KNConfiguration.KNConfigurationCarType.fromInt(in.readInt());
		transId = in.readString();
		
		title = in.readString();
		bannerImgUrl = in.readString();
		bannerLinkUrl = in.readString();
        launch_scheme = in.readString();
		
		beehiveId = in.readString();
		
		if (in.readInt() > 0) rgrpPrimary = in.readParcelable(KNRGRP.class.getClassLoader());
		else rgrpPrimary = null;
		if (in.readInt() > 0) rgrpSecondary = in.readParcelable(KNRGRP.class.getClassLoader());
		else rgrpSecondary = null;
		if (in.readInt() > 0) mapMatchingPrimary = in.readParcelable(KNMapMatching.class.getClassLoader());
		else mapMatchingPrimary = null;
		if (in.readInt() > 0) mapMatchingSecondary = in.readParcelable(KNMapMatching.class.getClassLoader());
		else mapMatchingSecondary = null;
		if (in.readInt() > 0) routeInfo = in.readParcelable(KNRouteInfo.class.getClassLoader());
		else routeInfo = null;
		routeRequested = (in.readInt() == 1 ? true : false);
		inMultiRoute = (in.readInt() == 1 ? true : false);
		routeRequestedWithValidPos = (in.readInt() == 1 ? true : false);
		rpOption = KNNaviProperty.KNNaviRPOption.fromInt(in.readInt());
		// The sub value is read only for None, matching the conditional write.
		if (rpOption == KNNaviProperty.KNNaviRPOption.KNNaviRPOption_None) rpOption.setSubValue(in.readInt());
		
		if (in.readInt() > 0) start = in.readParcelable(KNPOI.class.getClassLoader());
		else start = null;
		if (in.readInt() > 0) goal = in.readParcelable(KNPOI.class.getClassLoader());
		else goal = null;
		
		if (in.readInt() > 0) {
			viaPois = new ArrayList<KNPOI>();
			in.readTypedList(viaPois, KNPOI.CREATOR);
		}
		else viaPois = null;
		
		retryCnt = in.readInt();
		routeFixPoint = in.readInt();
		if (in.readInt() > 0) checkinAd = in.readParcelable(KNCheckinAd.class.getClassLoader());
		else checkinAd = null;
		
		// writeToParcel에서 개수를 int로 기록한다.
		int size = in.readInt();
		// After restoring, mPastTollList is a list even when it was null when written; a count of
		// 0 gives an empty list.
		mPastTollList = new ArrayList<Long>();
		for(int i=0; i< size ;i++){
			mPastTollList.add(in.readLong());
		}
		
	}
	

    /**
     * Result of one doMapMatchingWithGps call: no change, a change in primary matching, the routes
     * swapped, or one route selected.
     */
    public enum KNRGRPContainerMatchingResult {
        KNRGRPContainerMatchingResult_MatchingUnChanged(0),
        KNRGRPContainerMatchingResult_MatchingChanged(1),
        KNRGRPContainerMatchingResult_RouteChanged(2),
        KNRGRPContainerMatchingResult_RouteSelected(3);

        private int value;

        private KNRGRPContainerMatchingResult(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }
    }

    public enum KNRGRPContainerReqOrigin {
        KNRGRPContainerReqOrigin_Beehive(0),
        KNRGRPContainerReqOrigin_SearchResult(1),
        KNRGRPContainerReqOrigin_Recent(2),
        KNRGRPContainerReqOrigin_Share(3),
        KNRGRPContainerReqOrigin_Map(4);

        private int value;

        private KNRGRPContainerReqOrigin(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }

        /**
         * Returns the enum with the matching value; any unknown value falls back to the first
         * constant.
         */
        public static KNRGRPContainerReqOrigin fromInt(int value) {
            for (KNRGRPContainerReqOrigin en : values()) {
                if (en.getValue() == value) {
                    return en;
                }
            }
            return KNRGRPContainerReqOrigin_Beehive;
        }
    }
}
