package com.sylafen.KimGiSa.adapter;

import android.view.View;

/** Hears a row of the search results tapped (the tapped view inside the row). */
public interface SearchResultItemClickListener {
    void onItemClick(View view);
}
