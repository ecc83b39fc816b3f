/*
 * Holds a pair of ints, from and to, with a copy constructor and a setter. Parcel support writes
 * from and then to, and CREATOR reads them back in the same order.
 */
package com.kakao.DortaLorSDK.Util;

import android.os.Parcel;
import android.os.Parcelable;

public class IntSection implements Parcelable {
    // ==__ properties ________________________________________________________________________________
    public int from, to;

    @Override
    public String toString() {
        return "IntSection [from=" + from + ", to=" + to + "]";
    }

    // ==___ Initializations _____________________________________________________________________
    public IntSection(int from, int to) {
        this.from = from;
        this.to = to;
    }

    /**
     * Copies both values, so a later set on either object leaves the other unchanged.
     */
    public IntSection(IntSection s) {
        from = s.from;
        to = s.to;
    }

    public void set(int from, int to) {
        this.from = from;
        this.to = to;
    }

    // ==__ Parcelable ________________________________________________________________________________
    @Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(from);
        dest.writeInt(to);
    }

    public static final Parcelable.Creator<IntSection> CREATOR
            = new Parcelable.Creator<IntSection>() {
        @Override
        public IntSection createFromParcel(Parcel in) {
            return new IntSection(in);
        }

        @Override
        public IntSection[] newArray(int size) {
            return new IntSection[size];
        }
    };

    /**
     * Reads from before to, as writeToParcel writes them. Changing one order without the other
     * swaps the fields.
     */
    private IntSection(Parcel in) {
        from = in.readInt();
        to   = in.readInt();
    }
}
