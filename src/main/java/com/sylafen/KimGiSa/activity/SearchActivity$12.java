/*
 * Click handler for the accuracy sort button: from another mode it switches to the default mode,
 * clears old results, logs the change and searches the same keyword and city index again.
 */
package com.sylafen.KimGiSa.activity;

import android.view.View;

import com.sylafen.KimGiSa.constants.kinsight.KInsightAttributeValue;
import com.sylafen.KimGiSa.manager.KInsightManager;

final class SearchActivity$12 implements View.OnClickListener {
    final SearchActivity activity;

    SearchActivity$12(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        if(this.activity.busy) {
            return;
        }

        this.activity.busy = true;


        if(this.activity.searchMode != SearchActivity.SEARCH_MODE_DEFAULT) {
            this.activity.searchMode = SearchActivity.SEARCH_MODE_DEFAULT;

            // 이전 결과 삭제
            this.activity.clearResults();

            KInsightManager.getInstance().addSearchFilter(KInsightAttributeValue.UI_ETC_CHANGE_SEARCH_RESULT_ACCURACY);

            this.activity.requestSearch(this.activity.keyword, this.activity.searchMode, this.activity.cityIndex);
        } else {
            // Already in default mode, no request is sent, so busy is released here rather than by
            // the search callback.
            this.activity.busy = false;
        }
    }
}
