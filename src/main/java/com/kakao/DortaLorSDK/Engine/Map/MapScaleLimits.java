package com.kakao.DortaLorSDK.Engine.Map;

/*
 * Stand-in for a missing part of the old SDK map-data engine (the binary map-mesh format is not in
 * the tree). It carries the members the drawer and the download managers use; no mesh data is
 * loaded, so MapScaleLimits never reports ready and the drawer skips the base map.
 */

import android.content.Context;

import com.kakao.DortaLorSDK.Data.Interface.MapReadyListener;
import com.kakao.DortaLorSDK.Engine.Map.Object.MapMesh.MapMeshData;
import com.kakao.DortaLorSDK.Engine.Map.Object.MapMesh.MapMeshLevel;
import com.kakao.DortaLorSDK.Engine.Map.Object.MapMesh.MapMeshStyle;
import com.kakao.DortaLorSDK.Engine.Map.Object.MapMesh.MapTrafficMesh;
import com.kakao.DortaLorSDK.Engine.Map.Object.TLMapData.TLMapInfo;
import com.kakao.DortaLorSDK.Util.MBR;

import java.util.HashMap;

public class MapScaleLimits {

    public static class LogicalLevelInfo {
        public int level;
        public float maxScale;
    }

    /** Reads mesh files; without the map-data format it yields no mesh. */
    public static class MapDataLoader {
        public MapMeshData loadCloudmapData(int logicalLvCnt, int lvId, int idx, MBR meshMbr) {
            return null;
        }

        public MapTrafficMesh loadCloudTlMapData(int levelID, int idx) {
            return null;
        }

        public MapTrafficMesh loadCloudmapTrafficData(int meshId, byte levelID, int type, byte[] bytes, int mapLevel) {
            return null;
        }
    }

    private static MapScaleLimits instance;

    public float MIN_SCALE = 0.25f;
    public float MAX_SCALE = 2048f;
    public float LEVEL_2_SCALE = 2f;
    public float LEVEL_3_SCALE = 4f;
    public float LEVEL_5_SCALE = 16f;

    public LogicalLevelInfo[] mLogicalLevelInfo = new LogicalLevelInfo[0];

    private final MapMeshLevel meshLevel = new MapMeshLevel();
    private final MapMeshStyle dayStyle = new MapMeshStyle();
    private final TLMapInfo tlMeshInfo = new TLMapInfo();
    private final MapDataLoader loader = new MapDataLoader();
    private final HashMap<String, String> trafficStates = new HashMap<>();
    private MapMeshStyle nightStyle;
    private MapReadyListener listener;
    private Context context;
    private boolean ready;

    public static synchronized MapScaleLimits getInstance() {
        if (instance == null) instance = new MapScaleLimits();
        return instance;
    }

    public boolean getReady() {
        return ready;
    }

    public boolean existNightStyle() {
        return nightStyle != null;
    }

    public MapMeshLevel getMeshLevel() {
        return meshLevel;
    }

    public MapMeshStyle getMeshStyle(boolean night) {
        return night && nightStyle != null ? nightStyle : dayStyle;
    }

    public TLMapInfo getTlMeshInfo() {
        return tlMeshInfo;
    }

    public MapDataLoader getLoadMapLmd() {
        return loader;
    }

    public String getTrafficState(String linkId) {
        synchronized (trafficStates) {
            return trafficStates.get(linkId);
        }
    }

    public void setTrafficState(String linkId, String state) {
        synchronized (trafficStates) {
            trafficStates.put(linkId, state);
        }
    }

    public void setListener(MapReadyListener listener) {
        this.listener = listener;
        if (ready && listener != null) listener.DrawReady();
    }

    public void setResourceObj(Context context) {
        this.context = context;
    }
}
