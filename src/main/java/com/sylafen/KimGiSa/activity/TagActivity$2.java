/*
 * Toolbar back-button listener for the tag screen. It delegates to the activity's back handling,
 * which may leave edit mode instead of closing.
 */
package com.sylafen.KimGiSa.activity;

import android.view.View;

final class TagActivity$2 implements View.OnClickListener {
    final TagActivity activity;

    TagActivity$2(TagActivity tagactivity) {
        activity = tagactivity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
