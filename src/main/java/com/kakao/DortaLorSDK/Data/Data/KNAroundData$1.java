/*
 * Creates KNAroundData objects from a Parcel by delegating to its Parcel constructor, which reads
 * fields in writeToParcel order.
 */
package com.kakao.DortaLorSDK.Data.Data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a KNAroundData through its Parcel constructor.
 */
final class KNAroundData$1 implements Parcelable.Creator<KNAroundData> {
	@Override
	public final KNAroundData createFromParcel(final Parcel source) {
		return new KNAroundData(source);
	}
	
	@Override
	public final KNAroundData[] newArray(final int size) {
		// Every slot starts null.
		return new KNAroundData[size];
	}
}
