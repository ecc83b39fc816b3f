/*
 * Click handler for the clear button: it tags the screen view, empties the field, hides the clear
 * button and refocuses the field with the soft keyboard shown.
 */
package com.sylafen.KimGiSa.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sylafen.KimGiSa.constants.kinsight.KInsightTagScreenValue;
import com.sylafen.KimGiSa.manager.ScreenTagManager;

final class SearchActivity$18 implements View.OnClickListener {
    final SearchActivity activity;

    SearchActivity$18(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        ScreenTagManager.getInstance().tryTagScreen(KInsightTagScreenValue.SEARCH);

        // Emptying the field runs the text watcher, which restores the hint and voice icon and, if
        // text was there, schedules a lookup for the empty text.
        this.activity.searchBar.getEditTextSearch().setText("");
        this.activity.searchBar.getButtonSearchClear().setVisibility(View.GONE);
        this.activity.searchBar.getEditTextSearch().requestFocus();
        final InputMethodManager imm = (InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this.activity.searchBar.getEditTextSearch(), InputMethodManager.SHOW_IMPLICIT);

    }
}
