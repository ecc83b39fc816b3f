package com.kakao.DortaLorSDK.Engine.DGuidance.reference;

/** The lane guidance ahead: the lane codes and the distance left to them. */
public class LaneResult {
    public Link_Lane lane;
    public int remainDistToLane;
}
