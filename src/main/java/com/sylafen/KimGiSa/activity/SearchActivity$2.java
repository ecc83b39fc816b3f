/*
 * Click handler for the first category button, which hides the keyboard and opens the address
 * search screen with no extras.
 */
package com.sylafen.KimGiSa.activity;

import android.content.Intent;
import android.view.View;

final class SearchActivity$2 implements View.OnClickListener {
    final SearchActivity activity;

    SearchActivity$2(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.hideKeyboard(this.activity.searchBar.getEditTextSearch());

        // No result is awaited here, so busy is not touched.
        final Intent intent = new Intent(this.activity, SearchAddressActivity.class);
        this.activity.startActivity(intent);
    }
}
