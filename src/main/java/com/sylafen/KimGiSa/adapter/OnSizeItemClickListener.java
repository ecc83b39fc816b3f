package com.sylafen.KimGiSa.adapter;

import android.view.View;

/** Hears a recording size tapped (the tapped view inside the row). */
public interface OnSizeItemClickListener {
    void onItemClick(View view);
}
