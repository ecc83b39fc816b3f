/*
 * Click handler for the sixth category button, which hides the keyboard and opens category search
 * with category index 40 and this button's label.
 */
package com.sylafen.KimGiSa.activity;

import android.content.Intent;
import android.view.View;

final class SearchActivity$7 implements View.OnClickListener
{
    final String[]       labels;
    final SearchActivity activity;

    SearchActivity$7(final SearchActivity activity, final String[] labels)
    {
        this.activity = activity;
        this.labels = labels;
    }

    @Override
    public final void onClick(final View view)
    {
        activity.hideKeyboard(activity.searchBar.getEditTextSearch());

        final Intent intent = new Intent(activity, SearchCategoryActivity.class);
        intent.putExtra("categoryIdx", 40);
        // labels[5] matches this button's index in categoryButtons.
        intent.putExtra("keyword", labels[5]);
        activity.startActivity(intent);
    }
}
