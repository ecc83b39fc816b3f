/*
 * Holds three int indexes for a search region and carries them across Parcels in the same order on
 * write and read.
 */
package com.kakao.DortaLorSDK.Engine.DGuidance.reference;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchRegion implements Parcelable {
    public int searchStartIdx;
    public int searchEndIdx;
    public int searchLinkIdx;

    /**
     * All three indexes start at 0, the same as Java's int default.
     */
    public SearchRegion() {
        this.searchStartIdx = 0;
        this.searchEndIdx = 0;
        this.searchLinkIdx = 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(searchStartIdx);
        dest.writeInt(searchEndIdx);
        dest.writeInt(searchLinkIdx);
    }

    public static final Creator<SearchRegion> CREATOR
            = new Creator<SearchRegion>() {
        public SearchRegion createFromParcel(Parcel in) {
            return new SearchRegion(in);
        }

        public SearchRegion[] newArray(int size) {
            return new SearchRegion[size];
        }
    };

    /**
     * The three values are read in the order written: start, end, then link index.
     */
    public SearchRegion(Parcel in) {
        searchStartIdx = in.readInt();
        searchEndIdx = in.readInt();
        searchLinkIdx = in.readInt();
    }
}
