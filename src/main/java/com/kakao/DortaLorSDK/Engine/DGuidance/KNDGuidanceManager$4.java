/*
 * NetworkListener bound to the manager that ignores both success and failure, so replies to its
 * request change no state here.
 */
package com.kakao.DortaLorSDK.Engine.DGuidance;

import com.kakao.DortaLorSDK.Data.Interface.NetworkListener;

import org.json.JSONObject;

class KNDGuidanceManager$4 implements NetworkListener {
	final KNDGuidanceManager manager;

	KNDGuidanceManager$4(KNDGuidanceManager manager) {
		this.manager = manager;
	}

	@Override
	public void Success(JSONObject json) {
	}

	@Override
	public void Failed(String message) {
	}
}
