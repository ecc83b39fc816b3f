/*
 * Back button handler that empties the result, suggestion and saved-destination lists, resets
 * paging and then finishes the activity.
 */
package com.sylafen.KimGiSa.activity;

import android.view.View;

final class SearchActivity$20 implements View.OnClickListener {
    final SearchActivity activity;

    SearchActivity$20(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.clearResults();

        this.activity.finish();
    }
}
