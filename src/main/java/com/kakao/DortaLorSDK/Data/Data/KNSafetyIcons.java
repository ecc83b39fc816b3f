/*
 * Carries a position, a name and an int mDistFromS value, and writes them into a Parcel in that
 * order. A null position is sent as marker 0 alone, otherwise as marker 1 followed by its x and y
 * floats; the Parcel constructor reads the same layout and restores null when the marker is not
 * positive.
 */
package com.kakao.DortaLorSDK.Data.Data;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

public class KNSafetyIcons implements Parcelable {

    public PointF mPos;
    public String mName;
    public int mDistFromS;
    /**
     * Starts with a position at 0,0 rather than null, a null name and 0 for mDistFromS.
     */
    public KNSafetyIcons() {
        mPos = new PointF();
        mName = null;
        mDistFromS = 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out,int flags) {

        if (mPos == null) {
            out.writeInt(0);
        }
        else {
            out.writeInt(1);
            out.writeFloat(mPos.x);
            out.writeFloat(mPos.y);
        }
        out.writeString(mName);
        out.writeInt(mDistFromS);
    }

    public KNSafetyIcons(Parcel in) {
        if (in.readInt() > 0) {
            mPos = new PointF();
            mPos.x = in.readFloat();
            mPos.y = in.readFloat();
        }
        else {
            mPos = null;
        }
        // The name may be null, since writeString and readString carry null through the Parcel.
        mName = in.readString();
        mDistFromS = in.readInt();
    }

    public static final Parcelable.Creator<KNSafetyIcons> CREATOR = new Parcelable.Creator<KNSafetyIcons>() {
        @Override
        public KNSafetyIcons createFromParcel(Parcel source) {
            return new KNSafetyIcons(source);
        }

        @Override
        public KNSafetyIcons[] newArray(int size) {
            return new KNSafetyIcons[size];
        }
    };
}
