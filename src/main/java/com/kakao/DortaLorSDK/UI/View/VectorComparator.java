/*
 * Orders PoiDistance values by mVector ascending, nearest first. Explicit comparisons avoid the
 * overflow that subtracting large distances could cause.
 */
package com.kakao.DortaLorSDK.UI.View;

import java.util.Comparator;

final class VectorComparator implements Comparator<PoiDistance> {
    @Override
    public final int compare(PoiDistance a, PoiDistance b) {
        if (a.mVector > b.mVector) {
            return 1;
        } else if (a.mVector < b.mVector){
            return -1;
        } else {
            return 0;
        }  
    }
}
