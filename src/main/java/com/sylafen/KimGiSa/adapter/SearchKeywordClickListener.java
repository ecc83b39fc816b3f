package com.sylafen.KimGiSa.adapter;

import android.view.View;

/** Hears a suggested or recent keyword tapped (the tapped view inside the row). */
public interface SearchKeywordClickListener {
    void onItemClick(View view);
}
