/*
 * Single-tap handler for the keyword list. When saved destinations match, row 0 opens the info
 * screen for the top one and later rows shift down by one; otherwise the tapped suggestion in mode
 * 1, or history entry in mode 0, is searched afresh in default mode with no region filter and
 * logged.
 */
package com.sylafen.KimGiSa.activity;

import android.content.Intent;
import android.view.View;

import com.sylafen.KimGiSa.adapter.SearchKeywordClickListener;
import com.sylafen.KimGiSa.data.model.PoiSearchResult;
import com.sylafen.KimGiSa.manager.KInsightManager;

import java.util.ArrayList;

final class SearchActivity$9 implements SearchKeywordClickListener {
    final SearchActivity activity;

    SearchActivity$9(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final View v) {
        int pos = this.activity.resultRecyclerView.getChildLayoutPosition(v);

        // Taps are ignored during a search and for rows no longer laid out.
        if (this.activity.busy || pos == -1) {
            return;
        }

        // busy is released by the search callback, by onActivityResult after the info screen, or
        // below when there are no suggestions.
        this.activity.busy = true;

        // 포지션이 내목적지 인 경우
        if (pos == 0) {
            if (this.activity.destinations != null && this.activity.destinations.size() > 0) {
                final Intent intent = DestinationInfoActivity.newIntent
                        (DestinationInfoActivity.InfoType.DRIVE, this.activity.destinations.get(0));
                this.activity.startActivityForResult(intent, SearchActivity.REQUEST_DESTINATION_INFO);
                this.activity.hideKeyboard(this.activity.searchBar.getEditTextSearch());
                return;
            }
        } else {
            if (this.activity.destinations != null && this.activity.destinations.size() > 0) {
                // 내목적지 다음부터
                pos = pos - 1;
            }
        }
        // pageNo is reset so the coming search starts at page 1.
        this.activity.pageNo = 1;
        // 자동완성 리스트
        if (this.activity.keywordAdapter.getMode() == 1) {
            if (this.activity.keywordList.size() > 0) {
                this.activity.searchMode = SearchActivity.SEARCH_MODE_DEFAULT;
                this.activity.regionId = null;
                this.activity.regionName = "";
                // Set before the search so writing the name into the field afterwards starts no
                // suggestion lookup.
                this.activity.inputText = this.activity.keywordList.get(pos).name;
                this.activity.requestSearch(this.activity.keywordList.get(pos).name, this.activity.searchMode, -1);

                KInsightManager.getInstance().addSearchTypeKeywordAttribute(this.activity.keywordList.get(pos).name);
            } else {
                this.activity.busy = false;
            }
        } else {
            this.activity.searchMode = SearchActivity.SEARCH_MODE_DEFAULT;
            // Only the history path clears results first; on the suggestion path requestSearch
            // still empties the POI and address lists for page 1.
            this.activity.clearResults();
            this.activity.regionId = null;
            this.activity.regionName = "";

            // The entry is read by position from a new history list, in the order getHistoryList
            // gives.
            final ArrayList<PoiSearchResult> historyList = this.activity.getHistoryList();

            this.activity.inputText = historyList.get(pos).name;
            this.activity.requestSearch(this.activity.inputText, this.activity.searchMode, -1);

            KInsightManager.getInstance().addSearchTypeKeywordAttribute(this.activity.inputText);
        }

    }
}
