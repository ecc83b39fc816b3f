package com.kakao.DortaLorSDK.Util;

import android.graphics.Point;

/**
 * Minimum bounding rectangle in map coordinates: minX/minY to maxX/maxY, edges included.
 */
public class MBR {
    public int minX;
    public int minY;
    public int maxX;
    public int maxY;

    public MBR() {
    }

    public MBR(int minX, int minY, int maxX, int maxY) {
        set(minX, minY, maxX, maxY);
    }

    public MBR(MBR other) {
        set(other.minX, other.minY, other.maxX, other.maxY);
    }

    public void set(int minX, int minY, int maxX, int maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    /** The box around the two points, whichever way round they are given. */
    public void set(Point p1, Point p2) {
        set(Math.min(p1.x, p2.x), Math.min(p1.y, p2.y), Math.max(p1.x, p2.x), Math.max(p1.y, p2.y));
    }

    public boolean isContainsPoint(Point pt) {
        return pt.x >= minX && pt.x <= maxX && pt.y >= minY && pt.y <= maxY;
    }

    public boolean isIntersect(MBR other) {
        return other.minX <= maxX && other.maxX >= minX && other.minY <= maxY && other.maxY >= minY;
    }
}
