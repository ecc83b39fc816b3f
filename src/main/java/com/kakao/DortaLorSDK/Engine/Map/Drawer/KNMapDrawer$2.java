/*
 * Handles a cloud map download result for KNMapDrawer: failures are recorded in MapMeshCache under
 * a key mixing map level and error code, and a received map either notifies downListener or
 * triggers another RequestMap, depending on repeatRequest.
 */
package com.kakao.DortaLorSDK.Engine.Map.Drawer;

import com.kakao.DortaLorSDK.Data.Interface.CloudMapDownListener;
import com.kakao.DortaLorSDK.Engine.Map.Object.MapMesh.MapMeshCache;

class KNMapDrawer$2 implements CloudMapDownListener {

    final boolean repeatRequest;

    final KNMapDrawer drawer;

    KNMapDrawer$2(KNMapDrawer knmapdrawer, boolean flag1) {
        drawer = knmapdrawer;
        repeatRequest = flag1;
    }

    @Override
    public void MapDataLoadComplete() {
    }

    @Override
    public void MapFailed(int errorCode) {
        // Example: level 3 with error code 42 gives 3000042; keys stay distinct per level only
        // while the code is below 1000000.
        int index = drawer.mapLevel * 1000000 + errorCode;
        MapMeshCache.getInstance().putFailedMesh(index);
    }

    @Override
    public void MapReceived() {
        // With repeatRequest true, downListener is not told here; RequestMap runs again with true.
        if (!repeatRequest) {
            if (drawer.downListener != null) {
                drawer.downListener.MapReceived();
            }
        } else {
            drawer.RequestMap(repeatRequest);
        }
    }

    @Override
    public void MapTrafficInfoReceived() {
    }
}
