package com.kakao.KakaoNaviSDK.Data.Interface;

import com.kakao.KakaoNaviSDK.Data.Data.KNError;

/**
 * Reroute completion that reports only a KNError; no route is passed back.
 */
public interface ReRouteListener {
	public void Completion(KNError error);
}
