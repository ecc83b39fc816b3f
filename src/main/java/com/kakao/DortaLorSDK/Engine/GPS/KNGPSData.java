/*
 * Holds one GPS fix: a validity flag, a Point position with its error, speed, angle, altitude with
 * its error, three trust flags and a Calendar timestamp. Instances start from fixed defaults and
 * can be copied from or overwritten by another instance. They travel across Android Parcels
 * through writeToParcel and the Parcel constructor, which must read fields in exactly the order
 * they are written. Copying gives each instance its own Point but shares the Calendar object.
 */
package com.kakao.DortaLorSDK.Engine.GPS;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

public class KNGPSData implements Parcelable {
   public boolean valid = false;
   /**
    * This is the starting position until real data is copied in, and the null branch of the copy
    * constructor repeats it.
    */
   public Point pos = new Point(309840, 552483);
   /**
    * Both error fields start at MAX_VALUE, and speed, angle and altitude start at -1. A null
    * source in the copy constructor resets them to these same values.
    */
   public int posError = Integer.MAX_VALUE;
   public int speed = -1;
   public int angle = -1;
   public int altitude = -1;
   public int altitudeError = Integer.MAX_VALUE;
   public boolean posTrust = false;
   public boolean speedTrust = false;
   public boolean angleTrust = false;
   public Calendar date = null;

   public KNGPSData() {
   }

   /**
    * A null source gives the same defaults as the field initializers instead of failing.
    */
   public KNGPSData(KNGPSData kGPSData) {
      if (kGPSData != null) {
         this.valid = kGPSData.valid;
         // A new Point is made so that changing one instance's pos coordinates does not move the
         // other's, but date still refers to the same Calendar object.
         this.pos = new Point(kGPSData.pos);
         this.posError = kGPSData.posError;
         this.speed = kGPSData.speed;
         this.angle = kGPSData.angle;
         this.altitude = kGPSData.altitude;
         this.altitudeError = kGPSData.altitudeError;
         this.posTrust = kGPSData.posTrust;
         this.speedTrust = kGPSData.speedTrust;
         this.angleTrust = kGPSData.angleTrust;
         this.date = kGPSData.date;
      } else {
         this.valid = false;
         this.pos = new Point(309840, 552483);
         this.posError = Integer.MAX_VALUE;
         this.speed = -1;
         this.angle = -1;
         this.altitude = -1;
         this.altitudeError = Integer.MAX_VALUE;
         this.posTrust = false;
         this.speedTrust = false;
         this.angleTrust = false;
         this.date = null;
      }

   }

   /**
    * Unlike the copy constructor, a null argument leaves every field unchanged, so the current fix
    * is kept.
    */
   public void setWithGpsData(KNGPSData kGPSData) {
      if (kGPSData != null) {
         this.valid = kGPSData.valid;
         this.pos = new Point(kGPSData.pos);
         this.posError = kGPSData.posError;
         this.speed = kGPSData.speed;
         this.angle = kGPSData.angle;
         this.altitude = kGPSData.altitude;
         this.altitudeError = kGPSData.altitudeError;
         this.posTrust = kGPSData.posTrust;
         this.speedTrust = kGPSData.speedTrust;
         this.angleTrust = kGPSData.angleTrust;
         this.date = kGPSData.date;
      }

   }

   public int describeContents() {
      return 0;
   }

   public void writeToParcel(Parcel out, int flags) {
      out.writeInt(this.valid ? 1 : 0);
      // A 0/1 marker comes before the coordinates so that a null pos comes back as null. For
      // example, pos (3,4) writes 1, 3, 4, while a null pos writes only 0.
      if (this.pos == null) {
         out.writeInt(0);
      } else {
         out.writeInt(1);
         out.writeInt(this.pos.x);
         out.writeInt(this.pos.y);
      }

      out.writeInt(this.posError);
      out.writeInt(this.speed);
      out.writeInt(this.angle);
      out.writeInt(this.altitude);
      out.writeInt(this.altitudeError);
      out.writeInt(this.posTrust ? 1 : 0);
      out.writeInt(this.speedTrust ? 1 : 0);
      out.writeInt(this.angleTrust ? 1 : 0);
      // The timestamp is written last, matching the final read in the Parcel constructor.
      out.writeSerializable(this.date);
   }

   public KNGPSData(Parcel in) {
      // Any value other than 1 reads as false, and writeToParcel only ever writes 0 or 1 for
      // flags.
      this.valid = in.readInt() == 1;
      if (in.readInt() == 0) {
         this.pos = null;
      } else {
         this.pos = new Point();
         this.pos.x = in.readInt();
         this.pos.y = in.readInt();
      }

      this.posError = in.readInt();
      this.speed = in.readInt();
      this.angle = in.readInt();
      this.altitude = in.readInt();
      this.altitudeError = in.readInt();
      this.posTrust = in.readInt() == 1;
      this.speedTrust = in.readInt() == 1;
      this.angleTrust = in.readInt() == 1 ? true : false;
      this.date = (Calendar)in.readSerializable();
   }

   public static final Creator<KNGPSData> CREATOR = new KNGPSData$1();
}
