/*
 * Rebuilds TrafficRegulation objects from a Parcel by handing it to the Parcel constructor, and
 * allocates arrays of the requested size.
 */
package com.kakao.DortaLorSDK.Engine.DGuidance.reference;

import android.os.Parcel;
import android.os.Parcelable;

final class TrafficRegulation$1 implements Parcelable.Creator<TrafficRegulation> {
   public final TrafficRegulation createFromParcel(Parcel in) {
      return new TrafficRegulation(in);
   }

   public final TrafficRegulation[] newArray(int size) {
      return new TrafficRegulation[size];
   }
}
