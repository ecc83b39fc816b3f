/*
 * Runs on the main thread after the debounce delay and sends a suggestion request for the captured
 * keyword, with a callback built for the same keyword.
 */
package com.sylafen.KimGiSa.activity;

import com.sylafen.KimGiSa.network.api.address.SuggestApiTask;

final class SearchActivity$22$1 implements Runnable {
    final SearchActivity$22 timerTask;

    SearchActivity$22$1(final SearchActivity$22 timerTask) { this.timerTask = timerTask; }

    @Override
    public final void run() {
        new SuggestApiTask(this.timerTask.keyword).execute(new SearchActivity$24(this.timerTask.activity, this.timerTask.keyword));
    }
}
