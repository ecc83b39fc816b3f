package com.kakao.DortaLorSDK.Data.Interface;

import com.kakao.DortaLorSDK.Data.Data.KNError;

/**
 * Reroute completion that reports only a KNError; no route is passed back. A listener is written
 * either as Completion (null on success) or as onSuccess/onFail; each form calls the other when
 * the listener implements it.
 */
public interface ReRouteListener {
	public default void Completion(KNError error) {
		if (error == null) onSuccess();
		else onFail();
	}

	public default void onSuccess() {
		try {
			if (getClass().getMethod("Completion", KNError.class).getDeclaringClass() == ReRouteListener.class) return;
		} catch (NoSuchMethodException e) {
			return;
		}
		Completion(null);
	}

	public default void onFail() {
		try {
			if (getClass().getMethod("Completion", KNError.class).getDeclaringClass() == ReRouteListener.class) return;
		} catch (NoSuchMethodException e) {
			return;
		}
		Completion(new KNError(KNError.KNError_Code_C000, KNError.KNError_Msg_C000));
	}
}
