/*
 * Callback set in which only MapDataLoadComplete must be implemented; the other three are default
 * methods that do nothing unless overridden.
 */
package com.kakao.DortaLorSDK.Data.Interface;

public interface CloudMapDownListener
{
	public void MapDataLoadComplete();
	public default void MapReceived() {}
	public default void MapTrafficInfoReceived() {}
	public default void MapFailed(int errorType) {}
}
