/*
 * Sends a tap on the toolbar's back button to the activity's back handling, so it behaves like the
 * system back key.
 */
package com.sylafen.KimGiSa.activity;

import android.view.View;

final class MoreMyInfoActivity$1 implements View.OnClickListener {
    final MoreMyInfoActivity activity;

    MoreMyInfoActivity$1(MoreMyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
