package com.kakao.DortaLorSDK.Engine.Map;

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
}
