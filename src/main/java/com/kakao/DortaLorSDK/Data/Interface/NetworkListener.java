/*
 * Result callback that receives a JSONObject on success or a String on failure.
 */
package com.kakao.DortaLorSDK.Data.Interface;

import org.json.JSONObject;

public interface NetworkListener
{
	public void Success(JSONObject param);
	public void Failed(String param);
}
