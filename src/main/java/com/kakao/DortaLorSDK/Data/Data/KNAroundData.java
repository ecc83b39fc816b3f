/*
 * Carries the details of one nearby place (link, distance, POI id and name, point, addresses,
 * guide list, counts, contact text, type JSON and rectangles) and copies them through an Android
 * Parcel. writeToParcel and the Parcel constructor walk the fields in the same fixed order. Each
 * nullable object is preceded by an int flag, 1 for present and 0 for null. compareTo orders
 * places by mRegCount, largest first.
 */
package com.kakao.DortaLorSDK.Data.Data;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.kakao.DortaLorSDK.Util.DebugUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class KNAroundData implements Parcelable, Comparable<KNAroundData> {
	public static final Parcelable.Creator<KNAroundData> CREATOR = new KNAroundData$1();
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mPlaceUrl);
		dest.writeInt(mDistance);
		dest.writeString(mPoiID);
		dest.writeString(mPoiName);
		

		// The flag is written before the value so the reader knows whether to read the
		// coordinates; the reader accepts any flag above 0 as present.
		if (mKatechPoint == null) {
			dest.writeInt(0);
		} else {
			dest.writeInt(1);
			dest.writeInt(mKatechPoint.x);
			dest.writeInt(mKatechPoint.y);
		}

		dest.writeString(mAddress);
		dest.writeString(mRoadNameAddress);

		if (mGuideList == null) {
			dest.writeInt(0);
		} else {
			dest.writeInt(1);
			dest.writeTypedList(mGuideList);
		}
		
		dest.writeInt(mRegCount);
		dest.writeInt(mChkCount);
		dest.writeInt(mOilBrand);
		dest.writeString(mAddInfo);
		dest.writeString(mPopupInfo);
		dest.writeString(mTelNumber);
		// The boolean travels as an int, and the reader treats only 1 as true.
		dest.writeInt(mDetailInfo == true ? 1 : 0);
		dest.writeInt(mCcode);

		if (mPlaceType == null) {
			dest.writeInt(0);
		} else {
			dest.writeInt(1);
			// The JSON object is sent as its text form and parsed again on the reading side.
			dest.writeString(mPlaceType.toString());
		}
		
		if (mRect == null) {
			dest.writeInt(0);
		} else {
			dest.writeInt(1);
			dest.writeTypedList(mRect);
		}
	}
	public KNAroundData() {
	}
	/**
	 * Reads must follow writeToParcel exactly in order and type, so a field added to one method
	 * has to be added to the other at the same position.
	 */
	public KNAroundData(Parcel in) {
		mPlaceUrl = in.readString();
		mDistance = in.readInt();
		mPoiID = in.readString();
		mPoiName = in.readString();

		int bExistence = in.readInt();
		if (bExistence > 0) {
			mKatechPoint = new Point();
			mKatechPoint.x = in.readInt();
			mKatechPoint.y = in.readInt();
		} else {
			// The field initializer has already created a Point, so null is assigned explicitly to
			// keep a null point null after the round trip.
			mKatechPoint = null;
		}
		
		mAddress = in.readString();
		mRoadNameAddress = in.readString();

		bExistence = in.readInt();
		if (bExistence > 0) {
			mGuideList = new ArrayList<KNPOI>();
			in.readTypedList(mGuideList, KNPOI.CREATOR);
		} else {
			mGuideList = null;
		}
		
		mRegCount = in.readInt();
		mChkCount = in.readInt();
		mOilBrand = in.readInt();
		mAddInfo = in.readString();
		mPopupInfo = in.readString();
		mTelNumber = in.readString();
		mDetailInfo = in.readInt() == 1;
		mCcode = in.readInt();
		bExistence = in.readInt();

		if (bExistence > 0) {
			try {
				// A parse failure is logged and the field is left null instead of failing the
				// whole read; the string has already been consumed, so the reads after it stay
				// aligned.
				mPlaceType = new JSONObject(in.readString());
			} catch (JSONException e) {
				DebugUtils.error(e);
				mPlaceType = null;
			}
		} else {
			mPlaceType = null;
		}
		
		bExistence = in.readInt();
		if (bExistence > 0) {
			mRect = new ArrayList<Rect>();
			in.readTypedList(mRect, Rect.CREATOR);
		} else {
			mRect = null;
		}
	}
	
	public String mPlaceUrl;
	public int mDistance;
	public String mPoiID;
	public String mPoiName;
	public String mAddress;
	public String mRoadNameAddress;

	/**
	 * Defaults here give objects from the no-argument constructor a non-null point and lists.
	 */
	public Point mKatechPoint = new Point();		// TM128 좌표
	public int mOilBrand;
	public int mRegCount;
	public int mChkCount;
	public String mAddInfo;
	public String mPopupInfo;
	public String mTelNumber;
	public ArrayList<KNPOI> mGuideList = new ArrayList<KNPOI>();
	public boolean mDetailInfo;
	public JSONObject mPlaceType;
	public int mCcode;
	public ArrayList<Rect> mRect = new ArrayList<Rect>();

	@Override
	public int compareTo(KNAroundData another) {
		if (this.mRegCount > another.mRegCount) {
			return -1;
		} else if (this.mRegCount < another.mRegCount) {
			return 1;
		} else {
			return 0;
		}
	}
}
