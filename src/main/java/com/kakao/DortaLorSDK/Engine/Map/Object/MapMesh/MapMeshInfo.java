package com.kakao.DortaLorSDK.Engine.Map.Object.MapMesh;

/*
 * Stand-in for a missing part of the old SDK map-data engine (the binary map-mesh format is not in
 * the tree). It carries the members the drawer and the download managers use; no mesh data is
 * loaded, so MapScaleLimits never reports ready and the drawer skips the base map.
 */

import java.util.ArrayList;
import java.util.Date;

public class MapMeshInfo {

    public class TrafficLink {
        public long link_id;
        public byte state;
    }

    public int mesh_id;
    public Date time;
    public byte[] bytes;
    public ArrayList<TrafficLink> trafficlist;

    public TrafficLink createTrafficList() {
        return new TrafficLink();
    }
}
