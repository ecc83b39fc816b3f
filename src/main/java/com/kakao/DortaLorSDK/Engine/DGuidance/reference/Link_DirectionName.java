/*
 * Holds a count, a requested flag and an array of short indexes, with a deep-copy constructor and
 * a Parcel round-trip. Shorts and the boolean are both stored as ints, and the reader narrows them
 * back in the same order.
 */
package com.kakao.DortaLorSDK.Engine.DGuidance.reference;

import android.os.Parcel;
import android.os.Parcelable;

public class Link_DirectionName implements Parcelable {
    public byte cnt;
    public boolean requested;
    public short[] idxs;

    public Link_DirectionName() {

    }

    public Link_DirectionName(Link_DirectionName name) {
        this.cnt = name.cnt;
        this.requested = name.requested;
        if (name.idxs != null) {
            int size = name.idxs.length;
            this.idxs = new short[size];
            System.arraycopy(name.idxs, 0, this.idxs, 0, size);
        } else {
            this.idxs = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(cnt);
        // The flag is written as 1 or 0, and the reader treats only 1 as true.
        dest.writeInt(requested ? 1 : 0);
        // A null index array is written as length 0, so it is read back as an empty short array
        // rather than null.
        if (idxs == null)
            dest.writeInt(0);
        else {
            dest.writeInt(idxs.length);
            for (int idx = 0; idx <= idxs.length - 1; idx++) {
                // Each short is widened to int here and cast back on read, so a value like 300
                // survives unchanged.
                dest.writeInt((int) idxs[idx]);
            }
        }
    }

    public static final Creator<Link_DirectionName> CREATOR
            = new Creator<Link_DirectionName>() {
        public Link_DirectionName createFromParcel(Parcel in) {
            return new Link_DirectionName(in);
        }

        public Link_DirectionName[] newArray(int size) {
            return new Link_DirectionName[size];
        }
    };

    public Link_DirectionName(Parcel in) {
        cnt = in.readByte();
        requested = in.readInt() == 1 ? true : false;
        int length = in.readInt();
        idxs = new short[length];
        for (int idx = 0; idx <= idxs.length - 1; idx++) {
            idxs[idx] = (short) in.readInt();
        }
    }
}
