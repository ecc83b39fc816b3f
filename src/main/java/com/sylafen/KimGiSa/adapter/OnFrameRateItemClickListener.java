package com.sylafen.KimGiSa.adapter;

import android.view.View;

/** Hears a frame rate tapped (the tapped view inside the row). */
public interface OnFrameRateItemClickListener {
    void onItemClick(View view);
}
