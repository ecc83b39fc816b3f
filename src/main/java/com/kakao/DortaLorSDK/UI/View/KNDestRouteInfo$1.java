/*
 * Once the style file finishes loading, asks the owner's map drawer for the map that requestMap
 * put off.
 */
package com.kakao.DortaLorSDK.UI.View;

import com.kakao.DortaLorSDK.Engine.Map.Loader.MeshSizeLoader;

class KNDestRouteInfo$1 implements MeshSizeLoader.StyleLoadListener {
    final KNDestRouteInfo owner;

    KNDestRouteInfo$1(KNDestRouteInfo info) {
        owner = info;
    }

    @Override
    public void StyleFileLoadComplete() {
        owner.mapDrawer.RequestMap(true);
    }
}
