package com.sylafen.KimGiSa.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputFilter;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

/** Status bar colour, bitmap backgrounds for buttons, and an input filter that drops emoji. */
public final class StatusBarUtil {
    private StatusBarUtil() {
    }

    public static void setStatusBarColor(Window window, int color) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setButtonBackgroundBitmap(Resources resources, Button button, Bitmap bitmap) {
        if (button != null && bitmap != null) button.setBackground(new BitmapDrawable(resources, bitmap));
    }

    public static void setImageButtonBackgroundBitmap(Resources resources, ImageButton button, Bitmap bitmap) {
        if (button != null && bitmap != null) button.setBackground(new BitmapDrawable(resources, bitmap));
    }

    /** Drops surrogate pairs and symbol characters (emoji) from typed text. */
    public static InputFilter getEmogiFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
                StringBuilder kept = null;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    int type = Character.getType(c);
                    boolean emoji = type == Character.SURROGATE || type == Character.OTHER_SYMBOL;
                    if (emoji && kept == null) kept = new StringBuilder(source.subSequence(start, i));
                    else if (!emoji && kept != null) kept.append(c);
                }
                return kept == null ? null : kept.toString();
            }
        };
    }
}
