/*
 * Holds one record's id, code, list of KNPoint positions and end time string, and moves it through
 * a Parcel. The list is written as a typed list and read back with KNPoint.CREATOR, so each point
 * is rebuilt by KNPoint's own Parcel constructor. Field order in writeToParcel and the Parcel
 * constructor must match.
 */
package com.kakao.DortaLorSDK.Data.Data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class KNYugo implements Parcelable
{
    /** 유고 정보 고유의 ID*/
    public String yugo_id;
    /** 유고 정보 코드 */
    public int yugo_code;
    /** 유고 정보 위치 */
    public ArrayList<KNPoint> yugo_point;
    /**유고 정보 종료시간 */
    public String yugo_endtime;

    /**
     * Starts with an empty point list so callers can add to it at once; both strings stay null.
     */
    public KNYugo(){
        yugo_point = new ArrayList<KNPoint>();
    }

    @Override
    public int describeContents() {return 0;}
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.yugo_id);
        out.writeInt(this.yugo_code);
        out.writeTypedList(this.yugo_point);
        out.writeString(this.yugo_endtime);
    }

    public KNYugo(Parcel in) {
        this.yugo_id = in.readString();
        this.yugo_code = in.readInt();
        // readTypedList fills a list it is given, so a fresh one has to exist before the call.
        this.yugo_point = new ArrayList<KNPoint>();
        in.readTypedList(this.yugo_point,KNPoint.CREATOR);
        this.yugo_endtime = in.readString();
    }

    public static final Parcelable.Creator<KNYugo> CREATOR = new Parcelable.Creator<KNYugo>() {
        @Override
        public KNYugo createFromParcel(Parcel source) {
            return new KNYugo(source);
        }

        @Override
        public KNYugo[] newArray(int size) {
            return new KNYugo[size];
        }
    };
}
