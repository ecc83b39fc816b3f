package com.sylafen.KimGiSa.adapter;

import android.view.View;

/** Hears a place or address row of the search results tapped (the tapped view inside the row). */
public interface OnSearchResultItemClickListener {
    void onItemClick(View view);
}
