/*
 * Click handler for the selected-region row that hides the filter panel unless a search is
 * running.
 */
package com.sylafen.KimGiSa.activity;

import android.view.View;

final class SearchActivity$30 implements View.OnClickListener {
    final SearchActivity activity;

    SearchActivity$30(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        if(this.activity.busy) {
            return;
        }

        // Called on the main thread, so runOnUiThread runs the task at once.
        this.activity.runOnUiThread(new SearchActivity$30$1(this));
    }
}
