/*
 * Single no-argument callback signalling that reading of map data has completed.
 */
package com.kakao.DortaLorSDK.Data.Interface;

public interface FileLoaderListener
{
	public void ReadCompleteMapData();
}
