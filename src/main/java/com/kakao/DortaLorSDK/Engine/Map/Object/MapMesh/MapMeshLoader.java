package com.kakao.DortaLorSDK.Engine.Map.Object.MapMesh;

/*
 * Stand-in for a missing part of the old SDK map-data engine (the binary map-mesh format is not in
 * the tree). It carries the members the drawer and the download managers use; no mesh data is
 * loaded, so MapScaleLimits never reports ready and the drawer skips the base map.
 */

import java.util.HashMap;
import java.util.HashSet;

public class MapMeshLoader {
    private static MapMeshLoader instance;

    private final HashMap<Integer, MapTrafficMesh> meshes = new HashMap<>();
    private final HashSet<Integer> failed = new HashSet<>();

    public static synchronized MapMeshLoader getInstance() {
        if (instance == null) instance = new MapMeshLoader();
        return instance;
    }

    public synchronized MapTrafficMesh getMesh(int index) {
        return meshes.get(index);
    }

    public synchronized void putMesh(int index, MapTrafficMesh mesh) {
        if (mesh != null) meshes.put(index, mesh);
    }

    public synchronized boolean getFailedMesh(int index) {
        return failed.contains(index);
    }

    public synchronized void putFailedMesh(int index) {
        failed.add(index);
    }

    /** A downloaded traffic mesh file; without the format it gives no mesh. */
    public synchronized MapTrafficMesh onMapUpdated(int index, String path) {
        return meshes.get(index);
    }
}
