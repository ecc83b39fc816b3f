/*
 * Holds a polyline as float points, plus the path length from the first vertex to each vertex,
 * truncated to int, and sends both through a Parcel. The constructors copy a whole Point array, or
 * a range of a Point or PointF array, and fill both arrays in one pass. A count of zero or less
 * leaves both arrays null. writeToParcel and the Parcel constructor use the same field order, and
 * CREATOR relies on that order.
 */
package com.kakao.DortaLorSDK.Util;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

public class FloatPoly implements Parcelable {

    /**
     * Number of vertices. points and distFromS have this length, or are null when it is zero.
     */
    public int cnt;
    public PointF points[];
    /**
     * distFromS[i] is the sum of segment lengths from vertex 0 to vertex i, cut to int.
     */
    public int distFromS[];

    public FloatPoly() {
        cnt = 0;
        points = null;
        distFromS = null;
    };


    public FloatPoly(Point _p[]) {

        cnt = _p.length;

        if (cnt > 0) {

            points = new PointF[cnt];
            points[0] = new PointF(_p[0]);

            float dx, dy;

            // The running sum stays a float and only each stored value is truncated, so rounding
            // errors do not add up. For (0,0),(1,1),(2,2) the sums 1.414 and 2.828 are stored as 1
            // and 2, and (0,0),(3,4),(6,8) gives 0, 5, 10.
            float dist = 0;
            distFromS = new int[cnt];
            distFromS[0] = 0;
            for (int ii = 1; ii < cnt; ii++) {
                points[ii] = new PointF(_p[ii]);
                dx = points[ii].x - points[ii - 1].x;
                dy = points[ii].y - points[ii - 1].y;
                dist += (float) Math.sqrt(dx * dx + dy * dy);
                distFromS[ii] = (int) dist;
            }

        } else {
            points = null;
            distFromS = null;
        }
    }


    /**
     * Copies cnt points starting at index start, so start + cnt must not exceed the array length.
     */
    public FloatPoly(Point _p[], int start, int cnt) {

        this.cnt = cnt;

        if (this.cnt > 0) {

            points = new PointF[this.cnt];
            points[0] = new PointF(_p[start]);

            float dx, dy;

            float dist = 0;
            distFromS = new int[this.cnt];
            distFromS[0] = 0;

            for (int ii = 1; ii < this.cnt; ii++) {
                points[ii] = new PointF(_p[start+ii]);
                dx = points[ii].x - points[ii - 1].x;
                dy = points[ii].y - points[ii - 1].y;
                dist += (float) Math.sqrt(dx * dx + dy * dy);
                distFromS[ii] = (int) dist;
            }

        } else {
            points = null;
            distFromS = null;
        }
    }


    public FloatPoly(PointF _p[], int start, int cnt) {

        this.cnt = cnt;

        if (this.cnt > 0) {

            points = new PointF[this.cnt];
            // New PointF objects are built, so later changes to the source array do not alter this
            // polyline.
            points[0] = new PointF(_p[start].x, _p[start].y);

            float dx, dy;

            float dist = 0;
            distFromS = new int[this.cnt];
            distFromS[0] = 0;

            for (int ii = 1; ii < this.cnt; ii++) {
                points[ii] = new PointF(_p[start+ii].x, _p[start+ii].y);
                dx = points[ii].x - points[ii - 1].x;
                dy = points[ii].y - points[ii - 1].y;
                dist += (float) Math.sqrt(dx * dx + dy * dy);
                distFromS[ii] = (int) dist;
            }

        } else {
            points = null;
            distFromS = null;
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // write count
        dest.writeInt(cnt);

        // Layout: cnt, then the point count followed by x,y float pairs, then the distance count
        // followed by ints. A null array is written as count 0.
        if (points == null)
            dest.writeInt(0);
        else {
            dest.writeInt(points.length);
            for (PointF _point : points) {
                dest.writeFloat(_point.x);
                dest.writeFloat(_point.y);
            }
        }

        if (distFromS == null)
            dest.writeInt(0);
        else {
            dest.writeInt(distFromS.length);
            for (int _distFromS : distFromS) {
                dest.writeInt(_distFromS);
            }
        }
    }

    public static final Parcelable.Creator<FloatPoly> CREATOR = new Parcelable.Creator<FloatPoly>() {
        @Override
        public FloatPoly createFromParcel(Parcel dest) {
            return new FloatPoly(dest);
        }

        @Override
        public FloatPoly[] newArray(int size) {
            return new FloatPoly[size];
        }
    };

    public FloatPoly(Parcel dest) {

        // read count
        cnt = dest.readInt();

        int count = dest.readInt();
        // A count of 0 is read back as null, so an empty array does not come back as an empty
        // array.
        if (count > 0) {
            points = new PointF[count];
            for (int ii = 0; ii < count; ii++) {
                points[ii] = new PointF();
                points[ii].x = dest.readFloat();
                points[ii].y = dest.readFloat();
            }
        } else {
            points = null;
        }

        count = dest.readInt();
        if (count > 0) {
            distFromS = new int[count];
            for (int ii = 0; ii < count; ii++) {
                distFromS[ii] = dest.readInt();
            }
        } else {
            distFromS = null;
        }

    }
}
