package com.kakao.DortaLorSDK.Engine.DGuidance.reference;

/**
 * One guidance point of a route packet: its type, the link it stands on, its names and its
 * junction view.
 */
public class RG {
    public short rgType;
    public int linkIdx;
    public short nodeNameIdx;
    public short roadNameIdx;
    public RG_JCView jcView;
}
