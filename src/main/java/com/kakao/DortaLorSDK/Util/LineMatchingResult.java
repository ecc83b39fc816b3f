/*
 * Finds the point on a segment nearest to a given point, along with the distance to it and whether
 * the perpendicular foot falls before, within or after the segment. getDistPtToLine overwrites the
 * result fields in place, so one instance can be reused across calls. The class also writes and
 * restores itself through a Parcel, where null fields are carried by presence flags.
 */
package com.kakao.DortaLorSDK.Util;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

public class LineMatchingResult implements Parcelable {
    /**
     * Before also covers a segment whose two endpoints coincide.
     */
    public  static final int                        MATCHING_SECTION_BEFORE_LINE = 0;
    public  static final int                        MATCHING_SECTION_MIDDLE_OF_LINE = 1;
    public  static final int                        MATCHING_SECTION_AFTER_LINE = 2;

    /**
     * Two points after the default constructor; a parcel can restore it as null.
     */
    private Point[]                                 line;
    /**
     * Integer copy of floatPos, truncated toward zero in the middle case, e.g. 4.7 becomes 4 and
     * -4.7 becomes -4.
     */
    public Point                                   pos;
    public PointF                                   floatPos;
    public int                                      dist;
    public int                                      section;
    /**
     * Squared segment length, truncated to int.
     */
    public int                                      segment_mag;

    public LineMatchingResult() {
        line    = new Point[2];
        line[0] = new Point();
        line[1] = new Point();

        pos         = new Point();
        floatPos    = new PointF();
        dist = 0;
    }

    /**
     * Projects (ax, ay) onto the segment with parameter t, 0 at b1 and 1 at b2, and clamps to the
     * nearer endpoint outside [0, 1]. For example, segment (0,0)-(10,0) and point (4,3) give
     * squared length 100, t = 40/100 = 0.4, section middle and foot (4,0); point (-2,5) gives t =
     * -0.2, section before and pos (0,0).
     */
    public void getDistPtToLine(int ax, int ay, int bx1, int by1, int bx2, int by2) {
        setLine(bx1, by1, bx2, by2);

        int	segment_dx = bx2 - bx1;
        int	segment_dy = by2 - by1;

        int section_result = MATCHING_SECTION_BEFORE_LINE;

        double	segment_mag_ = segment_dx * segment_dx + segment_dy * segment_dy;
        if (segment_mag_ != 0.) {
            double poffset = ((ax - bx1) * segment_dx + (ay - by1) * segment_dy) / segment_mag_;

            if (poffset < 0) { // 처음 x1, y1이 더 가까움
                section_result  = MATCHING_SECTION_BEFORE_LINE;
                pos.x           = bx1;
                pos.y           = by1;
                floatPos.x      = pos.x;
                floatPos.y      = pos.y;
            } else if (poffset > 1) { // x2, y2이 더 가까움
                section_result  = MATCHING_SECTION_AFTER_LINE;
                pos.x           = bx2;
                pos.y           = by2;
                floatPos.x      = pos.x;
                floatPos.y      = pos.y;
            } else { // 선분사이에서 수직으로 처리
                section_result  = MATCHING_SECTION_MIDDLE_OF_LINE;
                floatPos.x      = (float) (bx1 + (segment_dx * poffset));
                floatPos.y      = (float) (by1 + (segment_dy * poffset));
                pos.x           = (int) floatPos.x;
                pos.y           = (int) floatPos.y;
            }
        } else { // x1, y1, x2, y2 가 같은 위치임
            pos.x           = bx1;
            pos.y           = by1;
            floatPos.x      = pos.x;
            floatPos.y      = pos.y;
            section_result  = MATCHING_SECTION_BEFORE_LINE;
        }

        // Distance is measured to pos, not floatPos, so the middle case uses the truncated foot.
        dist            = KNGeometry.GetDistPtToPt(ax, ay, pos.x, pos.y);
        section         = section_result;
        segment_mag     = (int) segment_mag_;
    }

    public void getDistPtToLine1(Point a, Point b1, Point b2) {
        getDistPtToLine(a.x, a.y, b1.x, b1.y, b2.x, b2.y);
    }

    public  void                                    setLine(int b1x, int b1y, int b2x, int b2y) {
        line[0].x = b1x;
        line[0].y = b1y;

        line[1].x = b2x;
        line[1].y = b2y;
    }

    public Point[]                                  getLine() {
        return line;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout: point count then x,y pairs, a 1/0 flag before pos and before floatPos, then
        // dist, section and segment_mag; the Parcel constructor must read in exactly this order.
        if(line == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(line.length);
            for(Point point : line) {
                dest.writeInt(point.x);
                dest.writeInt(point.y);
            }
        }

        if(pos == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeInt(pos.x);
            dest.writeInt(pos.y);
        }

        if(floatPos == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeFloat(floatPos.x);
            dest.writeFloat(floatPos.y);
        }

        dest.writeInt(dist);
        dest.writeInt(section);
        dest.writeInt(segment_mag);
    }

    public static final Parcelable.Creator<LineMatchingResult>  CREATOR     = new Parcelable.Creator<LineMatchingResult>() {
        @Override
        public LineMatchingResult createFromParcel(Parcel source) {
            return new LineMatchingResult(source);
        }

        @Override
        public LineMatchingResult[] newArray(int size) {
            return new LineMatchingResult[size];
        }
    };

    /**
     * A count or flag of 0 restores the field as null, so null fields round-trip as null.
     */
    public LineMatchingResult(Parcel in) {
        int size = in.readInt();
        if(size > 0) {
            line = new Point[size];
            for(int i = 0 ; i < line.length ; ++i) {
                line[i] = new Point();
                line[i].x = in.readInt();
                line[i].y = in.readInt();
            }
        } else {
            line = null;
        }

        size = in.readInt();
        if(size > 0) {
            pos = new Point();
            pos.x = in.readInt();
            pos.y = in.readInt();
        } else {
            pos = null;
        }

        size = in.readInt();
        if(size > 0) {
            floatPos = new PointF();
            floatPos.x = in.readFloat();
            floatPos.y = in.readFloat();
        } else {
            floatPos = null;
        }

        dist            = in.readInt();
        section         = in.readInt();
        segment_mag     = in.readInt();
    }
}
