/*
 * Receiver for safety guidance. It gets each SafetyGuideInfo update together with its
 * KNSGuidanceState, plus a no-argument request to close the guide activity.
 */
package com.kakao.DortaLorSDK.Data.Interface;

import com.kakao.DortaLorSDK.Engine.SGuidance.KNSGuidanceManager.KNSGuidanceState;
import com.kakao.DortaLorSDK.Engine.SGuidance.reference.SafetyGuideInfo;

public interface KNSGuideReceiver {
	
	/**
	 * 안내정보 변동
	 */
	public void guideChanged(SafetyGuideInfo guideInfo, KNSGuidanceState gState);
	
	/**
	 * 실안내 종료 유도 인터페이스
	 */
	public void SGuidanceManagerNeedTocloseGuideActivity();
}
