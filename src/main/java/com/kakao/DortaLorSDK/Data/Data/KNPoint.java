/*
 * Extends Android's Point with a Rect kept alongside the same x and y, and writes x, then y, then
 * the Rect into a Parcel, which the Parcel constructor reads back in that order. The constructors
 * that take no Rect create an empty one, except the no-argument constructor, which leaves rect
 * null.
 */
package com.kakao.DortaLorSDK.Data.Data;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class KNPoint extends Point implements Parcelable {

    public Rect rect;
    public KNPoint() {
    }

    public KNPoint(Point pt) {
        x = pt.x;
        y = pt.y;
        rect = new Rect();
    }

    /**
     * Keeps the given Rect object itself, so later changes to rt show through this point.
     */
    public KNPoint(Point pt, Rect rt) {
        x = pt.x;
        y = pt.y;
        rect = rt;
    }

    public KNPoint(int x, int y) {
        this.x = x;
        this.y = y;
        rect = new Rect();
    }

    /**
     * Copies only x and y; the current rect is left as it was.
     */
    @Override
    public void set(Point p) {
        x = p.x;
        y = p.y;
    }

    public void setRect(Rect rt) {
        rect = rt;
    }

    @Override
    public int describeContents() {return 0;}
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(x);
        out.writeInt(y);
        out.writeParcelable(rect, flags);
    }

    public KNPoint(Parcel in) {
        x = in.readInt();
        y = in.readInt();
        rect = in.readParcelable(Rect.class.getClassLoader());
    }

    public static final Parcelable.Creator<KNPoint> CREATOR = new Parcelable.Creator<KNPoint>() {
        @Override
        public KNPoint createFromParcel(Parcel source) {
            return new KNPoint(source);
        }

        @Override
        public KNPoint[] newArray(int size) {
            return new KNPoint[size];
        }
    };
}
