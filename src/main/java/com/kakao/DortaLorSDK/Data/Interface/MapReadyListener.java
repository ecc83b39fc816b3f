/*
 * Single no-argument callback signalling that the map is ready to draw.
 */
package com.kakao.DortaLorSDK.Data.Interface;

public interface MapReadyListener
{
	public void DrawReady();
}
