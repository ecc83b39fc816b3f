/*
 * Click handler for the retry row in the empty-result view, which searches the server's
 * replacement word in the current mode with no city filter and logs it.
 */
package com.sylafen.KimGiSa.activity;

import android.view.View;

import com.sylafen.KimGiSa.manager.KInsightManager;

final class SearchActivity$28 implements View.OnClickListener {
    final SearchActivity activity;

    SearchActivity$28(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        final String retry_word = this.activity.searchResult.replace_word;
        // Set first so writing the word into the field later starts no suggestion lookup.
        this.activity.inputText = retry_word;
        if(retry_word != null && retry_word.length() > 0) {
            this.activity.requestSearch(retry_word, this.activity.searchMode, -1);

            KInsightManager.getInstance().addSearchTypeKeywordAttribute(retry_word);
        }
    }
}
