package com.kakao.KakaoNaviSDK.Data.Interface;

import com.kakao.KakaoNaviSDK.Data.Data.KNError;

import org.json.JSONArray;

/**
 * Receives a certification result as a KNError plus a JSON array, both in one callback.
 */
public interface CertificationListener {
	public void Completion(KNError error, JSONArray resultArray);
}
