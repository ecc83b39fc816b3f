/*
 * Single callback that hands back an ArrayList of KNAroundData;
 * DortaLorSDKDelegate.dortaLorLocalTagPoi takes an instance of it.
 */
package com.kakao.DortaLorSDK.Data.Interface;

import com.kakao.DortaLorSDK.Data.Data.KNAroundData;

import java.util.ArrayList;

public interface KNCategoryPoiManagerListener {
	public void categoryPoisWithLocalTag(ArrayList<KNAroundData> aroundDatas);
}
