/*
 * Double-tap handler for the search result list that resolves the tapped row to a model exactly as
 * the single-tap handler does, then starts route guidance straight away instead of opening the
 * info screen.
 */
package com.sylafen.KimGiSa.activity;

import android.view.View;

import com.kakao.DortaLorSDK.Engine.DGuidance.KNRGRPContainer.KNRGRPContainerReqOrigin;
import com.sylafen.KimGiSa.data.model.DestinationModel;
import com.sylafen.KimGiSa.util.NavigationUtil;
import com.sylafen.KimGiSa.view.listener.OnItemDoubleClickListener;

final class SearchActivity$14 implements OnItemDoubleClickListener {
    final SearchActivity activity;

    SearchActivity$14(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemDoubleClick(final View v) {
        // Unlike the single tap, this path neither checks nor sets busy.
        int pos = this.activity.resultRecyclerView.getChildLayoutPosition(v);
        if (pos == -1) {
            return;
        }
        DestinationModel model = null;
        // Row 0 is the top saved destination whenever the match list is non-empty.
        if (this.activity.destinations != null && this.activity.destinations.size() > 0 && pos == 0) {
            model = this.activity.destinations.get(0);
        } else {
            // 리스트에서 내목적지 데이터 있을경우 오프셋 조절작업
            if (this.activity.destinations != null && this.activity.destinations.size() > 0 && pos > 0) {
                pos = pos - 1;
            }
            if (this.activity.searchResult.result_type == 2) {
                model = DestinationModel.createFromPoiSearchModel(this.activity.resultAdapter.getPoiItem(pos));
            } else if (this.activity.searchResult.result_type == 0) {
                model = DestinationModel.createFromAddrSearchModel(this.activity.resultAdapter.getAddrItem(pos));
            } else {
                // For mixed result types the address rows come first, so an index at or past the
                // address count is rebased into the POI list; e.g. 2 addresses and index 5 give
                // POI index 3.
                if (pos < this.activity.addrResultList.size()) {
                    model = DestinationModel.createFromAddrSearchModel(this.activity.resultAdapter.getAddrItem(pos));
                } else {
                    model = DestinationModel.createFromPoiSearchModel(this.activity.resultAdapter.getPoiItem(pos - this.activity.addrResultList.size()));
                }
            }
        }
        if (this.activity.destinations != null && this.activity.destinations.size() > 0) {
            // 내목적지 경로안내
            if (model != null) {
                NavigationUtil.startingDirections(this.activity, model, KNRGRPContainerReqOrigin.KNRGRPContainerReqOrigin_SearchResult);
            }
        } else {
            if (model != null) {
                // Without saved destinations the guidance call also gets the search keyword and
                // -1.
                NavigationUtil.startingDirections(this.activity, model, KNRGRPContainerReqOrigin.KNRGRPContainerReqOrigin_SearchResult, this.activity.keyword, -1);
            }
        }

    }
}
