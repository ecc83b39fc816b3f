package com.kakao.DortaLorSDK.Engine.Map.Object.MapMesh;

/*
 * Stand-in for a missing part of the old SDK map-data engine (the binary map-mesh format is not in
 * the tree). It carries the members the drawer and the download managers use; no mesh data is
 * loaded, so MapScaleLimits never reports ready and the drawer skips the base map.
 */

import android.graphics.Point;

import com.kakao.DortaLorSDK.Util.MBR;

public class MapMeshData {
    public MBR meshMBR;
    public boolean loadingComplete;

    public int landmarkCount;
    public int[] startLv;
    public int[] endLv;
    public String[] iconFileName;
    public String[] textName;
    public Point[] position;
    public int[] textBgColor;

    public int pointCount;
    public MapMeshLayer[] pointLayer;

    public int polyCount;
    public MapMeshLayer[] polyLayer;
}
