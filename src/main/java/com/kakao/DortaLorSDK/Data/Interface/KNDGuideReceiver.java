package com.kakao.DortaLorSDK.Data.Interface;

import com.kakao.DortaLorSDK.Data.Data.KNError;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNDGuidanceManager.KNDGuidanceState;
import com.kakao.DortaLorSDK.Engine.DGuidance.reference.KNRouteInfo;
import com.kakao.DortaLorSDK.Engine.DGuidance.reference.GuideFinishInfo;
import com.kakao.DortaLorSDK.Engine.DGuidance.reference.GuideInfo;

/**
 * Receiver for driving guidance events: request start, success or failure, guide changes, route
 * breakaway and change, and dynamic rerouting.
 */
public interface KNDGuideReceiver {
	
	/**
	 * 길안내 개시 요청 개시
	 */
	public void reqStarted();
	
	/**
	 * 길안내 개시 요청 성공
	 */
	public void reqSuccessed();
	
	/**
	 * 길안내 개시 요청 실패
	 */
	public void reqFailedWithError(KNError error);
	
	/**
	 * 길안내 종료
	 */
	public void guideFinished(GuideFinishInfo guideFinishInfo);
	
	/**
	 * 안내정보 변동
	 */
	public void guideChanged(GuideInfo guideInfo, KNDGuidanceState gState);
	
	/**
	 * 경로 이탈
	 */
	public void rgrpBrokenAway();
	
	/**
	 * 경로 변경시작
	 */
	public void rgrpWillChanged();
	
	/**
	 * 변경된 새 경로가 담김
	 */
	public void routeChanged(KNRouteInfo routeInfo);
	
	/**
	 * 실안내 종료 유도 개체
	 */
	public void DGuidanceManagerNeedTocloseGuideActivity();
	
	/**
	 * 동적경로 대안경로가 현재경로와 동일
	 */
	public void dynamicSameRoute();
	
	/**
	 * 동적경로 대안경로 적용
	 */
	public void dynamicRouteChanged();
	
	/**
	 * 동적경로 계산중
	 */
	public void dynamicDetecting();
	
	
	public void dynamicYugoRouteChange();
}
