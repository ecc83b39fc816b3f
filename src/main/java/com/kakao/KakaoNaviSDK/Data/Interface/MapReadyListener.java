package com.kakao.KakaoNaviSDK.Data.Interface;

/**
 * Single callback signalling that the map is ready to draw.
 */
public interface MapReadyListener
{
	public void DrawReady();
}
