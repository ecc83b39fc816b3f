/*
 * Lets Android rebuild KNRouteInfo objects and allocate KNRouteInfo arrays when unparcelling.
 */
package com.kakao.DortaLorSDK.Engine.DGuidance.reference;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Backs KNRouteInfo.CREATOR and rebuilds each instance through KNRouteInfo(Parcel).
 */
final class KNRouteInfoCreator implements Parcelable.Creator<KNRouteInfo> {
	public final KNRouteInfo createFromParcel(Parcel parcel) {
		return new KNRouteInfo(parcel);
	}

	public final KNRouteInfo[] newArray(int size) {
		// Every slot starts null; no parcel data is read here.
		return new KNRouteInfo[size];
	}
}
