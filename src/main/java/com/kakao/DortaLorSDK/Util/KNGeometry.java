/*
 * Integer geometry helpers for map code: overlap and containment tests on bounding boxes (MBR),
 * point distances, and angles in degrees measured from the +y axis toward the +x axis. Angle
 * helpers wrap and compare bearings, and Sin1024 and Cos1024 read a table of sines scaled by 1024
 * to move a point a distance along a bearing. GetAngle and GetTranslatedIntPoint use the same
 * convention, so moving from A along GetAngle2(A, B) heads toward B. Every method is static and
 * stateless; the tables are constants.
 */
package com.kakao.DortaLorSDK.Util;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.kakao.DortaLorSDK.Engine.Map.Object.MapMesh.MapLayer.KNLayerPoint;

public class KNGeometry {

    // 회전에 필요한 sin 테이블 (0 ~ 179도, 값 * 1024)
    final private static int sinTable[] = {
            0, 18, 36, 54, 71, 89,
            107, 125, 143, 160, 178, 195,
            213, 230, 248, 265, 282, 299,
            316, 333, 350, 367, 384, 400,
            416, 433, 449, 465, 481, 496,
            512, 527, 543, 558, 573, 587,
            602, 616, 630, 644, 658, 672,
            685, 698, 711, 724, 737, 749,
            761, 773, 784, 796, 807, 818,
            828, 839, 849, 859, 868, 878,
            887, 896, 904, 912, 920, 928,
            935, 943, 949, 956, 962, 968,
            974, 979, 984, 989, 994, 998,
            1002, 1005, 1008, 1011, 1014, 1016,
            1018, 1020, 1022, 1023, 1023, 1024,
            1024, 1024, 1023, 1023, 1022, 1020,
            1018, 1016, 1014, 1011, 1008, 1005,
            1002, 998, 994, 989, 984, 979,
            974, 968, 962, 956, 949, 943,
            935, 928, 920, 912, 904, 896,
            887, 878, 868, 859, 849, 839,
            828, 818, 807, 796, 784, 773,
            761, 749, 737, 724, 711, 698,
            685, 672, 658, 644, 630, 616,
            602, 587, 573, 558, 543, 527,
            512, 496, 481, 465, 449, 433,
            416, 400, 384, 367, 350, 333,
            316, 299, 282, 265, 248, 230,
            213, 195, 178, 160, 143, 125,
            107, 89, 71, 54, 36, 18


    };

    /**
     * Read only by Tan1024, which indexes it directly; it holds 90 entries.
     */
    final private static int tanTable[] = {
            9, 27, 45, 63, 81, 99,
            117, 135, 153, 171, 190, 208,
            227, 246, 265, 284, 303, 323,
            343, 363, 383, 403, 424, 445,
            467, 488, 511, 533, 556, 579,
            603, 628, 652, 678, 704, 730,
            758, 786, 815, 844, 875, 906,
            938, 972, 1006, 1042, 1079, 1117,
            1157, 1199, 1242, 1287, 1335, 1384,
            1436, 1490, 1547, 1607, 1671, 1738,
            1810, 1886, 1967, 2054, 2147, 2247,
            2355, 2472, 2600, 2739, 2892, 3060,
            3248, 3457, 3692, 3960, 4265, 4619,
            5033, 5525, 6119, 6852, 7778, 8988,
            10635, 13011, 16742, 23453, 39105, 117339
    };

    static public boolean PointIsEqualToPoint(final Point pt1, final Point pt2) {
        return (pt1.x == pt2.x && pt1.y == pt2.y);
    }

    static public boolean IndexedIntPointEqualToIndexedIntPoint(final IndexedIntPoint pt1, final IndexedIntPoint pt2) {
        return (pt1.x == pt2.x && pt1.y == pt2.y && pt1.index == pt2.index);
    }

    /**
     * Edges are inclusive: a box with maxX 10 and one with minX 10 intersect when their y ranges
     * also overlap.
     */
    static public boolean MBRIntersect(final MBR rt1, final MBR rt2) {
        return !(Math.max(rt1.minX, rt2.minX) > Math.min(rt1.maxX, rt2.maxX) || Math.max(rt1.minY, rt2.minY) > Math.min(rt1.maxY, rt2.maxY));
    }

