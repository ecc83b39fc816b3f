/*
 * Single callback that delivers a KNError together with a JSONArray of results.
 */
package com.kakao.DortaLorSDK.Data.Interface;

import com.kakao.DortaLorSDK.Data.Data.KNError;

import org.json.JSONArray;

public interface CertificationListener {
	public void Completion(KNError error, JSONArray resultArray);
}
