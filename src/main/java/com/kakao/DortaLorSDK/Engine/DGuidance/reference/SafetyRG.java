/*
 * Describes one safety guidance item by link index, type, code, position, two distances and a
 * speed limit, with a deep-copy constructor and a Parcel round-trip. The position is written by
 * hand, as a presence flag followed by its coordinates.
 */
package com.kakao.DortaLorSDK.Engine.DGuidance.reference;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

public class SafetyRG implements Parcelable {
    public int linkIdx;
    public byte type;
    public short code;
    public Point pos;
    public int distFromS;
    public int startDistFromS;
    public byte speedLimit;

    public SafetyRG() {

    }

    /**
     * The Point is cloned with new Point, so moving the copy's position leaves the source's
     * position unchanged. A null position stays null.
     */
    public SafetyRG(SafetyRG rg) {
        this.linkIdx = rg.linkIdx;
        this.type = rg.type;
        this.code = rg.code;
        if (rg.pos != null)
            this.pos = new Point(rg.pos);
        else
            this.pos = null;
        this.distFromS = rg.distFromS;
        this.startDistFromS = rg.startDistFromS;
        this.speedLimit = rg.speedLimit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(linkIdx);
        dest.writeByte(type);
        // code is a short widened to int, and the reader casts it back.
        dest.writeInt(code);
        // A flag of 0 marks a missing position. A flag of 1 is followed by x and y, so a null pos
        // takes one int in the Parcel and a set pos takes three.
        if (pos == null)
            dest.writeInt(0);
        else {
            dest.writeInt(1);
            dest.writeInt(pos.x);
            dest.writeInt(pos.y);
        }
        dest.writeInt(distFromS);
        dest.writeInt(startDistFromS);
        dest.writeByte(speedLimit);
    }

    public static final Creator<SafetyRG> CREATOR
            = new Creator<SafetyRG>() {
        public SafetyRG createFromParcel(Parcel in) {
            return new SafetyRG(in);
        }

        public SafetyRG[] newArray(int size) {
            return new SafetyRG[size];
        }
    };

    public SafetyRG(Parcel in) {
        linkIdx = in.readInt();
        type = in.readByte();
        code = (short) in.readInt();
        // Any nonzero flag makes the reader take two more ints as x and y, which matches the
        // writer's 1.
        if (in.readInt() == 0) {
            pos = null;
        } else {
            pos = new Point();
            pos.x = in.readInt();
            pos.y = in.readInt();
        }
        distFromS = in.readInt();
        startDistFromS = in.readInt();
        speedLimit = in.readByte();
    }
}
