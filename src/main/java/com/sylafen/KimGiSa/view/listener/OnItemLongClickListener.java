package com.sylafen.KimGiSa.view.listener;

import android.view.View;

/** Hears a list item pressed long; true when the press was used. */
public interface OnItemLongClickListener {
    boolean onItemLongClick(View view);
}
