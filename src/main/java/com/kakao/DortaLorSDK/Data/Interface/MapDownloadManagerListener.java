/*
 * Download lifecycle callbacks: start, completion, and failure with an integer error type.
 */
package com.kakao.DortaLorSDK.Data.Interface;

public interface MapDownloadManagerListener
{
	public void FileDownloadStart();
	public void FileDownloadComplete();
	public void FileDownloadFailed(int errorType);
}
