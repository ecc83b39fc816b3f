package com.kakao.DortaLorSDK.Util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point with the index it stands at, such as its distance along the route.
 */
public class IndexedIntPoint implements Parcelable {
    public int index;
    public int x;
    public int y;

    public IndexedIntPoint() {
    }

    public IndexedIntPoint(int index, int x, int y) {
        this.index = index;
        this.x = x;
        this.y = y;
    }

    protected IndexedIntPoint(Parcel in) {
        index = in.readInt();
        x = in.readInt();
        y = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeInt(x);
        dest.writeInt(y);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IndexedIntPoint> CREATOR = new Creator<IndexedIntPoint>() {
        @Override
        public IndexedIntPoint createFromParcel(Parcel in) {
            return new IndexedIntPoint(in);
        }

        @Override
        public IndexedIntPoint[] newArray(int size) {
            return new IndexedIntPoint[size];
        }
    };
}
