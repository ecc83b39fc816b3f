/*
 * Main-thread task that hides the region filter panel, posted by the selected-region click
 * handler.
 */
package com.sylafen.KimGiSa.activity;

import android.view.View;

final class SearchActivity$30$1 implements Runnable
{
    final SearchActivity$30 outer;

    SearchActivity$30$1(final SearchActivity$30 outer)
    {
        this.outer = outer;
    }

    @Override
    public final void run()
    {
        outer.activity.filterLayout.setVisibility(View.GONE);
    }
}
