package com.kakao.DortaLorSDK.Engine.DGuidance.reference;

import java.util.ArrayList;

/** The lane guidance ahead: the lane codes and the distance left to them. */
public class LaneResult {
    public ArrayList<Integer> lane;
    public int remainDistToLane;
}
