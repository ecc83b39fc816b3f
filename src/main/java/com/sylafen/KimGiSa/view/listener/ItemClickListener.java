package com.sylafen.KimGiSa.view.listener;

import android.view.View;

/** Hears a list item tapped. */
public interface ItemClickListener {
    void onItemClick(View view);
}
