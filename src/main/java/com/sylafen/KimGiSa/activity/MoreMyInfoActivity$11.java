package com.sylafen.KimGiSa.activity;

import android.content.DialogInterface;
import android.net.Uri;

final class MoreMyInfoActivity$11 implements DialogInterface.OnDismissListener {
    final MoreMyInfoActivity activity;

    MoreMyInfoActivity$11(MoreMyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        Uri uri = (new Uri.Builder()).scheme("dortalor").authority("leave").build();
        MoreMyInfoActivity.restartMain(activity, uri);
    }
}
