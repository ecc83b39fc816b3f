/*
 * Records a route change and posts it to a gateway server as one JSON object. setDatasWithType
 * takes a snapshot of the position on the current route, together with the totals carried in a
 * GuideFinishInfo, and marks the log as pending. reqRouteChangeLog then reads the remaining time
 * and distance from the container it is given, sends all the values under the routechangelog URL
 * and clears the flag. Calls must come in that order. Each snapshot is sent at most once, and a
 * send with nothing pending does nothing.
 */
package com.kakao.DortaLorSDK.Engine.DGuidance.reference;

import com.kakao.DortaLorSDK.Engine.DGuidance.KNRGRPContainer;
import com.kakao.DortaLorSDK.Engine.Network.NetworkRequester;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.Util.DebugUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class KNRouteChangeLog {
	private String transId;
	private String drKey;
	private long linkId;
	private KNRouteChangeLogSt changeReason;
	private int remainTime;
	private int remainDist;
	private int predictedTime;
	private int predictedDist;
	private int driveTime;
	private int driveDist;

	private int nextTime;
	private int nextDist;

	/**
	 * True from a successful snapshot until its request is handed off; reqRouteChangeLog returns
	 * at once while this is false.
	 */
	private boolean logPending;

	public KNRouteChangeLog() {
		reset();
	}

	/**
	 * Puts every field back to empty: null ids, linkId -1, reason None, all counters zero and no
	 * pending log.
	 */
	private void reset() {
		transId = null;
		drKey = null;
		linkId = -1;
		changeReason = KNRouteChangeLogSt.KNRouteChangeLogSt_None;

		remainTime = 0;
		remainDist = 0;
		predictedTime = 0;
		predictedDist = 0;
		driveTime = 0;
		driveDist = 0;
		nextTime = 0;
		nextDist = 0;

		logPending = false;
	}

	public void setDatasWithType(KNRouteChangeLogSt changeReason, KNRGRPContainer routeContainer, GuideFinishInfo finishInfo) {
		reset();

		// If any piece is missing, the fields stay as reset and nothing is pending, so a later
		// reqRouteChangeLog sends nothing.
		if (routeContainer == null || routeContainer.rgrpPrimary == null ||
				routeContainer.mapMatchingPrimary == null || finishInfo == null)
			return;

		int predictedRemainTimeFromLinkIdx = routeContainer.rgrpPrimary.remainTimeWithLinkIdx(routeContainer.mapMatchingPrimary.linkIdx, routeContainer.mapMatchingPrimary.distFromS);

		transId = routeContainer.transId;
		drKey = routeContainer.rgrpPrimary.drKey;
		// mapMatchingPrimary.linkIdx must be a valid index into links.
		linkId = routeContainer.rgrpPrimary.links[routeContainer.mapMatchingPrimary.linkIdx].linkId;
		this.changeReason = changeReason;
		remainTime = predictedRemainTimeFromLinkIdx;
		remainDist = routeContainer.rgrpPrimary.totalDist - routeContainer.mapMatchingPrimary.distFromS;

		// Adds the part of this route already covered (total time minus remaining) to the carried
		// prediction; for example, 1000 carried, a total of 600 and 400 left give 1200.
		// predictedDist and driveDist add distFromS in the same way.
		predictedTime = finishInfo.predictedTime + (routeContainer.rgrpPrimary.totalTime - predictedRemainTimeFromLinkIdx);
		predictedDist = finishInfo.predictedDist + routeContainer.mapMatchingPrimary.distFromS;

		driveTime = finishInfo.getElapsedTime();
		driveDist = finishInfo.elapsedDist + routeContainer.mapMatchingPrimary.distFromS;

		logPending = true;
	}

	public void reqRouteChangeLog(KNRGRPContainer routeContainer) {
		if (routeContainer == null || routeContainer.rgrpPrimary == null ||
				routeContainer.mapMatchingPrimary == null || !logPending)
			return;

		int predictedRemainTimeFromLinkIdx = routeContainer.rgrpPrimary.remainTimeWithLinkIdx(routeContainer.mapMatchingPrimary.linkIdx, routeContainer.mapMatchingPrimary.distFromS);
		// Taken from the container passed now, which can differ from the one in the snapshot, so
		// the JSON carries remaining values from both: fng_ from the snapshot and ng_ from this
		// call.
		nextTime = predictedRemainTimeFromLinkIdx;
		nextDist = routeContainer.rgrpPrimary.totalDist - routeContainer.mapMatchingPrimary.distFromS;

		JSONObject data = new JSONObject();

		try {
			data.put("trans_id", transId);

			data.put("drkey", drKey);
			data.put("link_id", linkId);
			data.put("ch_reason", changeReason.getValue());

			data.put("d_time", driveTime);
			data.put("d_dist", driveDist);
			data.put("pg_time", predictedTime);
			data.put("pg_dist", predictedDist);
			data.put("fng_time", remainTime);
			data.put("fng_dist", remainDist);
			data.put("ng_time", nextTime);
			data.put("ng_dist", nextDist);

		} catch (JSONException e) {
			// Returns before sending while logPending is still true, so the next call tries again
			// with the same snapshot.
			DebugUtils.error(e);
			return;
		}

		NetworkRequester networkRequester = new NetworkRequester(KNSdkInstance.getInstance().getApplicationContext());
		networkRequester.requestData(KNGlobalDef.KNGetURlForGWServer("routechangelog"), data, new ChangeLogListener(this));

		// Cleared once the request is handed off; ChangeLogListener ignores the outcome, so a
		// failed send is not repeated.
		logPending = false;
	}

	/**
	 * 경로 변경 로그의 경로 변경 타입
	 */
	public enum KNRouteChangeLogSt {
		KNRouteChangeLogSt_None(0),                        ///< 최초 경로 선택 (변경 아님)
		KNRouteChangeLogSt_BreakAway(1),                    ///< 경로 이탈
		KNRouteChangeLogSt_Automatic_ReRoute(2),            ///< 자동 재탐색
		KNRouteChangeLogSt_Manually_ReRoute(3),            ///< 사용자 설정 경로 재탐색
		KNRouteChangeLogSt_Selected_MultiRoute(4),        ///< 복수 경로 중 선택
		KNRouteChangeLogSt_Add_Via(5),                    ///< 경유지 순서 조정, 경유지 추가
		KNRouteChangeLogSt_Delete_Via(6),                    ///< 경유지 삭제
		// The outcome of a reroute is logged under the reason of its request; a dynamic reroute
		// is an automatic one.
		KNRouteChangeLogSt_BreakAway_Success(1),
		KNRouteChangeLogSt_BreakAway_Fail(1),
		KNRouteChangeLogSt_Automatic_ReRoute_Success(2),
		KNRouteChangeLogSt_Automatic_ReRoute_Fail(2),
		KNRouteChangeLogSt_Manually_ReRoute_Success(3),
		KNRouteChangeLogSt_Manually_ReRoute_Fail(3),
		KNRouteChangeLogSt_Dynamic_Route(2),
		KNRouteChangeLogSt_Dynamic_Route_Success(2),
		KNRouteChangeLogSt_Dynamic_Route_Fail(2);

		private int value;

		KNRouteChangeLogSt(int value) {
			this.value = value;
		}

		/**
		 * ch_reason carries only this number, so constants that share a value are sent
		 * identically.
		 */
		public final int getValue() {
			return value;
		}
	}
}
