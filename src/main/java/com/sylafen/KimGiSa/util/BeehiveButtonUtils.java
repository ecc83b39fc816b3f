package com.sylafen.KimGiSa.util;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/** The rounded backgrounds of the beehive editor's buttons: a colour chip, or an outline. */
public final class BeehiveButtonUtils {
    private BeehiveButtonUtils() {
    }

    public static void setButtonBeehiveBackground(Resources resources, View button, float cornerRadius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(color);
        button.setBackground(drawable);
    }

    public static void setButtonBeehiveBorderTypeBackground(Resources resources, View button, float cornerRadius, float strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(Color.TRANSPARENT);
        drawable.setStroke(Math.round(strokeWidth), strokeColor);
        button.setBackground(drawable);
    }
}
