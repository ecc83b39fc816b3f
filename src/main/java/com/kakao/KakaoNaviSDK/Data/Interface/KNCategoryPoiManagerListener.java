package com.kakao.KakaoNaviSDK.Data.Interface;

import com.kakao.KakaoNaviSDK.Data.Data.KNAroundData;

import java.util.ArrayList;

/**
 * Delivers the around-POI results for a local tag search as one list.
 */
public interface KNCategoryPoiManagerListener {
	public void categoryPoisWithLocalTag(ArrayList<KNAroundData> aroundDatas);
}
