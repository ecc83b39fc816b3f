package com.sylafen.KimGiSa.adapter;

import android.view.View;

/** Hears a suggested tag tapped (the tapped view inside the row). */
public interface TagSuggestClickListener {
    void onItemClick(View view);
}
