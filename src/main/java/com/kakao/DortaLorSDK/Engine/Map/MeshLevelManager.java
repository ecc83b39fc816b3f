package com.kakao.DortaLorSDK.Engine.Map;

/*
 * Stand-in for a missing part of the old SDK map-data engine (the binary map-mesh format is not in
 * the tree). It carries the members the drawer and the download managers use; no mesh data is
 * loaded, so MapScaleLimits never reports ready and the drawer skips the base map.
 */

import com.kakao.DortaLorSDK.Engine.Map.Object.MapMesh.MapMeshLevel;

public class MeshLevelManager {
    private static MeshLevelManager instance;

    public static synchronized MeshLevelManager getInstance() {
        if (instance == null) instance = new MeshLevelManager();
        return instance;
    }

    public MapMeshLevel getMeshLevel() {
        return MapScaleLimits.getInstance().getMeshLevel();
    }
}
