/*
 * Single-tap handler for the search result list that turns the tapped row into a destination model
 * and opens the destination info screen for it. When saved destinations match, row 0 is the top
 * one and every later row is shifted down by one before the adapter's own items are indexed.
 */
package com.sylafen.KimGiSa.activity;

import android.content.Intent;
import android.view.View;

import com.sylafen.KimGiSa.adapter.SearchResultItemClickListener;
import com.sylafen.KimGiSa.data.model.DestinationModel;

final class SearchActivity$13 implements SearchResultItemClickListener {
    final SearchActivity activity;

    SearchActivity$13(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final View v) {
        int pos = this.activity.resultRecyclerView.getChildLayoutPosition(v);
        if (this.activity.busy) {
            return;
        }

        if (pos == -1) {
            return;
        }
        DestinationModel model = null;
        // busy is held while the info screen is open and cleared in onActivityResult when it
        // returns.
        this.activity.busy = true;
        if (this.activity.destinations != null && this.activity.destinations.size() > 0 && pos == 0) {
            model = this.activity.destinations.get(0);
        } else {
            // 리스트에서 내목적지 데이터 있을경우 오프셋 조절작업
            if (this.activity.destinations != null && this.activity.destinations.size() > 0 && pos > 0) {
                pos = pos - 1;
            }
            // Type 2 rows are all POIs and type 0 rows all addresses; any other type lists
            // addresses first, so with 3 addresses the adjusted row 4 becomes POI index 1.
            if (this.activity.searchResult.result_type == 2) {
                model = DestinationModel.createFromPoiSearchModel(this.activity.resultAdapter.getPoiItem(pos));
            } else if (this.activity.searchResult.result_type == 0) {
                model = DestinationModel.createFromAddrSearchModel(this.activity.resultAdapter.getAddrItem(pos));
            } else {
                if (pos < this.activity.addrResultList.size()) {
                    model = DestinationModel.createFromAddrSearchModel(this.activity.resultAdapter.getAddrItem(pos));
                } else {
                    model = DestinationModel.createFromPoiSearchModel(this.activity.resultAdapter.getPoiItem(pos - this.activity.addrResultList.size()));
                }
            }
        }

        // With saved destinations the intent carries only the model; without them it also carries
        // the search keyword and -1.
        if (this.activity.destinations != null && this.activity.destinations.size() > 0) {
            if (model != null) {
                Intent intent = DestinationInfoActivity.newIntent(DestinationInfoActivity.InfoType.DRIVE, model);
                this.activity.startActivityForResult(intent, SearchActivity.REQUEST_DESTINATION_INFO);
            }
        } else {
            if (model != null) {
                Intent intent = DestinationInfoActivity.newIntent(DestinationInfoActivity.InfoType.DRIVE, DestinationInfoActivity.FlagType.DEFAULT, this.activity.keyword, -1, model);
                this.activity.startActivityForResult(intent, SearchActivity.REQUEST_DESTINATION_INFO);
            }
        }

    }
}
