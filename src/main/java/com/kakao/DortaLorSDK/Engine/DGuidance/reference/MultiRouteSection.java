/*
 * Describes one section of a multi-route result by its next-section index, an index section, an
 * angle, a bounding rectangle, and distance, time and cost. It moves across Parcels only and has
 * no copy constructor.
 */
package com.kakao.DortaLorSDK.Engine.DGuidance.reference;

import android.os.Parcel;
import android.os.Parcelable;

import com.kakao.DortaLorSDK.Util.IntSection;
import com.kakao.DortaLorSDK.Util.MBR;

public class MultiRouteSection implements Parcelable {
	public int nextSecIdx;
	public IntSection sec;
	public int secAngle;
	public MBR mbr;
	public int dist;
	public int time;
	public int cost;

	public MultiRouteSection() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(nextSecIdx);
		// sec and mbr go through writeParcelable, so IntSection and MBR must implement Parcelable.
		// A null in either field is read back as null.
		dest.writeParcelable(sec, flags);
		dest.writeInt(secAngle);
		dest.writeParcelable(mbr, flags);
		dest.writeInt(dist);
		dest.writeInt(time);
		dest.writeInt(cost);
	}

	public static final Parcelable.Creator<MultiRouteSection> CREATOR
			= new Parcelable.Creator<MultiRouteSection>() {
		public MultiRouteSection createFromParcel(Parcel in) {
			return new MultiRouteSection(in);
		}

		public MultiRouteSection[] newArray(int size) {
			return new MultiRouteSection[size];
		}
	};

	/**
	 * The ints and the two nested objects must be read in the order they were written, with class
	 * loaders so their own creators are found.
	 */
	public MultiRouteSection(Parcel in) {
		nextSecIdx = in.readInt();
		sec = in.readParcelable(IntSection.class.getClassLoader());
		secAngle = in.readInt();
		mbr = in.readParcelable(MBR.class.getClassLoader());
		dist = in.readInt();
		time = in.readInt();
		cost = in.readInt();
	}
}
