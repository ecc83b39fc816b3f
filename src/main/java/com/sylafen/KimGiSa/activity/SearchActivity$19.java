/*
 * Click handler for the button beside the field, which doubles as a voice button: a text search
 * runs only when the field has focus and text, as with the keyboard search action, and local voice
 * search starts in every other case.
 */
package com.sylafen.KimGiSa.activity;

import android.text.TextUtils;
import android.view.View;

import com.sylafen.KimGiSa.manager.KInsightManager;
import com.sylafen.KimGiSa.manager.VoiceRecognitionManager;

final class SearchActivity$19 implements View.OnClickListener {
    final SearchActivity activity;

    SearchActivity$19(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        final String keyword = this.activity.searchBar.getEditTextSearch().getText().toString();
        if(this.activity.searchFocused) {
            // Unlike the keyboard action, empty text with focus starts voice search rather than
            // showing an alert.
            if(!TextUtils.isEmpty(keyword)) {
                this.activity.searchMode = SearchActivity.SEARCH_MODE_DEFAULT;
                this.activity.hideKeyboard(this.activity.searchBar.getEditTextSearch());

                this.activity.clearResults();
                // A fresh search drops the region filter and passes -1 as city index.
                this.activity.regionName = "";
                this.activity.regionId = null;
                this.activity.requestSearch(keyword, this.activity.searchMode, -1);

                KInsightManager.getInstance().addSearchTypeKeywordAttribute(keyword);
            } else {
                // 음성검색
                this.activity.hideKeyboard(this.activity.searchBar.getEditTextSearch());
                VoiceRecognitionManager.getInstance().startVoiceSearchForLocal(4000);
            }
        } else {
            // 음성검색
            this.activity.hideKeyboard(this.activity.searchBar.getEditTextSearch());
            VoiceRecognitionManager.getInstance().startVoiceSearchForLocal(4000);
        }

    }
}
