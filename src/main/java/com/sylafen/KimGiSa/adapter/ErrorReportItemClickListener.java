package com.sylafen.KimGiSa.adapter;

import android.view.View;

/** Hears a row of the error report list tapped (the tapped view inside the row). */
public interface ErrorReportItemClickListener {
    void onItemClick(View view);
}
