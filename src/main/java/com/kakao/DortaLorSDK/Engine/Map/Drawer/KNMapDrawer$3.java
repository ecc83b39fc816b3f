/*
 * Same handling as the drawer's other download listener, except that failures go to
 * MapMeshLoader's singleton and a received map is always just forwarded to downListener, with no
 * re-request.
 */
package com.kakao.DortaLorSDK.Engine.Map.Drawer;

import com.kakao.DortaLorSDK.Data.Interface.CloudMapDownListener;
import com.kakao.DortaLorSDK.Engine.Map.Object.MapMesh.MapMeshLoader;

class KNMapDrawer$3 implements CloudMapDownListener {

    final MapMeshLoader meshLoader;

    final KNMapDrawer drawer;

    KNMapDrawer$3(KNMapDrawer knmapdrawer, MapMeshLoader mapmeshloader) {
        drawer = knmapdrawer;
        meshLoader = mapmeshloader;
    }

    @Override
    public void MapDataLoadComplete() {
    }

    @Override
    public void MapFailed(int errorCode) {
        // Key is mapLevel times 1000000 plus the error code, e.g. level 5 and code 7 give 5000007.
        int index = drawer.mapLevel * 1000000 + errorCode;
        MapMeshLoader.getInstance().putFailedMesh(index);
    }

    @Override
    public void MapReceived() {
        if (drawer.downListener != null) {
            drawer.downListener.MapReceived();
        }
    }

    @Override
    public void MapTrafficInfoReceived() {
    }

}
