/*
 * Describes one voice guidance item by five flags, three short codes and a distance, and moves it
 * across Parcels. Every field, including the booleans and shorts, is written as an int, so the
 * reader must convert each one back in the same order.
 */
package com.kakao.DortaLorSDK.Engine.DGuidance.reference;

import android.os.Parcel;
import android.os.Parcelable;

public class SoundRG implements Parcelable {
	public boolean isTurnRg;
	public boolean played;
	public boolean callName;
	public boolean dirSnd;
	public boolean highWay;
	public short rgType;
	public short rgIdx;
	public short distType;
	public int distFromS;

	public SoundRG() {

	}

	/**
	 * Encodes true as 1 and false as 0 for the Parcel.
	 */
	private int boolToInt(boolean bValue)
	{
		return bValue ? 1 : 0;
	}

	/**
	 * Only 1 decodes to true, so any other int, such as 2, is read as false.
	 */
	private boolean intToBool(int iValue)
	{
		return iValue == 1 ? true : false;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(boolToInt(isTurnRg));
		dest.writeInt(boolToInt(played));
		dest.writeInt(boolToInt(callName));
		dest.writeInt(boolToInt(dirSnd));
		dest.writeInt(boolToInt(highWay));
		// The short fields are widened to int. The reader casts them back to short, which returns
		// every original value unchanged.
		dest.writeInt(rgType);
		dest.writeInt(rgIdx);
		dest.writeInt(distType);
		dest.writeInt(distFromS);
	}

	public static final Creator<SoundRG> CREATOR
			= new Creator<SoundRG>() {
		public SoundRG createFromParcel(Parcel in) {
			return new SoundRG(in);
		}

		public SoundRG[] newArray(int size) {
			return new SoundRG[size];
		}
	};
	
	public SoundRG(Parcel in) {
		isTurnRg = intToBool(in.readInt());
		played = intToBool(in.readInt());
		callName = intToBool(in.readInt());
		dirSnd = intToBool(in.readInt());
		highWay = intToBool(in.readInt());
		rgType = (short)in.readInt();
		rgIdx = (short)in.readInt();
		distType = (short)in.readInt();
		distFromS = in.readInt();
	}
}
