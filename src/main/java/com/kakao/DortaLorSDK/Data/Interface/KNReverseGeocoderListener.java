/*
 * Single callback that delivers the resolved address as a String.
 */
package com.kakao.DortaLorSDK.Data.Interface;

public interface KNReverseGeocoderListener {
	public void completion(String address);
}
