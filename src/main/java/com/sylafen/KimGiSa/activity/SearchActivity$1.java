/*
 * Click handler for the result bar that reruns the search: the server's replacement word wins when
 * present, otherwise the current keyword is searched again within the city index the last result
 * reported.
 */
package com.sylafen.KimGiSa.activity;

import android.view.View;

final class SearchActivity$1 implements View.OnClickListener {
    final SearchActivity activity;

    SearchActivity$1(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        if(this.activity.busy) {
            return;
        }

        String strSearchResult = this.activity.searchResult.replace_word;

        // 재검색어가 있는경우 우선처리
        if(strSearchResult != null && strSearchResult.length() > 0) {
            // inputText is set first so that writing the word into the field later is seen as no
            // new input.
            this.activity.inputText = this.activity.searchResult.replace_word;
            this.activity.requestSearch(this.activity.searchResult.replace_word, this.activity.searchMode, -1);
            return;
        } else {
            this.activity.busy = true;

            this.activity.clearResults();

            this.activity.cityIndex = this.activity.searchResult.cidx;

            this.activity.requestSearch(this.activity.keyword, this.activity.searchMode, this.activity.cityIndex);
        }
    }
}
