/*
 * Click handler for the fifth category button, which hides the keyboard and opens category search
 * with category index 50 and this button's label.
 */
package com.sylafen.KimGiSa.activity;

import android.content.Intent;
import android.view.View;

final class SearchActivity$6 implements View.OnClickListener
{
    final String[]       labels;
    final SearchActivity activity;

    SearchActivity$6(final SearchActivity activity, final String[] labels)
    {
        this.activity = activity;
        this.labels = labels;
    }

    @Override
    public final void onClick(final View view)
    {
        activity.hideKeyboard(activity.searchBar.getEditTextSearch());

        final Intent intent = new Intent(activity, SearchCategoryActivity.class);
        intent.putExtra("categoryIdx", 50);
        // labels[4] matches this button's index in categoryButtons.
        intent.putExtra("keyword", labels[4]);
        activity.startActivity(intent);
    }
}
