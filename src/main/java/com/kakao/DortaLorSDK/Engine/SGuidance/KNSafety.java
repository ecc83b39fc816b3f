package com.kakao.DortaLorSDK.Engine.SGuidance;

import android.graphics.RectF;

import com.kakao.DortaLorSDK.Util.IndexedFloatPoint;
import com.kakao.DortaLorSDK.Util.KNGeometry;

/**
 * One safety point (a speed camera, a hazard): its code, its position and the bearing it watches
 * (the position's idx). A zone with voice points is a {@link KNSafetyZone}.
 */
public class KNSafety {
    /** 1: a single point; other values: a zone watched from its voice points. */
    public static final int SAFETY_TYPE_POINT = 1;

    /** Safety code, such as 81 for a fixed speed camera. */
    public int type;
    /** Position, with the bearing it watches in idx. */
    public IndexedFloatPoint position = new IndexedFloatPoint();
    protected int safetyType = SAFETY_TYPE_POINT;

    public int getCode() {
        return type;
    }

    public IndexedFloatPoint getPos() {
        return position;
    }

    public int safetyType() {
        return safetyType;
    }

    /** Whether the watched bearing lies between the two angles (clockwise from left to right). */
    public boolean isInAngleRange(int left, int right) {
        return KNGeometry.IsInAngle(position.idx, left, right);
    }

    public boolean isSameSafety(KNSafety other) {
        return other != null && other.type == type && other.position.x == position.x
                && other.position.y == position.y && other.position.idx == position.idx;
    }

    public boolean intersects(RectF mbr) {
        return mbr.contains(position.x, position.y);
    }
}
