package com.kakao.DortaLorSDK.Util;

/**
 * A map point in float coordinates with an index, such as the bearing it faces.
 */
public class IndexedFloatPoint {
    public float x;
    public float y;
    public int idx;

    public IndexedFloatPoint() {
    }

    public IndexedFloatPoint(float x, float y, int idx) {
        this.x = x;
        this.y = y;
        this.idx = idx;
    }
}
