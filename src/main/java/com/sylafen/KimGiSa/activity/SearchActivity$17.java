/*
 * Handles the keyboard's search action. With focus and text it starts a fresh default-mode search
 * with no region or city filter and logs the keyword; with focus and no text it shows an alert
 * asking for a keyword; without focus it hides the keyboard and starts local voice search.
 */
package com.sylafen.KimGiSa.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.manager.KInsightManager;
import com.sylafen.KimGiSa.manager.VoiceRecognitionManager;
import com.sylafen.KimGiSa.util.DialogUtil;

final class SearchActivity$17 implements TextView.OnEditorActionListener {
    final SearchActivity activity;

    SearchActivity$17(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
        // Only IME_ACTION_SEARCH is handled; every other action goes straight to returning false.
        switch(actionId) {
            case EditorInfo.IME_ACTION_SEARCH: {
                final String keyword = textView.getText().toString();
                if(this.activity.searchFocused) {
                    if(!TextUtils.isEmpty(keyword)) {
                        this.activity.searchMode = SearchActivity.SEARCH_MODE_DEFAULT;
                        this.activity.hideKeyboard(this.activity.searchBar.getEditTextSearch());

                        // Old results and the region filter are cleared so the new keyword is
                        // searched across all regions.
                        this.activity.clearResults();
                        this.activity.regionName = "";
                        this.activity.regionId = null;
                        this.activity.requestSearch(keyword, this.activity.searchMode, -1);

                        KInsightManager.getInstance().addSearchTypeKeywordAttribute(keyword);
                    } else {
                        String title = null;
                        String message = this.activity.getString(R.string.msg_search_keyword_input);
                        String positiveText = this.activity.getString(R.string.label_confirm);

                        // The dialog is shown with no title.
                        DialogUtil.showAlertDialog(this.activity, title, message, positiveText, null);
                    }
                } else {
                    // 음성검색
                    this.activity.hideKeyboard(this.activity.searchBar.getEditTextSearch());
                    VoiceRecognitionManager.getInstance().startVoiceSearchForLocal(4000);
                }
            }
        }

        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
