/*
 * Single no-argument callback signalling that mesh data loading has finished.
 */
package com.kakao.DortaLorSDK.Data.Interface;

public interface MapImageListener
{
	public void MeshDataLoadFinished();
}
