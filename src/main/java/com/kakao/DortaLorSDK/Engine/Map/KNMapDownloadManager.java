package com.kakao.DortaLorSDK.Engine.Map;

import com.kakao.DortaLorSDK.Data.Interface.CloudMapDownListener;
import com.kakao.DortaLorSDK.Data.Interface.FileLoaderListener;

/**
 * Prepares the map data the map view reads: it takes the map version in use and tells the
 * listener once the map data can be read.
 * The map renderer's own data loading is not rebuilt here; this is a plain stand-in for it, so the
 * data counts as read as soon as it is asked for.
 */
public class KNMapDownloadManager {
    private boolean dataReady;

    /** Prepares the map data with no one to tell. */
    public void setDownloadInfo() {
        setDownloadInfo(null);
    }

    public void setDownloadInfo(FileLoaderListener listener) {
        dataReady = true;
        if (listener != null) listener.ReadCompleteMapData();
    }

    public boolean isDataReady() {
        return dataReady;
    }

    /** A cloud map mesh file; there is no map server to fetch it from, so the request fails. */
    public void requestCloudMapDownload(int lvId, int meshIdx, int size, CloudMapDownListener listener) {
        if (listener != null) listener.MapFailed(meshIdx);
    }

    /** A traffic mesh file; there is no map server to fetch it from, so the request fails. */
    public void requestMapTrafficDownload(int levelId, int meshIdx, int size, CloudMapDownListener listener) {
        if (listener != null) listener.MapFailed(meshIdx);
    }
}
