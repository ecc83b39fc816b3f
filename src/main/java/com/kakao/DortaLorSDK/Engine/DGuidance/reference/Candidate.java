/*
 * Holds one candidate point: its position and angle in both integer and float form, a distance
 * value, a two-point line, its gaps from GPS, three ranks and an anglePassed flag. The value
 * constructor copies the caller's points into new objects. writeToParcel and the Parcel
 * constructor move every field across an Android Parcel, and they must keep the same field order.
 */
package com.kakao.DortaLorSDK.Engine.DGuidance.reference;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

public class Candidate implements Parcelable {
    public int idx;			// index of candidate

    public Point pos;		// candidate point position
    public PointF floatPos;	// candidate point position (float)

    public int angle;
    public float floatAngle;

    public int distFromS;	// Distance from start-point of Line
    public Point line[];

    /**
     * The three ranks start at zero in the value constructor; only the Parcel round trip carries
     * values for them, as it does for anglePassed.
     */
    public int distRank;
    public int angleRank;

    public int approachRank;
    public int approach;

    public int distGapFromGPS;
    public int angleGapFromGPS;

    public int sectionOnLine;
    public boolean anglePassed;

    /**
     * Copies pos, fpos and the first two points of line into new objects, so later changes to the
     * caller's points do not reach this candidate. All of these must be non-null and line must
     * hold at least two points, or this throws; any points after the second are dropped.
     * anglePassed stays false.
     */
    public Candidate(int idx, Point pos, PointF fpos, int angle, float fAngle, int distFromS,
        int approach, int angleGapFromGPS, int distGapFromGPS, int sectionOnLine, Point line[]) {
        this.idx = idx;

        this.pos = new Point();
        this.pos.x = pos.x;
        this.pos.y = pos.y;

        this.floatPos = new PointF();
        this.floatPos.x = fpos.x;
        this.floatPos.y = fpos.y;

        this.angle = angle;
        this.floatAngle = fAngle;
        this.distFromS = distFromS;

        this.line = new Point[2];
        this.line[0] = new Point();
        this.line[0].x = line[0].x;
        this.line[0].y = line[0].y;

        this.line[1] = new Point();
        this.line[1].x = line[1].x;
        this.line[1].y = line[1].y;

        this.distGapFromGPS = distGapFromGPS;
        this.angleGapFromGPS = angleGapFromGPS;

        this.approach = approach;

        this.sectionOnLine = sectionOnLine;

        this.distRank = 0;
        this.angleRank = 0;
        this.approachRank = 0;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Layout: each point is preceded by 1 if present or 0 if absent, and line by its length. Note
     * that angleGapFromGPS comes before distGapFromGPS here. The Parcel constructor reads in this
     * exact order, so any field that is added or moved must change in both places.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(idx);

        if (pos == null) {
            dest.writeInt(0);
        }
        else {
            dest.writeInt(1);
            dest.writeInt(pos.x);
            dest.writeInt(pos.y);
        }

        if (floatPos == null) {
            dest.writeInt(0);
        }
        else {
            dest.writeInt(1);
            dest.writeFloat(floatPos.x);
            dest.writeFloat(floatPos.y);
        }

        dest.writeInt(angle);
        dest.writeFloat(floatAngle);
        dest.writeInt(distFromS);

        if (line == null) {
            dest.writeInt(0);
        }
        else {
            // A zero-length line array writes 0 and reads back as null, the same as a missing one.
            dest.writeInt(line.length);
            for (Point p : line) {
                dest.writeInt(p.x);
                dest.writeInt(p.y);
            }
        }

        dest.writeInt(angleGapFromGPS);
        dest.writeInt(distGapFromGPS);

        dest.writeInt(approach);

        dest.writeInt(sectionOnLine);

        dest.writeInt(distRank);
        dest.writeInt(angleRank);
        dest.writeInt(approachRank);

        dest.writeInt(anglePassed ? 1 : 0);
    }

    /**
     * Reads back in the order writeToParcel wrote; an absent flag restores null rather than an
     * empty point.
     */
    public Candidate(Parcel parcel) {
        idx = parcel.readInt();

        int posExist = parcel.readInt();
        if (posExist > 0) {
            this.pos = new Point();
            this.pos.x = parcel.readInt();
            this.pos.y = parcel.readInt();
        }
        else {
            this.pos = null;
        }

        int floatPosExist = parcel.readInt();
        if (floatPosExist > 0) {
            this.floatPos = new PointF();
            this.floatPos.x = parcel.readFloat();
            this.floatPos.y = parcel.readFloat();
        }
        else {
            this.floatPos = null;
        }

        this.angle = parcel.readInt();
        this.floatAngle = parcel.readFloat();
        this.distFromS = parcel.readInt();

        int lineCnt = parcel.readInt();

        if (lineCnt > 0) {
            this.line = new Point[lineCnt];
            for (int i=0; i<lineCnt; i++) {
                this.line[i] = new Point();
                this.line[i].x = parcel.readInt();
                this.line[i].y = parcel.readInt();
            }
        }
        else {
            this.line = null;
        }

        this.angleGapFromGPS = parcel.readInt();
        this.distGapFromGPS = parcel.readInt();

        this.approach = parcel.readInt();

        this.sectionOnLine = parcel.readInt();

        this.distRank = parcel.readInt();
        this.angleRank = parcel.readInt();
        this.approachRank = parcel.readInt();

        // Only exactly 1 reads as true, matching the 1 or 0 written above.
        this.anglePassed = parcel.readInt() == 1 ? true : false;
    }

    /**
     * Android's Parcel machinery looks up this static CREATOR field by name to rebuild Candidate
     * instances.
     */
    public static final Creator<Candidate> CREATOR = new CandidateCreator();
}
