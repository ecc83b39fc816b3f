package com.kakao.DortaLorSDK.Data.Data;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A place: its name and KATEC position, with the address, phone and ids that came with it.
 * It travels both as a Parcelable and inside the Serializable {@link KNNaviProperty}; the
 * position, which is not Serializable, is written as its two coordinates.
 */
public class KNPOI implements Parcelable, Serializable, Comparable<KNPOI> {
    private static final long serialVersionUID = 1L;

    /** 이름 */
    public String name;
    /** KATEC 좌표 */
    public transient Point pos;
    /** 지번 주소 */
    public String address;
    /** 도로명 주소 */
    public String rnAddress;
    /** 전화번호 */
    public String tel;
    /** POI id */
    public String poiId;
    /** 경로 Flag */
    public String rpFlag;
    /** 안내 지점 id (없으면 -1) */
    public int guideId = -1;
    /** 즐겨찾기 id */
    public String destinationId;
    /** 벌집 색상 코드 */
    public int beehiveColor;

    public KNPOI() {
        pos = new Point();
    }

    /** Map order: north to south, then west to east, so pins further south are drawn on top. */
    @Override
    public int compareTo(KNPOI other) {
        if (pos.y != other.pos.y) return pos.y > other.pos.y ? -1 : 1;
        return Integer.compare(pos.x, other.pos.x);
    }

    protected KNPOI(Parcel in) {
        name = in.readString();
        pos = new Point(in.readInt(), in.readInt());
        address = in.readString();
        rnAddress = in.readString();
        tel = in.readString();
        poiId = in.readString();
        rpFlag = in.readString();
        guideId = in.readInt();
        destinationId = in.readString();
        beehiveColor = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(pos != null ? pos.x : 0);
        dest.writeInt(pos != null ? pos.y : 0);
        dest.writeString(address);
        dest.writeString(rnAddress);
        dest.writeString(tel);
        dest.writeString(poiId);
        dest.writeString(rpFlag);
        dest.writeInt(guideId);
        dest.writeString(destinationId);
        dest.writeInt(beehiveColor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeInt(pos != null ? pos.x : 0);
        out.writeInt(pos != null ? pos.y : 0);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        pos = new Point(in.readInt(), in.readInt());
    }

    public static final Creator<KNPOI> CREATOR = new Creator<KNPOI>() {
        @Override
        public KNPOI createFromParcel(Parcel in) {
            return new KNPOI(in);
        }

        @Override
        public KNPOI[] newArray(int size) {
            return new KNPOI[size];
        }
    };
}
