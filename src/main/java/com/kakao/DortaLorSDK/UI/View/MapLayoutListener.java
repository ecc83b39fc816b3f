/*
 * One-shot global layout listener that onConfigurationChanged registers. After layout it requests
 * the map once, then unregisters itself.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.os.Build;
import android.view.ViewTreeObserver;

class MapLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final KNNaviViewComponent_MainMapView view;
    
    MapLayoutListener(KNNaviViewComponent_MainMapView mapView) {
        view = mapView;
    }
    
    @Override
    public void onGlobalLayout() {
        view.requestMap();
        // The older removal method name is used below Jelly Bean.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.layoutObserver.removeGlobalOnLayoutListener(view.layoutListener);
        } else {
            view.layoutObserver.removeOnGlobalLayoutListener(view.layoutListener);
        }
    }
}
