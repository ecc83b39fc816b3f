/*
 * Creates KNGPSData objects from a Parcel through its Parcel constructor and allocates arrays of
 * them.
 */
package com.kakao.DortaLorSDK.Engine.GPS;

import android.os.Parcel;
import android.os.Parcelable;

final class KNGPSData$1 implements Parcelable.Creator<KNGPSData> {
   public final KNGPSData createFromParcel(Parcel in) {
      return new KNGPSData(in);
   }

   public final KNGPSData[] newArray(int size) {
      return new KNGPSData[size];
   }
}
