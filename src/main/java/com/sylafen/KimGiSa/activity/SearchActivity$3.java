/*
 * Click handler for the second category button, which hides the keyboard and opens category search
 * with category index 10 and this button's label.
 */
package com.sylafen.KimGiSa.activity;

import android.content.Intent;
import android.view.View;

final class SearchActivity$3 implements View.OnClickListener
{
    final String[]       labels;
    final SearchActivity activity;

    SearchActivity$3(final SearchActivity activity, final String[] labels)
    {
        this.activity = activity;
        this.labels = labels;
    }

    @Override
    public final void onClick(final View view)
    {
        activity.hideKeyboard(activity.searchBar.getEditTextSearch());

        final Intent intent = new Intent(activity, SearchCategoryActivity.class);
        intent.putExtra("categoryIdx", 10);
        // labels[1] matches this button's index in categoryButtons.
        intent.putExtra("keyword", labels[1]);
        activity.startActivity(intent);
    }
}
