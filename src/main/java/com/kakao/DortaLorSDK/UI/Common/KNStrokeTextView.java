/*
 * Draws TextView text with an optional outline and optional drop shadow, configured from XML
 * attributes. onDraw draws an outline pass with the stroke colour and then lets the normal fill
 * pass draw over it, restoring the paint and text colours in between. The one-argument constructor
 * skips readAttributes, so stroke and shadow stay off for views made in code.
 */
package com.kakao.DortaLorSDK.UI.Common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.kakao.DortaLorSDK.R;

public class KNStrokeTextView extends TextView {
    /**
     * Both flags are read only from XML; the only runtime setter changes the stroke colour.
     */
    private boolean strokeEnabled = false;
    private boolean shadowEnabled = false;

    private int strokeWidth = 0;
    private int strokeColor;

    public KNStrokeTextView(Context context) {
        super(context);
    }

    public KNStrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public KNStrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // shadow, stroke 둘다 처리하는 경우
        if (strokeEnabled == true && shadowEnabled == true) {
            // 1. draw a stroke first
            ColorStateList states = getTextColors();
            getPaint().setStyle(Paint.Style.STROKE);
            getPaint().setStrokeWidth(strokeWidth);
            // The shadow goes on the stroke pass only, so it sits under the outline rather than
            // under each filled glyph.
            getPaint().setShadowLayer(15.0f, 0.0f, 5.0f, 0xB7000000);
            this.setTextColor(strokeColor);
            super.onDraw(canvas);
            // 2. draw with normal colors
            getPaint().setStyle(Paint.Style.FILL);
            // A shadow colour with zero alpha keeps the fill pass from drawing a second shadow.
            getPaint().setShadowLayer(15.0f, 0.0f, 5.0f, 0x00FF0000);
            this.setTextColor(states);
        }
        // stroke만 처리하는 경우
        else if (strokeEnabled == true) {
            // 1. draw a stroke first
            ColorStateList states = getTextColors();
            getPaint().setStyle(Paint.Style.STROKE);
            getPaint().setStrokeWidth(strokeWidth);
            this.setTextColor(strokeColor);
            super.onDraw(canvas);
            // 2. draw with normal colors
            getPaint().setStyle(Paint.Style.FILL);
            this.setTextColor(states);
        }

        // This final call draws the fill pass over the outline; when stroke is off it is the only
        // drawing.
        super.onDraw(canvas);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);

        this.strokeEnabled = array.getBoolean(R.styleable.StrokeTextView_textStroke, false);
        this.shadowEnabled = array.getBoolean(R.styleable.StrokeTextView_textShadow, false);
        this.strokeWidth = array.getDimensionPixelSize(R.styleable.StrokeTextView_textStrokeWidth, 0);
        // Without the attribute the stroke colour is opaque white.
        this.strokeColor = array.getColor(R.styleable.StrokeTextView_textStrokeColor, 0xFFFFFFFF);

        array.recycle();
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
    }
}
