/*
 * Builds a TextView that lowers its pixel text size until a single line of text fits, and refits
 * whenever the text or the view's width changes. Callers supply the minimum size, the default size
 * and a maximum width through the setters; until then all three are zero. Both change callbacks
 * route into fitTextSize, which measures on a private copy of the view's paint, so the view itself
 * is only changed through setTextSize.
 */
package com.kakao.DortaLorSDK.UI.Common;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.kakao.DortaLorSDK.R;

/*
	 텍스트가 textview에 fit되도록 텍스트사이즈를 동적으로 수행
 */
public class KNAutoFitTextView extends TextView {

    /**
     * All three values are pixels: fitTextSize applies sizes with COMPLEX_UNIT_PX and compares
     * widths against measureText results.
     */
    private int minTextSize;
    private int defaultTextSize;
    private int textViewMaxWidth;

    /**
     * Reused for every fit so that trial sizes are measured without touching the paint the view
     * draws with.
     */
    private Paint measurePaint = new Paint();
    private String previousText;

    public KNAutoFitTextView(Context context) {
        super(context);
    }

    public KNAutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KNAutoFitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMinTextSize(int size){
        this.minTextSize = size;
    }

    public void setDefaltTextSize(int size) {
        this.defaultTextSize = size;
    }

    public void setTextViewMaxWidth(int maxWidth) {
        this.textViewMaxWidth = maxWidth;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        // previousText holds the last string passed to fitTextSize and is stored only after the
        // fit has run.
        if (previousText != text.toString()) {
            fitTextSize(text.toString(), this.getWidth());
            previousText = text.toString();
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldwidth, int oldheight) {
        super.onSizeChanged(width, height, oldwidth, oldheight);
        // A change of height alone is skipped, because only the width decides whether the line
        // fits.
        if (width != oldwidth) {
            fitTextSize(this.getText().toString(), width);
        }
    }

    /**
     * Shrinks the text only when, measured at defaultTextSize, it is wider than textViewMaxWidth.
     * If it fits, the text size is set back to defaultTextSize. A zero width or empty text does nothing.
     */
    private void fitTextSize(String text, int width) {
        if (width > 0 && text != null && text.length() != 0) {
            // The shrink loop must fit the text inside the content width, which is the view width
            // minus left and right padding.
            int mustBeWidth = width - getPaddingLeft() - getPaddingRight();
            // The step removed per iteration is a dimension resource in pixels; e.g. default 40,
            // step 4, minimum 20 tries 36, 32, 28 and so on, stopping at the first size that fits
            // or at 20.
            float changeFactor = this.getResources().getDimension(R.dimen.layout_navi_margin_1);
            int textSize = this.defaultTextSize;

            //measurePaint 내에서 text size은 절대값으로 계산
            measurePaint.set(this.getPaint());
            measurePaint.setTextSize(textSize);

            if (measurePaint.measureText(text) > textViewMaxWidth) {
                while (textSize > minTextSize) {
                    // Math.max clamps the last step to minTextSize, so the loop always ends and
                    // the result is never below the minimum.
                    textSize = Math.max(textSize - (int) changeFactor, minTextSize);
                    measurePaint.setTextSize((float) textSize);
                    if ((float) mustBeWidth >= measurePaint.measureText(text)) {
                        break;
                    }
                }

                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) textSize);
            } else if (defaultTextSize > 0) {
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) textSize);
            }
        }
    }
}
