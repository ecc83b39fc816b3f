/*
 * Describes one guidance image by a requested flag, an image-type enum, a URL and a distance, with
 * a copy constructor and a Parcel round-trip. The enum travels as its int value and is mapped back
 * on read by parseImgType.
 */
package com.kakao.DortaLorSDK.Engine.DGuidance.reference;

import android.os.Parcel;
import android.os.Parcelable;

import com.kakao.DortaLorSDK.Engine.DGuidance.KNRGRP.KNRGImgType;

public class RG_Image implements Parcelable {
    public boolean requested;
    public KNRGImgType imgType;
    public String imgUrl;
    public int distFromS;

    public RG_Image() {

    }

    /**
     * The enum and the String are shared by reference, which leaves the copy independent because
     * neither can be changed.
     */
    public RG_Image(RG_Image image) {
        this.requested = image.requested;
        this.imgType = image.imgType;
        this.imgUrl = image.imgUrl;
        this.distFromS = image.distFromS;
    }

    /**
     * Only the day and night highway values map to their own constants. Any other int becomes
     * KNRGImgType_TGLane, including TGLane's own value and any value no constant has.
     */
    private KNRGImgType parseImgType(int imgType) {
        if (KNRGImgType.KNRGImgType_HWDay.getValue() == imgType) {
            return KNRGImgType.KNRGImgType_HWDay;
        } else if (KNRGImgType.KNRGImgType_HWNight.getValue() == imgType) {
            return KNRGImgType.KNRGImgType_HWNight;
        } else {
            return KNRGImgType.KNRGImgType_TGLane;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(requested ? 1 : 0);
        // imgType must be set before writing, since getValue is called on it.
        dest.writeInt(imgType.getValue());
        dest.writeString(imgUrl);
        dest.writeInt(distFromS);
    }

    public static final Creator<RG_Image> CREATOR
            = new Creator<RG_Image>() {
        public RG_Image createFromParcel(Parcel in) {
            return new RG_Image(in);
        }

        public RG_Image[] newArray(int size) {
            return new RG_Image[size];
        }
    };

    public RG_Image(Parcel in) {
        // Only 1 is read back as true, matching the 1/0 the writer emits.
        requested = in.readInt() == 1 ? true : false;
        imgType = parseImgType(in.readInt());
        imgUrl = in.readString();
        distFromS = in.readInt();
    }
}
