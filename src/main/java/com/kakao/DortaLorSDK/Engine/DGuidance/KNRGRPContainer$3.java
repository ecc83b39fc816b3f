/*
 * Parcelable creator that rebuilds a KNRGRPContainer through its Parcel constructor and allocates
 * typed arrays of the requested length for Android's parceling.
 */
package com.kakao.DortaLorSDK.Engine.DGuidance;

import android.os.Parcel;
import android.os.Parcelable;

final class KNRGRPContainer$3 implements Parcelable.Creator<KNRGRPContainer> {
    KNRGRPContainer$3() {
    }

    @Override
    public final KNRGRPContainer createFromParcel(Parcel parcel) {
        return new KNRGRPContainer(parcel);
    }

    @Override
    public final KNRGRPContainer[] newArray(int i) {
        return new KNRGRPContainer[i];
    }
}
