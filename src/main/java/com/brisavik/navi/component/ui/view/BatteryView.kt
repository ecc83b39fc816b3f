/*
 * Draws a horizontal battery icon on a Canvas: a stroked rounded body, a filled head on the right,
 * and either a level bar or, at zero, a diagonal slash. The level is kept in progress, which
 * setProgress sets. It drives both the outline color and the fill color that the two getters
 * choose. onDraw reuses one Paint and sets its color and style before each shape.
 */
package com.brisavik.navi.component.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import app.design.typography.DesignColorPalette
import util.DimensionUtils

class BatteryView : View {

    private var progress: Float = 0f

    private val batteryHeadWidth: Float by lazy {
        DimensionUtils.dpToPx(context, 1f)
    }
    private val batteryHeadHeight: Float by lazy {
        DimensionUtils.dpToPx(context, 6f)
    }
    private val batteryProgressPadding: Float by lazy {
        DimensionUtils.dpToPx(context, 2f)
    }
    private val batteryBorderWidth: Float by lazy {
        DimensionUtils.dpToPx(context, 1f)
    }
    private val batteryProgressCornerRadius: Float by lazy {
        DimensionUtils.dpToPx(context, 1f)
    }
    private val batteryCornerRadius: Float by lazy {
        DimensionUtils.dpToPx(context, 2f)
    }
    private val batteryHeadCornerRadius: Float by lazy {
        DimensionUtils.dpToPx(context, 6f)
    }
    private val batteryEmptyBorderWidth: Float by lazy {
        DimensionUtils.dpToPx(context, 1.3f)
    }

    /**
     * Every shape in onDraw shares this Paint, so each draw step must set the fields it relies on.
     */
    private val paint = Paint()

    private val batteryColor: Int
        get() {
            return (if (progress == 0f) DesignColorPalette.primary5 else DesignColorPalette.neutral1).toArgb()
        }

    private val batteryProgressColor: Int
        get() {
            return (
                if (progress == 0f) {
                    DesignColorPalette.primary5
                } else if (progress in 0f..0.05f) {
                    Color(0xFFD12020)
                } else if (progress in 0.05f..0.2f) {
                    Color(0xFFFF9711)
                } else {
                    Color(0xFF6AA2FF)
                }
                ).toArgb()
        }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Only stores the value; the view shows it at its next onDraw.
     */
    fun setProgress(progress: Float) {
        this.progress = progress
    }

    override fun onDraw(canvas: Canvas) {
        val viewWidth = measuredWidth.toFloat()
        val viewHeight = measuredHeight.toFloat()

        // 배터리 일체형 테두리
        paint.color = batteryColor
        paint.style = Paint.Style.STROKE
        // A stroke straddles its path, so the body's left and top edges are inset by half the
        // border width to keep the line inside the view.
        paint.strokeWidth = batteryBorderWidth

        // 배터리 테두리 (왼쪽)
        canvas.drawRoundRect(
            batteryBorderWidth / 2,
            batteryBorderWidth / 2,
            viewWidth - batteryHeadWidth - batteryBorderWidth,
            viewHeight - batteryBorderWidth,
            batteryCornerRadius,
            batteryCornerRadius,
            paint,
        )
        // 배터리 융기 (오른쪽)
        paint.color = batteryColor
        paint.style = Paint.Style.FILL
        // The head starts half a border width left of the body's right edge and spans twice the
        // head width minus the border. It is centered vertically, and its height is
        // batteryHeadHeight minus one border width.
        canvas.drawRoundRect(
            viewWidth - batteryHeadWidth - batteryBorderWidth / 2,
            (viewHeight - batteryHeadHeight) / 2 - batteryBorderWidth / 2,
            viewWidth - batteryHeadWidth - batteryBorderWidth / 2 + batteryHeadWidth * 2 - batteryBorderWidth,
            batteryHeadHeight + ((viewHeight - batteryHeadHeight) / 2 - batteryBorderWidth / 2) - batteryBorderWidth,
            batteryHeadCornerRadius,
            batteryHeadCornerRadius,
            paint,
        )

        if (progress > 0f) {
            // 배터리 경고 색상
            paint.color = batteryProgressColor
            paint.style = Paint.Style.FILL

            // 배터리 잔량 Progress
            val androidProgressRectWidth =
                viewWidth - 2 * batteryProgressPadding - batteryHeadWidth
            // The fill width scales the space left after padding on both sides and the head. For
            // example, a 40 px view with 2 px padding and a 1 px head gives 35 px, so progress 0.5
            // ends the bar at 2 + 17.5 = 19.5 px.
            canvas.drawRoundRect(
                batteryProgressPadding,
                batteryProgressPadding,
                batteryProgressPadding + (androidProgressRectWidth * progress),
                batteryProgressPadding + (viewHeight - 2 * batteryProgressPadding),
                batteryProgressCornerRadius,
                batteryProgressCornerRadius,
                paint,
            )
        } else {
            // 배터리 빈공간 (/) Empty Drawable Space
            val power = DimensionUtils.dpToPx(context, 3f)
            // 배터리 경고 색상
            paint.color = batteryProgressColor
            paint.style = Paint.Style.FILL
            // A line's thickness comes from strokeWidth, not from the fill style set above.
            paint.strokeWidth = batteryEmptyBorderWidth

            // Runs from the top at power right of center down to the bottom at power left of
            // center, which forms the slash.
            canvas.drawLine(
                viewWidth / 2 + power,
                0f,
                viewWidth / 2 - power,
                viewHeight - batteryBorderWidth,
                paint,
            )
        }
    }
}
