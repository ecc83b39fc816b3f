/*
 * Holds a lane count and an int array of lane codes, with a deep-copy constructor and a Parcel
 * round-trip. The array is written as a length prefix followed by its elements, and the count is
 * kept apart from the array length.
 */
package com.kakao.DortaLorSDK.Engine.DGuidance.reference;

import android.os.Parcel;
import android.os.Parcelable;

public class Link_Lane implements Parcelable {
    public byte cnt;
    public int[] laneCodes;

    public Link_Lane() {

    }

    public Link_Lane(Link_Lane lane) {
        this.cnt = lane.cnt;
        if (lane.laneCodes != null) {
            int size = lane.laneCodes.length;
            this.laneCodes = new int[size];
            System.arraycopy(lane.laneCodes, 0, this.laneCodes, 0, size);
        } else {
            this.laneCodes = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(cnt);
        // Null lane codes are written as length 0, so a null array returns from the Parcel as an
        // empty array.
        if (laneCodes == null)
            dest.writeInt(0);
        else {
            dest.writeInt(laneCodes.length);
            for (int idx = 0; idx <= laneCodes.length - 1; idx++) {
                dest.writeInt(laneCodes[idx]);
            }
        }
    }

    public static final Creator<Link_Lane> CREATOR
            = new Creator<Link_Lane>() {
        public Link_Lane createFromParcel(Parcel in) {
            return new Link_Lane(in);
        }

        public Link_Lane[] newArray(int size) {
            return new Link_Lane[size];
        }
    };

    /**
     * The count comes first, then the length, then that many ints. This matches the writer, so a
     * round-tripped [5, 7] has length 2 and the same order.
     */
    public Link_Lane(Parcel in) {
        cnt = in.readByte();
        int length = in.readInt();
        laneCodes = new int[length];
        for (int idx = 0; idx <= laneCodes.length - 1; idx++) {
            laneCodes[idx] = in.readInt();
        }
    }
}
