/*
 * Holds a bus-lane type, a count and an int array of times, with a deep-copy constructor and a
 * Parcel round-trip. The count is stored on its own and is never checked against the array length,
 * on either path.
 */
package com.kakao.DortaLorSDK.Engine.DGuidance.reference;

import android.os.Parcel;
import android.os.Parcelable;

public class Link_BUSLane implements Parcelable {
    public byte laneType;
    public byte cnt;
    public int[] times;

    public Link_BUSLane() {

    }

    public Link_BUSLane(Link_BUSLane busLane) {
        this.laneType = busLane.laneType;
        this.cnt = busLane.cnt;
        if (busLane.times != null) {
            int size = busLane.times.length;
            this.times = new int[size];
            System.arraycopy(busLane.times, 0, this.times, 0, size);
        } else {
            this.times = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(laneType);
        dest.writeByte(cnt);
        // A null times array is written as length 0. After a round trip it therefore comes back as
        // an empty array, not null.
        if (times == null)
            dest.writeInt(0);
        else {
            dest.writeInt(times.length);
            for (int idx = 0; idx <= times.length - 1; idx++) {
                dest.writeInt(times[idx]);
            }
        }
    }

    public static final Creator<Link_BUSLane> CREATOR
            = new Creator<Link_BUSLane>() {
        public Link_BUSLane createFromParcel(Parcel in) {
            return new Link_BUSLane(in);
        }

        public Link_BUSLane[] newArray(int size) {
            return new Link_BUSLane[size];
        }
    };

    /**
     * Reads the length prefix and then exactly that many ints, so a stored length of 3 consumes
     * three more ints. A length of 0 yields an empty array.
     */
    public Link_BUSLane(Parcel in) {
        laneType = in.readByte();
        cnt = in.readByte();
        int length = in.readInt();
        times = new int[length];
        for (int idx = 0; idx <= times.length - 1; idx++) {
            times[idx] = in.readInt();
        }
    }
}
