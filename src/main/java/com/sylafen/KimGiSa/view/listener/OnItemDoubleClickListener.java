package com.sylafen.KimGiSa.view.listener;

import android.view.View;

/** Hears a list item tapped twice. */
public interface OnItemDoubleClickListener {
    void onItemDoubleClick(View view);
}
