/*
 * Shows a distance or speed on a plain TextView, styling the unit text with a separate size and
 * typeface style through spans. setUnitStyle prepares the size and style spans once; setDist and
 * setSpeed then rebuild a single shared SpannableStringBuilder with those spans and pass it to
 * setText. setUnitStyle therefore needs to be called before either setter.
 */
package com.kakao.DortaLorSDK.UI.Common;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.kakao.DortaLorSDK.KNGlobalDef;

public class KNDistStyledTextView extends TextView {
    /**
     * Shared across calls; each setter wipes the old text and spans first so nothing from a
     * previous string remains.
     */
    private SpannableStringBuilder spannableText = new SpannableStringBuilder();
    private Typeface unitTypeface;
    private int unitTextSize;
    private AbsoluteSizeSpan unitSizeSpan = null;
    private StyleSpan unitStyleSpan = null;

    public KNDistStyledTextView(Context context) {
        super(context);
    }

    public KNDistStyledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KNDistStyledTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUnitStyle(Typeface typeface, int textSize) {
        this.unitTypeface = typeface;
        this.unitTextSize = textSize;

        // The size span uses the single-argument AbsoluteSizeSpan constructor, so unitTextSize is
        // read as pixels.
        this.unitSizeSpan = new AbsoluteSizeSpan(this.unitTextSize);
        this.unitStyleSpan = new StyleSpan(this.unitTypeface.getStyle());
    }

    public void setDist(int dist) {
        int startIdx, endIdx;
        // The format of the string is decided by KNGlobalDef.KNToDistStr; the spans below depend
        // on whether it contains a space, "km" or "m".
        String distStr = KNGlobalDef.KNToDistStr(dist);

        int distSize = distStr.length();

        this.spannableText.clear();
        this.spannableText.clearSpans();
        this.spannableText.insert(0, (CharSequence) distStr);

        // The first space is fixed at 30 pixels so the spacing before the unit does not grow with
        // the number's size.
        if (distStr.contains(" ")) {
            startIdx = distStr.indexOf(" ");
            endIdx = startIdx + 1;
            AbsoluteSizeSpan distSpan = new AbsoluteSizeSpan(30);
            this.spannableText.setSpan(distSpan, startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The same unitStyleSpan is set again on the unit range below, and re-setting an
            // attached span moves it, so the space keeps only the size span when a unit is found.
            this.spannableText.setSpan(unitStyleSpan, startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Testing "km" before "m" keeps "km" from matching the single-letter branch; e.g. "1.2 km"
        // styles indexes 4 to 6.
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

        // The style is limited to the first "km/h"; e.g. "60km/h" gives the unit span the range 2
        // to 6.
        if (speed.contains("km/h")) {
            startIdx = speed.indexOf("km/h");
            endIdx = startIdx + "km/h".length();
            this.spannableText.setSpan(unitSizeSpan, startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.spannableText.setSpan(unitStyleSpan, startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        this.setText(spannableText);

    }

}
