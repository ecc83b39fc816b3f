/*
 * Orders saved destinations against a keyword: a name equal to the keyword, ignoring case, comes
 * first; otherwise the name where the keyword appears earlier comes first. Ties go to the higher
 * rpCount, then to the place nearer the last GPS position.
 */
package com.sylafen.KimGiSa.activity;

import com.kakao.DortaLorSDK.DortaLorSDK_Private;
import com.kakao.DortaLorSDK.Util.KNGeometry;
import com.sylafen.KimGiSa.data.model.DestinationModel;

import java.util.Comparator;

final class SearchActivity$27 implements Comparator<DestinationModel> {

    final SearchActivity activity;
    final String keyword;

    SearchActivity$27(final SearchActivity activity, final String keyword) {
        this.activity = activity;
        this.keyword = keyword;

    }

    @Override
    public final int compare(final DestinationModel object1, final DestinationModel object2) {
        int compare = 0;
        // When neither name equals the keyword, the keyword's index in each name decides; e.g.
        // keyword "park" puts "Parkview" at 0 before "City Park" at 5.
        if(!object1.poiName.equalsIgnoreCase(this.keyword) && !object2.poiName.equalsIgnoreCase(this.keyword)) {
            if((object1.poiName.toUpperCase().indexOf(this.keyword.toUpperCase()) == object2
                    .poiName.toUpperCase().indexOf(this.keyword.toUpperCase()))) {
                compare = 0;
            } else if((object1.poiName.toUpperCase().indexOf(this.keyword.toUpperCase()) < object2
                    .poiName.toUpperCase().indexOf(this.keyword.toUpperCase()))) {
                compare = -1;
            } else {
                compare = 1;
            }
        } else {
            // Exactly one exact match wins; two exact matches tie and fall through.
            if(object1.poiName.equalsIgnoreCase(this.keyword) && !object2.poiName
                    .equalsIgnoreCase(this.keyword)) {
                compare = -1;

            } else if(object2.poiName.equalsIgnoreCase(this.keyword) && !object1.poiName
                    .equalsIgnoreCase(this.keyword)) {
                compare = 1;

            } else {
                compare = 0;
            }
        }

        if(compare == 0) {
            // A higher rpCount sorts first and a lower one after; only equal counts are compared
            // by distance.
            if(object1.rpCount > object2.rpCount) {
                compare = -1;
            } else if(object1.rpCount == object2.rpCount) {
                // Distance is measured from the current last GPS position on each comparison.
                int obj1Dist = KNGeometry.GetDistPtToPt1(DortaLorSDK_Private.getInstance()
                        .getKNGPSManager().lastGpsData.pos, object1.getPosition());
                int obj2Dist = KNGeometry.GetDistPtToPt1(DortaLorSDK_Private.getInstance()
                        .getKNGPSManager().lastGpsData.pos, object2.getPosition());

                if(obj1Dist < obj2Dist) {
                    compare = -1;
                } else if(obj1Dist > obj2Dist) {
                    compare = 1;
                } else {
                    compare = 0;
                }
            } else {
                compare = 1;
            }

        }
        return compare;
    }
}
