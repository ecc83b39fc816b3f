package com.sylafen.KimGiSa.adapter;

import android.view.View;

/** Hears a saved destination of the list tapped (the tapped view inside the row). */
public interface DestinationItemClickListener {
    void onItemClick(View view);
}
