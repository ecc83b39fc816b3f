/*
 * Callback for a suggestion request that puts the keyword adapter on the list and fills it. With
 * suggestions or any text in the field it shows the suggestions in mode 1 and hides the category
 * buttons; with neither it falls back to recent history in mode 0 and shows them. It also hides
 * the filter, result bar and sort rows and the empty-result view, and starts a saved-destination
 * match. A response arriving while skipResponse is set is dropped and the flag reset.
 */
package com.sylafen.KimGiSa.activity;

import android.view.View;

import com.sylafen.KimGiSa.network.api.NaviApiCallback;
import com.sylafen.KimGiSa.network.api.NaviApiResponse;
import com.sylafen.KimGiSa.data.model.PoiSearchResult;

import java.util.ArrayList;

final class SearchActivity$24 extends NaviApiCallback {
    final SearchActivity activity;
    final String keyword;

    SearchActivity$24(final SearchActivity activity, final String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public final void onResponseOK(final NaviApiResponse response) {
        if(!this.activity.skipResponse) {
            // clearResults also resets pageNo and empties destinations, so nothing from an earlier
            // search page survives.
            this.activity.clearResults();

            final ArrayList<PoiSearchResult> suggestions = PoiSearchResult.createFromJsonArray(response.json.optJSONArray("keyword"));

            // Kept so the keyword tap handler can pick a suggestion by position.
            this.activity.keywordList = suggestions;

            if(this.activity.resultRecyclerView.getAdapter() != this.activity.keywordAdapter) {
                this.activity.resultRecyclerView.setAdapter(this.activity.keywordAdapter);
            }

            // 자동완성리스트 데이터 있거나, 텍스트가 있음
            if((suggestions != null && suggestions.size() > 0) || this.activity.searchBar.getEditTextSearch().length() > 0) {
                this.activity.setRecentEmptyVisible(true);

                // 자동완성 리스트
                this.activity.keywordAdapter.setMode(1);
                // The keyword given to the adapter is read from the field now, not the one the
                // request was made for.
                final String keyword = this.activity.searchBar.getEditTextSearch().getText().toString();
                this.activity.keywordAdapter.setData(suggestions, keyword, null);
                this.activity.keywordAdapter.notifyDataSetChanged();
                this.activity.resultRecyclerView.scrollToPosition(0);

                this.activity.categoryLayout.setVisibility(View.GONE);
            } else {
                // 최근검색어 리스트
                this.activity.keywordAdapter.setMode(0);

                final ArrayList<PoiSearchResult> history = this.activity.getHistoryList();

                if(history.size() > 0) {
                    final String keyword = this.activity.searchBar.getEditTextSearch().getText().toString();
                    this.activity.keywordAdapter.setData(history, keyword, null);
                    this.activity.keywordAdapter.notifyDataSetChanged();
                } else {
                    // The argument is inverted: false makes the empty-history text visible.
                    this.activity.setRecentEmptyVisible(false);
                }

                this.activity.categoryLayout.setVisibility(View.VISIBLE);
            }

            // 필터와 전체지역 레이아웃 숨김
            this.activity.filterLayout.setVisibility(View.GONE);
            this.activity.resultBarLayout.setVisibility(View.GONE);

            this.activity.resultTypeLayout.setVisibility(View.GONE);

            if(this.keyword != null && this.keyword.length() > 0) {
                this.activity.searchDestinations(this.keyword);
            }

            this.activity.setEmptyResultVisible(false);
        } else {
            this.activity.skipResponse = false;
        }
    }

    @Override
    public final boolean onResponseFail(final NaviApiResponse response) {
        // The old suggestions are replaced by an empty list; the rest of the screen is left as it
        // was.
        this.activity.keywordList = new ArrayList<PoiSearchResult>();
        return true;
    }
}
