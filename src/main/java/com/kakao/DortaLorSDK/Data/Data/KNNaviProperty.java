/*
 * Holds the settings for one navigation run (mode, start and goal, route option and flag, car type
 * and three on/off switches) and flattens them into an Android Parcel and back. writeToParcel and
 * the Parcel constructor must keep the same order, field for field, or every later read shifts.
 * Each nullable field except mode is preceded by an int marker, 0 for null and 1 for present. The
 * four nested enums carry fixed int codes, and their fromInt lookups turn unknown codes into a
 * default constant instead of null.
 */
package com.kakao.DortaLorSDK.Data.Data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class KNNaviProperty implements Parcelable, Serializable
{
    /** 내비게이션 길안내 모드 */
    public KNNaviMode mode;
    /** 출발지 (좌표 or 위치 id)*/
    public KNPOI start;
    /** 목적지 (좌표 or 위치 id)*/
    public KNPOI goal;
    /** 경로 옵션 */
    public KNNaviRPOption rpOption;
    /** 경로 Flag */
    public KNNaviRPFlag rpFlag;
    /** 차량 종류 */
    public KNNaviCarType carType;
    /** 다중 경로 사용 여부 (Default : false)*/
    public boolean useMultiRoute;
    /** 길안내 발화 사운드 플레이 여부 (Default : false)*/
    public boolean useDirSound;
    /** 길안내 주요 지점 이미지 사용 여부 (Default : false)*/
    public boolean useRgImage;

    /**
     * Leaves every reference field null and every switch false; writeToParcel still sends a null
     * mode as the Drive code.
     */
    public KNNaviProperty(){}

    public KNNaviProperty(Parcel in)
    {
        // Mode has no null marker, so after reading it is never null; a code with no matching
        // constant becomes Drive.
        this.mode = KNNaviMode.fromInt(in.readInt());
        // Any positive marker counts as present, though the writer only emits 0 or 1.
        if(in.readInt() > 0)this.start = in.readParcelable(KNPOI.class.getClassLoader());
        else this.start = null;
        if(in.readInt() > 0)this.goal = in.readParcelable(KNPOI.class.getClassLoader());
        else this.goal = null;
        if(in.readInt() > 0)
        {
            this.rpOption = KNNaviRPOption.fromInt(in.readInt());
            // A None option is followed by one extra int, its sub value, which the writer adds
            // only in this case.
            if (this.rpOption == KNNaviRPOption.KNNaviRPOption_None) {
                this.rpOption.setSubValue(in.readInt());
            }
        }
        else this.rpOption = null;
        if(in.readInt() > 0)this.rpFlag = KNNaviRPFlag.fromInt(in.readInt());
        else this.rpFlag = null;
        if(in.readInt() > 0)this.carType = KNNaviCarType.fromInt(in.readInt());
        else this.carType = null;
        // Only exactly 1 reads as true; the writer emits 1 or 0 for each switch.
        this.useMultiRoute = in.readInt() == 1;
        this.useDirSound = in.readInt() == 1;
        this.useRgImage = in.readInt() == 1;
    }

    @Override
    public int describeContents()
    {return 0;}

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // A null mode is written as Drive's code 0, so after a round trip mode is Drive rather
        // than null.
        dest.writeInt(this.mode == null ? KNNaviMode.kNNaviMode_Drive.getValue() : this.mode.getValue());

        if (this.start == null)dest.writeInt(0);
        else 
        {
            dest.writeInt(1);
            dest.writeParcelable(this.start, flags);
        }

        if( this.goal == null) dest.writeInt(0);
        else
        {
            dest.writeInt(1);
            dest.writeParcelable(this.goal, flags);
        }

        if (this.rpOption == null)dest.writeInt(0);
        else 
        {
            dest.writeInt(1);
            dest.writeInt(this.rpOption.getValue());
            // Mirrors the reader: the sub value goes out only for None, so an unknown code that
            // fromInt folded into None travels as 0 followed by that code.
            if (this.rpOption == KNNaviRPOption.KNNaviRPOption_None) {
                dest.writeInt(this.rpOption.getSubValue());
            }
        }

        if(this.rpFlag == null)dest.writeInt(0);
        else 
        {
            dest.writeInt(1);
            dest.writeInt(this.rpFlag.getValue());
        }

        if (this.carType == null)dest.writeInt(0);
        else 
        {
            dest.writeInt(1);
            dest.writeInt(this.carType.getValue());
        }

        // The three switches come last, in the same order the Parcel constructor reads them.
        dest.writeInt(this.useMultiRoute?1:0);
        dest.writeInt(this.useDirSound?1:0);
        dest.writeInt(this.useRgImage?1:0);
    }

    public static final Parcelable.Creator<KNNaviProperty> CREATOR = new Parcelable.Creator<KNNaviProperty>() {

        @Override
        public KNNaviProperty createFromParcel(Parcel source)
        {
            return new KNNaviProperty(source);
        }

        @Override
        public KNNaviProperty[] newArray(int size)
        {
            return new KNNaviProperty[size];
        }
    };

    public enum KNNaviMode {
        kNNaviMode_Drive(0),        //내비게이션 기본 주행 모드
        kNNaviMode_Safety(1),       //안전 운전 모드
        kNNaviMode_SimulDrive(2),   //모의 주행 모드
        kNNaviMode_FullRoute(3);    //풀 루트 모드

        private int value;
        KNNaviMode(int value){
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }

        /**
         * Linear search over the four constants; for example 2 gives SimulDrive and 9 falls back
         * to Drive.
         */
        public static KNNaviMode fromInt(int numVal)
        {
            for(KNNaviMode m : KNNaviMode.values())
            {
                if(m.value == numVal)return m;
            }
            return kNNaviMode_Drive;
        }
    }

    public enum KNNaviRPOption {
        KNNaviRPOption_None(0),
        KNNaviRPOption_Fast(1),         //최소 시간
        KNNaviRPOption_Free(2),         //무료 경로
        KNNaviRPOption_Short(3),        //최단 거리
        KNNaviRPOption_Bike(4),
        KNNaviRPOption_Easy(5),         //쉬운 길
        KNNaviRPOption_Expressway(6),   //고속 도로 우선
        KNNaviRPOption_General(8);      //일반 도로 이용

        private int value;
        /** KNNaviRPOption_None일 때 함께 전달되는 값 */
        int subValue = 1;

        KNNaviRPOption(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }

        public final int getSubValue() {
            return this.subValue;
        }

        public final void setSubValue(int value) {
            this.subValue = value;
        }

        /**
         * Returns the constant whose code equals numVal; any other code, such as 7, gives None
         * with sub value 7, which writeToParcel then sends as 0 then 7 and the reader restores the
         * same way.
         */
        public static KNNaviRPOption fromInt(int numVal) {
            for (KNNaviRPOption o : KNNaviRPOption.values()) {
                if (o.value == numVal) {
                    return o;
                }
            }
            // 알 수 없는 값은 None으로 보고 원래 값을 subValue에 보관
            KNNaviRPOption r = KNNaviRPOption_None;
            // The sub value lives on the single None constant, so setting it here changes what
            // every holder of None reads until it is set again.
            r.setSubValue(numVal);
            return r;
        }
    }

    public enum KNNaviRPFlag {
        KNNaviRPOption_Right(1), 		//오른쪽 우선
        KNNaviRPOption_Expway(2),
        KNNaviRPOption_Mp(4),
        KNNaviRPOption_Facility(8);

        private int value;

        KNNaviRPFlag(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }

        /**
         * Only an exact code matches, so a combined value such as 3 (1 and 2 together) or 0 falls
         * back to Right.
         */
        public static KNNaviRPFlag fromInt(int numVal) {
            for (KNNaviRPFlag r : KNNaviRPFlag.values()) {
                if (r.value == numVal) {
                    return r;
                }
            }
            return KNNaviRPOption_Right;
        }
    }

    public enum KNNaviCarType {
        KNNaviCarType_1(0),
        KNNaviCarType_2(1),
        KNNaviCarType_3(2),
        KNNaviCarType_4(3),
        KNNaviCarType_5(4),
        KNNaviCarType_6(5),
        KNNaviCarType_7(6);

        private int value;

        KNNaviCarType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }

        /**
         * Codes 0 to 6 map to the seven constants in order; anything else falls back to
         * KNNaviCarType_1.
         */
        public static KNNaviCarType fromInt(int numVal) {
            for (KNNaviCarType c : KNNaviCarType.values()) {
                if (c.value == numVal) {
                    return c;
                }
            }
            return KNNaviCarType_1;
        }
    }
}
