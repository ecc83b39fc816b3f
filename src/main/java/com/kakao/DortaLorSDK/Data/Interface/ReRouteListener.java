package com.kakao.DortaLorSDK.Data.Interface;

import com.kakao.DortaLorSDK.Data.Data.KNError;

/**
 * Reroute completion that reports only a KNError; no route is passed back.
 */
public interface ReRouteListener {
	public void Completion(KNError error);
}
