/*
 * Holds an int and a string for one regulation entry and moves them through Android Parcels, where
 * the CREATOR reads them back in the order writeToParcel writes them.
 */
package com.kakao.DortaLorSDK.Engine.DGuidance.reference;

import android.os.Parcel;
import android.os.Parcelable;

public class TrafficRegulation implements Parcelable {
   public int routeLink;
   public String regulationTime;

   public TrafficRegulation() {
   }

   /**
    * Copies both fields from src, so the copy shares the same String reference.
    */
   public TrafficRegulation(TrafficRegulation src) {
      this.routeLink = src.routeLink;
      this.regulationTime = src.regulationTime;
   }

   public int describeContents() {
      return 0;
   }

   /**
    * The int goes first and the string second, matching the order the Parcel constructor reads
    * them.
    */
   public void writeToParcel(Parcel out, int flags) {
      out.writeInt(this.routeLink);
      out.writeString(this.regulationTime);
   }

   public TrafficRegulation(Parcel in) {
      this.routeLink = in.readInt();
      this.regulationTime = in.readString();
   }

   public static final Creator<TrafficRegulation> CREATOR = new TrafficRegulation$1();
}
