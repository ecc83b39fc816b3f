package com.kakao.DortaLorSDK.Data.Interface;

/**
 * Callbacks for cloud map loading; a failure reports an int error type, not an exception.
 */
public interface CloudMapDownListener
{
	public void MapDataLoadComplete();
	public void MapReceived();
	public void MapTrafficInfoReceived();
	public void MapFailed(int errorType);
}
