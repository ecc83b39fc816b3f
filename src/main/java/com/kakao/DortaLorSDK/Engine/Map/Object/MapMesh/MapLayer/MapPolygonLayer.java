package com.kakao.DortaLorSDK.Engine.Map.Object.MapMesh.MapLayer;

/*
 * Stand-in for a missing part of the old SDK map-data engine (the binary map-mesh format is not in
 * the tree). It carries the members the drawer and the download managers use; no mesh data is
 * loaded, so MapScaleLimits never reports ready and the drawer skips the base map.
 */

public class MapPolygonLayer {
    public int polygonCnt;
    public MapPolygon[] polygonData;
}
