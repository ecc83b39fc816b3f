/*
 * Toolbar close button listener for tag registration. It runs the activity's back handling, so
 * nothing is saved.
 */
package com.sylafen.KimGiSa.activity;

import android.view.View;

final class TagRegistActivity$2 implements View.OnClickListener {
    final TagRegistActivity activity;

    TagRegistActivity$2(TagRegistActivity tagregistactivity) {
        activity = tagregistactivity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
