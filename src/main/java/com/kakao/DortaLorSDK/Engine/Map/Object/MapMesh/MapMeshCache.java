package com.kakao.DortaLorSDK.Engine.Map.Object.MapMesh;

/*
 * Stand-in for a missing part of the old SDK map-data engine (the binary map-mesh format is not in
 * the tree). It carries the members the drawer and the download managers use; no mesh data is
 * loaded, so MapScaleLimits never reports ready and the drawer skips the base map.
 */

import java.util.HashMap;
import java.util.HashSet;

public class MapMeshCache {
    private static MapMeshCache instance;

    private final HashMap<Integer, MapMeshData> meshes = new HashMap<>();
    private final HashSet<Integer> failed = new HashSet<>();

    public static synchronized MapMeshCache getInstance() {
        if (instance == null) instance = new MapMeshCache();
        return instance;
    }

    public synchronized MapMeshData getMesh(int index) {
        return meshes.get(index);
    }

    public synchronized void putMesh(int index, MapMeshData mesh) {
        if (mesh != null) meshes.put(index, mesh);
    }

    public synchronized boolean getFailedMesh(int index) {
        return failed.contains(index);
    }

    public synchronized void putFailedMesh(int index) {
        failed.add(index);
    }

    public synchronized void clear() {
        meshes.clear();
        failed.clear();
    }
}
