/*
 * Click handler for the fourth category button, which hides the keyboard and opens category search
 * with category index 30 and this button's label.
 */
package com.sylafen.KimGiSa.activity;

import android.content.Intent;
import android.view.View;

final class SearchActivity$5 implements View.OnClickListener
{
    final String[]       labels;
    final SearchActivity activity;

    SearchActivity$5(final SearchActivity activity, final String[] labels)
    {
        this.activity = activity;
        this.labels = labels;
    }

    @Override
    public final void onClick(final View view)
    {
        activity.hideKeyboard(activity.searchBar.getEditTextSearch());

        final Intent intent = new Intent(activity, SearchCategoryActivity.class);
        intent.putExtra("categoryIdx", 30);
        // labels[3] matches this button's index in categoryButtons.
        intent.putExtra("keyword", labels[3]);
        activity.startActivity(intent);
    }
}
