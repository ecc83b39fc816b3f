/*
 * Click handler for the place registration link in the empty-result view, which opens the screen
 * from AppLaunchUtil for the current keyword and waits for its result.
 */
package com.sylafen.KimGiSa.activity;

import android.content.Intent;
import android.view.View;

import com.sylafen.KimGiSa.util.AppLaunchUtil;

final class SearchActivity$29 implements View.OnClickListener {
    final SearchActivity activity;

    SearchActivity$29(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        final Intent intent = AppLaunchUtil.getFIYIntent(view.getContext(), this.activity.keyword);
        // REQUEST_WEB has no case in onActivityResult, but busy is still cleared there.
        this.activity.startActivityForResult(intent, WebViewActivity.REQUEST_WEB);
    }
}
