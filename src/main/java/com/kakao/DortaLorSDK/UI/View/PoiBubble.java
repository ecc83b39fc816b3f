/*
 * Pairs a POI with its bubble's screen rectangle, computed by the drawer when the bubble is built.
 * Below LEVEL_2_SCALE, single taps are hit-tested against these rectangles from last to first.
 */
package com.kakao.DortaLorSDK.UI.View;

import android.graphics.Rect;

import com.kakao.DortaLorSDK.Data.Data.KNPOI;

class PoiBubble {  // POI 말풍선
    private final KNNaviViewComponent_MainMapView view;
    
    public KNPOI mPoi = null;
    public Rect mRect = null;
    
    public PoiBubble(KNNaviViewComponent_MainMapView knNaviViewComponent_MainMapView) {
        view = knNaviViewComponent_MainMapView;
    }

    public PoiBubble(KNNaviViewComponent_MainMapView knNaviViewComponent_MainMapView, KNPOI poi) {
        view = knNaviViewComponent_MainMapView;
        mPoi = poi;
        mRect = view.mapDrawer.getPointBubbleRect(mPoi, true);
    }

}
