package com.sylafen.KimGiSa.adapter;

import android.view.View;

/** Hears an address part of the address search tapped (the tapped view inside the row). */
public interface OnItemClickListener {
    void onItemClick(View view);
}
