/*
 * Groups a detail guidance type and code, a day image, a night image and a guide distance, with a
 * deep-copy constructor and a Parcel round-trip. The two images are nested RG_Image objects, so
 * each one is copied and parcelled through RG_Image's own methods.
 */
package com.kakao.DortaLorSDK.Engine.DGuidance.reference;

import android.os.Parcel;
import android.os.Parcelable;

public class RG_JCView implements Parcelable {
    public int detailRgType;
    public int detailRgCode;
    public RG_Image imgDay;
    public RG_Image imgNight;
    public int guideDist;

    public RG_JCView() {
    }

    /**
     * Each non-null image is rebuilt with RG_Image's copy constructor, so the copy owns separate
     * image objects. A null image stays null.
     */
    public RG_JCView(RG_JCView view) {
        this.detailRgType = view.detailRgType;
        this.detailRgCode = view.detailRgCode;
        if (view.imgDay != null)
            this.imgDay = new RG_Image(view.imgDay);
        else
            this.imgDay = null;
        if (view.imgNight != null)
            this.imgNight = new RG_Image(view.imgNight);
        else
            this.imgNight = null;
        this.guideDist = view.guideDist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(detailRgType);
        dest.writeInt(detailRgCode);
        // Images go through writeParcelable, so a missing day or night image is written as a null
        // marker and read back as null.
        dest.writeParcelable(imgDay, flags);
        dest.writeParcelable(imgNight, flags);
        dest.writeInt(guideDist);
    }

    public static final Creator<RG_JCView> CREATOR
            = new Creator<RG_JCView>() {
        public RG_JCView createFromParcel(Parcel in) {
            return new RG_JCView(in);
        }

        public RG_JCView[] newArray(int size) {
            return new RG_JCView[size];
        }
    };

    /**
     * Both images are read with RG_Image's class loader in day-then-night order. guideDist comes
     * last because it was written after them.
     */
    public RG_JCView(Parcel in) {
        detailRgType = in.readInt();
        detailRgCode = in.readInt();
        imgDay = in.readParcelable(RG_Image.class.getClassLoader());
        imgNight = in.readParcelable(RG_Image.class.getClassLoader());
        guideDist = in.readInt();
    }
}