    /**
     * Points on the box edge count as inside.
     */
    static public boolean MBRContainsPos(final MBR rt, final Point pt) {
        return (pt.x >= rt.minX && pt.x <= rt.maxX &&
                pt.y >= rt.minY && pt.y <= rt.maxY);
    }

    static public boolean MBRContainPosWithKNLayerPoint(final MBR rt, final KNLayerPoint pt) {
        return (pt.x >= rt.minX && pt.x <= rt.maxX &&
                pt.y >= rt.minY && pt.y <= rt.maxY);
    }

    // 폴리곤의 MBR과 주어진 MBR이 겹치는지
    static public boolean MBRIntersectPoly(final int[] plX, final int[] plY, final int nNumPoint, final MBR mbr) {
        final int minX = mbr.minX, maxX = mbr.maxX,
                maxY = mbr.maxY, minY = mbr.minY;

        // The first point seeds the bounds, so plX and plY must be non-empty; only the first
        // nNumPoint points are scanned.
        int plMinX = plX[0];
        int plMaxX = plX[0];
        int plMaxY = plY[0];
        int plMinY = plY[0];

        // The else-if cannot skip a needed update, since min never exceeds max and a value below
        // min cannot also be above max.
        for (int i = 1; i < nNumPoint; i++) {
            if (plMinX > plX[i]) {
                plMinX = plX[i];
            } else if (plMaxX < plX[i]) {
                plMaxX = plX[i];
            }
            if (plMinY > plY[i]) {
                plMinY = plY[i];
            } else if (plMaxY < plY[i]) {
                plMaxY = plY[i];
            }
        }
        // Tests the polygon's bounding box, not its shape, with edges inclusive as in
        // MBRIntersect.
        return !(Math.max(plMinY, minY) > Math.min(plMaxY, maxY) || Math.max(plMinX, minX) > Math.min(plMaxX, maxX));
    }

    /**
     * Tests the box spanned by the two points, not the segment; Rect.intersects uses strict
     * comparisons, so boxes that only touch at an edge do not count.
     */
    static public boolean RectIntersectPtToPt(final Point pSrc, final Point pDest, final Rect rtRoughMBR) {
        return rtRoughMBR.intersects(Math.min(pSrc.x, pDest.x),
                Math.min(pSrc.y, pDest.y),
                Math.max(pSrc.x, pDest.x),
                Math.max(pSrc.y, pDest.y));
    }

    /**
     * The squares are taken in double and the result is truncated: (0,0) to (3,4) gives 5, (0,0)
     * to (1,1) gives 1.
     */
    static public int GetDistPtToPt(int SrcX, int SrcY, int x, int y) {
        double a = (x - SrcX);
        double b = (y - SrcY);

        return (int) Math.sqrt(a * a + b * b);
    }

    static public int GetDistPtToPt1(final Point a, final Point b) {
        return GetDistPtToPt(a.x, a.y, b.x, b.y);
    }

    /**
     * Keeps the fraction that GetDistPtToPt truncates, so (0,0) to (1,1) gives about 1.414.
     */
    static public double GetDistPtToPt2(final Point a, final Point b)
    {
        final double dx = b.x - a.x;
        final double dy = b.y - a.y;

        return Math.sqrt(dx * dx + dy * dy);
    }

    static public float DegreeToRadian(final int angle)
    {
        return (float) (angle * Math.PI / 180);
    }

    /**
     * The cast truncates toward zero before wrapping: -0.5 rad is -28.6, so -28, then 332.
     */
    static public int RadianToDegree(double value)
    {
        final int angle = (int) (value * 180 / Math.PI);
        return (angle < 0) ? angle + 360 : angle;
    }

    /**
     * dx goes in atan2's y slot, so 0 points along +y: (1,0) gives 90, (0,-1) gives 180, (-1,0)
     * gives -90 and thus 270.
     */
    static public int GetAngle(int dx, int dy)
    {
        return RadianToDegree(Math.atan2(dx, dy));
    }

