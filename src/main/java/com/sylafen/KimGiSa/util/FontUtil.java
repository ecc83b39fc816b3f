package com.sylafen.KimGiSa.util;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylafen.KimGiSa.application.GlobalApplication;

/** Sets the app's font on every text view under a view. */
public final class FontUtil {
    private FontUtil() {
    }

    /** style is a Typeface style (Typeface.NORMAL, BOLD ...). */
    public static void setGlobalFont(View view, int style) {
        if (view == null) return;
        if (view instanceof TextView) {
            Typeface base = GlobalApplication.getDortaLorSDK().getTFNotoSanCJKkrRegular();
            ((TextView) view).setTypeface(Typeface.create(base, style));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) setGlobalFont(group.getChildAt(i), style);
        }
    }
}
