/*
 * Pairs a KNPOI with a check flag so the remove list can track which entries the user ticked. Both
 * constructors start the flag as false.
 */
package com.kakao.DortaLorSDK.UI.View;

import com.kakao.DortaLorSDK.Data.Data.KNPOI;

//리스트의 아템 별 포지션 정보.
class CheckablePoi {
    final KNNaviMainMapView owner;
    public boolean mCheck = false;
    public KNPOI mPoi = null;

    public CheckablePoi(KNNaviMainMapView outer) {
        owner = outer;
        mCheck = false;
        mPoi = new KNPOI();
    }

    public CheckablePoi(KNNaviMainMapView outer, KNPOI poi) {
        owner = outer;
        mCheck = false;
        mPoi = poi;
    }
}
