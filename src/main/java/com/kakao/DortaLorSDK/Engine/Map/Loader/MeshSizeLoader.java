package com.kakao.DortaLorSDK.Engine.Map.Loader;

/*
 * Stand-in for a missing part of the old SDK map-data engine (the binary map-mesh format is not in
 * the tree). It carries the members the drawer and the download managers use; no mesh data is
 * loaded, so MapScaleLimits never reports ready and the drawer skips the base map.
 */

import com.kakao.DortaLorSDK.Engine.Map.Object.MapMesh.MapMeshIndex;

import java.util.HashMap;

public class MeshSizeLoader {

    public interface StyleLoadListener {
        void StyleFileLoadComplete();
    }

    private static MeshSizeLoader instance;

    private final HashMap<Long, Integer> meshSizes = new HashMap<>();
    private final HashMap<Long, Integer> tlMeshSizes = new HashMap<>();
    private final HashMap<Long, MapMeshIndex> meshIndices = new HashMap<>();
    private boolean styleLoaded;
    private StyleLoadListener delayLoader;

    public static synchronized MeshSizeLoader getInstance() {
        if (instance == null) instance = new MeshSizeLoader();
        return instance;
    }

    private static long key(int level, int idx) {
        return ((long) level << 32) | (idx & 0xffffffffL);
    }

    /** Size in bytes of a mesh file; 0 for a mesh that is not known. */
    public int getMeshSize(int level, int idx) {
        Integer size = meshSizes.get(key(level, idx));
        return size == null ? 0 : size;
    }

    public int getTlMeshSize(int level, int idx) {
        Integer size = tlMeshSizes.get(key(level, idx));
        return size == null ? 0 : size;
    }

    public MapMeshIndex getMeshIndex(int level, int idx) {
        MapMeshIndex index = meshIndices.get(key(level, idx));
        return index == null ? new MapMeshIndex() : index;
    }

    public boolean getStyleLoad() {
        return styleLoaded;
    }

    public void setMapDelayLoader(StyleLoadListener listener) {
        delayLoader = listener;
        if (styleLoaded && listener != null) {
            delayLoader = null;
            listener.StyleFileLoadComplete();
        }
    }

    public void clearDelayLoader() {
        delayLoader = null;
    }
}
