/*
 * Parcelable value holding one navigation guidance step: a type code, an image index, a distance
 * and a name. The message listener builds it from a received data map and puts it in a broadcast
 * Intent, and CREATOR rebuilds it on the receiving side. writeToParcel and the Parcel constructor
 * must keep the same field order, or the values are read into the wrong fields.
 */
package com.sylafen.KimGiSa.wearable;

import android.os.Parcel;
import android.os.Parcelable;

public class WearGuideInfo implements Parcelable {

	/**
	 * Type codes are plain ints carried in the data map, so these values have to match whatever
	 * the sending side writes. Codes 0–52 are manoeuvres, 100–102 mark guidance events, and 1000
	 * marks a via point.
	 */
	public static final int RGTYPE_STRAIGHT = 0;
	
	public static final int RGTYPE_LEFT_TURN = 1;
	public static final int RGTYPE_RIGHT_TURN = 2;
	public static final int RGTYPE_U_TURN = 3;
	
	public static final int RGTYPE_P_TURN = 4;
	
	public static final int RGTYPE_LEFT_DIRECTION = 5;
	public static final int RGTYPE_RIGHT_DIRECTION = 6;
	
	public static final int RGTYPE_OUT_HIGHWAY = 7;
	
	public static final int RGTYPE_LEFT_OUT_HIGHWAY = 8;
	public static final int RGTYPE_RIGHT_OUT_HIGHWAY = 9;
	public static final int RGTYPE_IN_HIGHWAY = 10;
	
	public static final int RGTYPE_LEFT_IN_HIGHWAY = 11;
	public static final int RGTYPE_RIGHT_IN_HIGHWAY = 12;
	
	public static final int RGTYPE_REST_PLACE = 13;
	
	public static final int RGTYPE_OVER_PATH = 14;
	public static final int RGTYPE_UNDER_PATH = 15;
	
	public static final int RGTYPE_OVER_PATH_SIDE = 16;
	public static final int RGTYPE_UNDER_PATH_SIDE = 17;
	
	/**
	 * The numbered direction codes run consecutively, so count n maps to 17 + n; for example,
	 * THREE_DIRECTION is 20.
	 */
	public static final int RGTYPE_ONE_DIRECTION = 18;
	public static final int RGTYPE_TWO_DIRECTION = 19;	
	public static final int RGTYPE_THREE_DIRECTION = 20;
	public static final int RGTYPE_FOUR_DIRECTION = 21;
	public static final int RGTYPE_FIVE_DIRECTION = 22;
	public static final int RGTYPE_SIX_DIRECTION = 23;
	public static final int RGTYPE_SEVEN_DIRECTION = 24;
	public static final int RGTYPE_EIGHT_DIRECTION = 25;
	public static final int RGTYPE_NINE_DIRECTION = 26;
	public static final int RGTYPE_TEN_DIRECTION = 27;
	public static final int RGTYPE_ELEVEN_DIRECTION = 28;
	public static final int RGTYPE_TWELVE_DIRECTION = 29;
	
	/**
	 * The rotary codes follow the same pattern at 29 + n; for example, ROTARY_TWELVE_DIRECTION is
	 * 41.
	 */
	public static final int RGTYPE_ROTARY_ONE_DIRECTION = 30;
	public static final int RGTYPE_ROTARY_TWO_DIRECTION = 31;
	public static final int RGTYPE_ROTARY_THREE_DIRECTION = 32;
	public static final int RGTYPE_ROTARY_FOUR_DIRECTION = 33;	
	public static final int RGTYPE_ROTARY_FIVE_DIRECTION = 34;	
	public static final int RGTYPE_ROTARY_SIX_DIRECTION = 35;	
	public static final int RGTYPE_ROTARY_SEVEN_DIRECTION = 36;
	public static final int RGTYPE_ROTARY_EIGHT_DIRECTION = 37;
	public static final int RGTYPE_ROTARY_NINE_DIRECTION = 38;
	public static final int RGTYPE_ROTARY_TEN_DIRECTION = 39;
	public static final int RGTYPE_ROTARY_ELEVEN_DIRECTION = 40;
	public static final int RGTYPE_ROTARY_TWELVE_DIRECTION = 41;
	