    static public int GetAngle1(final int srcX, final int srcY, final int desX, final int desY)
    {
        return GetAngle(desX - srcX, desY - srcY);
    }

    static public int GetAngle2(final Point s, final Point d)
    {
        return GetAngle(d.x - s.x, d.y - s.y);
    }

    // 두 각도의 차이 (-180 ~ 180)
    static public int GetAngleGap(final int srcAngle, final int desAngle)
    {
        // Takes the shorter way round: src 350 to des 10 gives -340, then 20; src 10 to des 350
        // gives -20.
        final int gap = desAngle - srcAngle;

        if (gap > 0) {
            if (gap > 180) {
                return -(360 - gap);
            }
        } else if (gap < 0) {
            if (gap < -180) {
                return 360 + gap;
            }
        }

        return gap;
    }


    // 360이 넘어가는 각도 조절
    static public int turnAngle(final int srcAngle, final int turn)
    {
        // src 350 with turn 20 gives 730 % 360 = 10; if turn + srcAngle is below -360 the result
        // stays negative.
        return (turn + 360 + srcAngle) % 360;
    }

    // r이 from ~ to 각도 범위 안에 있는지 (360 경계를 넘는 범위 포함)
    static public boolean IsInAngle(final int r, final int from, final int to) {
        // When from exceeds to the range wraps past 0: from 300, to 30 accepts 350 and rejects
        // 100. When from equals to, every r is accepted.
        if (from < to) {
            return r >= from && r <= to;
        }
        else {
            return !(r > to && r < from);
        }
    }

    // src에서 dst가 왼쪽에 있나?
    static public boolean IsLeft(final Point[] src, final Point dst) {
        // src needs at least two points giving the reference direction; with src (0,0) to (0,10)
        // the bearing is 0, dst (-5,5) gives 315, a gap of -45, so left; dst (5,5) gives 45, so
        // not left.
        final int dgap = KNGeometry.GetAngleGap(
                KNGeometry.GetAngle2(src[0], src[1]),
                KNGeometry.GetAngle2(src[0], dst)
        );
        return dgap < 0; // 0보다 작으면 왼쪽 아니면 오른쪽
    }


    /**
     * Input from -360 upward is wrapped to 0 to 359; the upper half reuses the table negated, so
     * Sin1024(30) is 512 and Sin1024(-30) reads index 150 and gives -512.
     */
    static public int Sin1024(final int n) {
        final int r = ((n + 360) % 360);

        if (r < 180) {
            return KNGeometry.sinTable[r];
        } else {
            return -KNGeometry.sinTable[r - 180];
        }
    }

    /**
     * Shifts by 90 degrees into Sin1024, so Cos1024(0) reads index 90 and gives 1024.
     */
    static public int Cos1024(final int n) {
        return Sin1024(n + 90);
    }

    /**
     * No wrapping as in Sin1024: n must be 0 to 89, or the array access throws.
     */
    static public int Tan1024(final int n) {
        return tanTable[n];
    }

    /**
     * The shift by 10 undoes the 1024 scale and rounds toward negative infinity: extraDist 100 at
     * 30 degrees moves x by 51200 >> 10 = 50, and at 0 degrees moves y by 100.
     */
    static public Point GetTranslatedIntPoint(final Point trgPt, int degree, int extraDist) {
        final Point outPt = new Point();
        outPt.x = trgPt.x + ((extraDist * Sin1024(degree)) >> 10);
        outPt.y = trgPt.y + ((extraDist * Cos1024(degree)) >> 10);
        return (outPt);
    }

    static public PointF GetTranslatedPointF(final PointF trgPt, float degree, float extraDist) {
        final PointF outPt = new PointF();
        // degree is converted to radians for Math.sin and Math.cos. As in GetTranslatedIntPoint,
        // x uses sine and y uses cosine.
        outPt.x = trgPt.x + (float) (extraDist * Math.sin(Math.toRadians(degree)));
        outPt.y = trgPt.y + (float) (extraDist * Math.cos(Math.toRadians(degree)));
        return (outPt);
    }
}
