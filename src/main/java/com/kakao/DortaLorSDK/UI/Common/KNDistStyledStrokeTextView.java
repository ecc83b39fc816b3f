/*
 * Shows a distance or speed string on a stroked text view, drawing the unit part with its own size
 * and style through spans. setUnitStyle builds the two unit spans and must run before setDist or
 * setSpeed, which reuse them on every call. Each setter clears the shared SpannableStringBuilder,
 * inserts the new string, attaches spans to the space and unit ranges, and hands the builder to
 * setText.
 */
package com.kakao.DortaLorSDK.UI.Common;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import com.kakao.DortaLorSDK.KNGlobalDef;

public class KNDistStyledStrokeTextView extends KNStrokeTextView {
    /**
     * One builder is reused for every update, so each setter clears both its text and its spans
     * before inserting the new string.
     */
    private SpannableStringBuilder spannableText = new SpannableStringBuilder();
    private Typeface unitTypeface;
    private int unitTextSize;
    private AbsoluteSizeSpan unitSizeSpan = null;
    private StyleSpan unitStyleSpan = null;

    public KNDistStyledStrokeTextView(Context context) {
        super(context);
    }

    public KNDistStyledStrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KNDistStyledStrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The span objects are created once here and reused for every later string, so a new typeface
     * or size takes effect only through another call.
     */
    public void setUnitStyle(Typeface typeface, int textSize) {
        this.unitTypeface = typeface;
        this.unitTextSize = textSize;

        this.unitSizeSpan = new AbsoluteSizeSpan(this.unitTextSize);
        // Only the typeface's style bits are used; StyleSpan applies bold or italic, not the font
        // family itself.
        this.unitStyleSpan = new StyleSpan(this.unitTypeface.getStyle());
    }

    public void setDist(int dist) {
        int startIdx, endIdx;
        String distStr = null;

        // The string comes from KNGlobalDef.KNToDistStr, so which of the space, "km" and "m"
        // branches apply depends on its output.
        distStr = KNGlobalDef.KNToDistStr(dist);

        int distSize = distStr.length();

        this.spannableText.clear();
        this.spannableText.clearSpans();
        this.spannableText.insert(0, (CharSequence) distStr);

        // Only the first space gets a fixed 30-pixel AbsoluteSizeSpan, which makes the gap between
        // number and unit a set width.
        if (distStr.contains(" ")) {
            startIdx = distStr.indexOf(" ");
            endIdx = startIdx + 1;
            AbsoluteSizeSpan distSpan = new AbsoluteSizeSpan(30);
            // Setting a span object that is already attached moves it, so when a unit follows, the
            // shared unitStyleSpan ends up on the unit range rather than the space.
            this.spannableText.setSpan(distSpan, startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.spannableText.setSpan(unitStyleSpan, startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // "km" is checked first because it also contains "m"; the lone "m" branch styles only the
        // first "m" when no "km" is present.
        if (distStr.contains("km")) {
            startIdx = distStr.indexOf("km");
            endIdx = startIdx + 2;
            this.spannableText.setSpan(unitSizeSpan, startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.spannableText.setSpan(unitStyleSpan, startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (distStr.contains("m")) {
            startIdx = distStr.indexOf("m");
            endIdx = startIdx + 1;
            this.spannableText.setSpan(unitSizeSpan, startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.spannableText.setSpan(unitStyleSpan, startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        this.setText(spannableText);
    }

    public void setSpeed(String speed) {
        int startIdx, endIdx;
        this.spannableText.clear();
        this.spannableText.clearSpans();
        this.spannableText.insert(0, (CharSequence) speed);

        // Only the first "km/h" is styled; a speed string without it is shown plain at the view's
        // own size.
        if (speed.contains("km/h")) {
            startIdx = speed.indexOf("km/h");
            endIdx = startIdx + "km/h".length();
            this.spannableText.setSpan(unitSizeSpan, startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.spannableText.setSpan(unitStyleSpan, startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        this.setText(spannableText);
    }
}
