/*
 * Creates KNCheckinAd objects from a Parcel through its protected constructor, reachable here
 * because both share a package.
 */
package com.kakao.DortaLorSDK.Data.Data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a KNCheckinAd through its protected Parcel constructor.
 */
final class KNCheckinAd$1 implements Parcelable.Creator<KNCheckinAd> {
	@Override
	public final KNCheckinAd createFromParcel(Parcel source) {
		return new KNCheckinAd(source);
	}
	
	@Override
	public final KNCheckinAd[] newArray(int size) {
		// Every slot starts null.
		return new KNCheckinAd[size];
	}
}
