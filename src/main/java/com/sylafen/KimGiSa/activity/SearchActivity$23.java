/*
 * Click handler for the nearest sort button, mirroring the accuracy button: from another mode it
 * switches to the near-destination mode, clears old results, logs the change and searches the same
 * keyword and city index again.
 */
package com.sylafen.KimGiSa.activity;

import android.view.View;

import com.sylafen.KimGiSa.constants.kinsight.KInsightAttributeValue;
import com.sylafen.KimGiSa.manager.KInsightManager;

final class SearchActivity$23 implements View.OnClickListener {
    final SearchActivity activity;

    SearchActivity$23(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        if(this.activity.busy) {
            return;
        }

        this.activity.busy = true;

        if(this.activity.searchMode != SearchActivity.SEARCH_MODE_NEAR_DEST) {

            this.activity.searchMode = SearchActivity.SEARCH_MODE_NEAR_DEST;

            // 이전 결과 삭제
            this.activity.clearResults();

            KInsightManager.getInstance().addSearchFilter(KInsightAttributeValue.UI_ETC_CHANGE_SEARCH_RESULT_CLOSEST);

            this.activity.requestSearch(this.activity.keyword, this.activity.searchMode, this.activity.cityIndex);
        } else {
            // Already in this mode, nothing is sent, so busy is released here.
            this.activity.busy = false;
        }
    }
}
