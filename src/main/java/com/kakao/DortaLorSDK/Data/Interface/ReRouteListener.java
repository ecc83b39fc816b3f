package com.kakao.DortaLorSDK.Data.Interface;

import com.kakao.DortaLorSDK.Data.Data.KNError;

/**
 * Reroute completion that reports only a KNError; no route is passed back. A listener is written
 * either as Completion (null on success) or as onSuccess/onFail; each form calls the other.
 */
public interface ReRouteListener {
	public default void Completion(KNError error) {
		if (error == null) onSuccess();
		else onFail();
	}

	public default void onSuccess() {
		Completion(null);
	}

	public default void onFail() {
		Completion(new KNError(KNError.KNError_Code_C000, KNError.KNError_Msg_C000));
	}
}
