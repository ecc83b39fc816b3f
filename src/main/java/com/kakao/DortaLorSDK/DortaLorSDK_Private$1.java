/*
 * One-shot certification callback that passes the result to the listener stored on the SDK
 * instance and then clears it.
 */
package com.kakao.DortaLorSDK;

import com.kakao.DortaLorSDK.Data.Data.KNError;
import com.kakao.DortaLorSDK.Data.Interface.CertificationListener;

import org.json.JSONArray;

class DortaLorSDK_Private$1 implements CertificationListener {
	final DortaLorSDK_Private sdk;
	
	DortaLorSDK_Private$1(final DortaLorSDK_Private sdk) {
		this.sdk = sdk;
	}
	
	@Override
	public void Completion(KNError error, JSONArray jsonResult) {
		if (sdk.certificationListener != null) {
			sdk.certificationListener.Completion(error, jsonResult);
			// Clearing the field after forwarding means the caller hears only the first
			// completion, and any later one is dropped.
			sdk.certificationListener = null;
		}
	}
}
