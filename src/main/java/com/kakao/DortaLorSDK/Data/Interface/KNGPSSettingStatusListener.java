/*
 * Reports a Google Play services Status for GPS settings, or a connection failure that carries no
 * details.
 */
package com.kakao.DortaLorSDK.Data.Interface;

import com.google.android.gms.common.api.Status;

public interface KNGPSSettingStatusListener
{
	public void GPSSettingStatus(Status status);
	
	public void GooglePlayConnectionFailed();
}
