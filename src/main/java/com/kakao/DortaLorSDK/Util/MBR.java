package com.kakao.DortaLorSDK.Util;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Minimum bounding rectangle in map coordinates: minX/minY to maxX/maxY, edges included.
 */
public class MBR implements Parcelable {
    public int minX;
    public int minY;
    public int maxX;
    public int maxY;

    public MBR() {
    }

    public MBR(int minX, int minY, int maxX, int maxY) {
        set(minX, minY, maxX, maxY);
    }

    public MBR(MBR other) {
        set(other.minX, other.minY, other.maxX, other.maxY);
    }

    protected MBR(Parcel in) {
        set(in.readInt(), in.readInt(), in.readInt(), in.readInt());
    }

    public void set(int minX, int minY, int maxX, int maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    /** The box around the two points, whichever way round they are given. */
    public void set(Point p1, Point p2) {
        set(Math.min(p1.x, p2.x), Math.min(p1.y, p2.y), Math.max(p1.x, p2.x), Math.max(p1.y, p2.y));
    }

    public boolean isContainsPoint(Point pt) {
        return pt.x >= minX && pt.x <= maxX && pt.y >= minY && pt.y <= maxY;
    }

    public boolean isIntersect(MBR other) {
        return other.minX <= maxX && other.maxX >= minX && other.minY <= maxY && other.maxY >= minY;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(minX);
        dest.writeInt(minY);
        dest.writeInt(maxX);
        dest.writeInt(maxY);
    }

    public static final Parcelable.Creator<MBR> CREATOR = new Parcelable.Creator<MBR>() {
        @Override
        public MBR createFromParcel(Parcel in) {
            return new MBR(in);
        }

        @Override
        public MBR[] newArray(int size) {
            return new MBR[size];
        }
    };
}
