package com.kakao.DortaLorSDK.Engine.SGuidance;

import android.graphics.RectF;

import com.kakao.DortaLorSDK.Util.IndexedFloatPoint;

import java.util.ArrayList;

/**
 * A safety zone: a camera with the points where its warning is spoken, the box they span and the
 * speed limit it enforces.
 */
public class KNSafetyZone extends KNSafety {
    public static final int SAFETY_TYPE_ZONE = 3;

    public RectF bounds = new RectF();
    public ArrayList<IndexedFloatPoint> voicePos = new ArrayList<>();
    public int voicePosCnt;
    /** 제한 속도 (km/h) */
    public int spdLimit;

    public KNSafetyZone() {
        safetyType = SAFETY_TYPE_ZONE;
    }

    @Override
    public boolean intersects(RectF mbr) {
        return RectF.intersects(bounds, mbr) || super.intersects(mbr);
    }
}
