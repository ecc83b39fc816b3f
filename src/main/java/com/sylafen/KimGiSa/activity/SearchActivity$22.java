package com.sylafen.KimGiSa.activity;

import java.util.TimerTask;

/**
 * Fires on the Timer's thread once the debounce delay ends.
 */
final class SearchActivity$22 extends TimerTask {
    final SearchActivity activity;
    final String keyword;

    SearchActivity$22(final SearchActivity activity, final String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public final void run() {
        // Post the request to the UI thread, because the suggest call and its callback touch
        // views.
        this.activity.runOnUiThread(new SearchActivity$22$1(this));

        // The field is left to the main thread, which cancels this timer, and so ends its thread,
        // on the next change or when the screen is destroyed.
    }
}