	/**
	 * City-road exits and entries use the same left, right and plain pattern as the highway codes
	 * 7–12.
	 */
	public static final int RGTYPE_OUT_CITYWAY = 42;
	public static final int RGTYPE_LEFT_OUT_CITYWAY = 43;
	public static final int RGTYPE_RIGHT_OUT_CITYWAY = 44;
	public static final int RGTYPE_IN_CITYWAY = 45;	
	public static final int RGTYPE_LEFT_IN_CITYWAY = 46;	
	public static final int RGTYPE_RIGHT_IN_CITYWAY = 47;

	public static final int RGTYPE_CHANGE_LEFT_HIGHWAY = 48;
	public static final int RGTYPE_CHANGE_RIGHT_HIGHWAY = 49;
	public static final int RGTYPE_CROSS_ROAD = 50;
	
	public static final int RGTYPE_TG = 51;
    public static final int RGTYPE_RP_CHANGE_POS = 52;
    
    public static final int RGTYPE_GUIDE_START = 100; // 경로 안내 시작
    public static final int RGTYPE_GUIDE_END = 101; // 경로 안내 종료
    public static final int RGTYPE_STRAIGHT_TO_NEXT = 102;

	public static final int RGTYPE_VIAPOINT = 1000; // 경유지
	
	/**
	 * Both constructors assign all four fields, so these initial values are always replaced.
	 */
	private int rgType = RGTYPE_STRAIGHT;
	private int rgImgIdx = 0;
	private int rgDist = 0;
	private String rgName = "";

	
	/**
	 * The read order here (type, image index, distance, name) has to mirror writeToParcel exactly.
	 */
	public WearGuideInfo(Parcel parcel) {
		rgType = parcel.readInt();
		rgImgIdx = parcel.readInt();
		rgDist = parcel.readInt();
		// A null name written by writeToParcel comes back as null here.
		rgName = parcel.readString();
	}
	
	/**
	 * No validation is done; any int is accepted as a type, and the name may be null.
	 */
	public WearGuideInfo(int aRgType, int aRgImgIdx, int aRgDist, String aRgName) {
		rgType = aRgType;
		rgImgIdx = aRgImgIdx;
		rgDist = aRgDist;
		rgName = aRgName;
	}	
	
	@Override
	public int describeContents() {
		// The parcel carries no file descriptors, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(rgType);
		parcel.writeInt(rgImgIdx);
		parcel.writeInt(rgDist);
		parcel.writeString(rgName);
	}
	
	/**
	 * Android unmarshals Parcelable extras through a public static field named CREATOR; this one
	 * rebuilds instances with the Parcel constructor.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		@Override
		public WearGuideInfo createFromParcel(Parcel source) {
			return new WearGuideInfo(source);
		}

		@Override
		public WearGuideInfo[] newArray(int size) {
			// Returns an array of nulls of the requested length, used when a Parcel holds an array
			// of these objects.
			return new WearGuideInfo[size];
		}
	};	
	
	/**
	 * The accessors below read or overwrite a single field with no range checks.
	 */
	public int getRgType() {
		return rgType;
	}
	public void setRgType(int rgType) {
		this.rgType = rgType;
	}
	public int getRgImgIdx() {
		return rgImgIdx;
	}
	public void setRgImgIdx(int rgImgIdx) {
		this.rgImgIdx = rgImgIdx;
	}
	public int getRgDist() {
		return rgDist;
	}
	/**
	 * The distance is stored as received and is not converted.
	 */
	public void setRgDist(int rgDist) {
		this.rgDist = rgDist;
	}
	public String getRgName() {
		return rgName;
	}
	public void setRgName(String aRgName) {
		this.rgName = aRgName;
	}
	
}
