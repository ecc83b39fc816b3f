package com.kakao.DortaLorSDK.Engine.SGuidance;

import android.graphics.RectF;

import java.util.ArrayList;

/*
 * Stand-in for the old SDK's loader of the safety-camera data file (its format is not in the
 * tree). It holds the safeties given to it and answers box queries over them; nothing is loaded
 * from disk, so it is never ready and safe-driving guidance stays silent.
 */
public class GuidanceLoader {
    private final ArrayList<KNSafety> safeties = new ArrayList<>();
    private boolean ready;

    public void initLoader() {
        ready = !safeties.isEmpty();
    }

    public boolean isReady() {
        return ready;
    }

    public ArrayList<KNSafety> safetiesInMBR(RectF mbr) {
        ArrayList<KNSafety> result = new ArrayList<>();
        for (KNSafety safety : safeties) {
            if (safety.intersects(mbr)) result.add(safety);
        }
        return result;
    }
}
