package app.map.binding

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import androidx.core.content.ContextCompat
import app.util2.DeviceUtils

/**
 * Draws the spanned text as a badge: a filled box in the background colour with the text in the
 * text colour. Badges set side by side form one pill: the first rounds its start corners, the last
 * its end corners, and the first keeps a gap before it.
 */
class BadgeSpan(
    context: Context,
    backgroundColorRes: Int,
    textColorRes: Int,
    radiusDp: Float,
    private val isFirstItem: Boolean,
    private val isLastItem: Boolean,
) : ReplacementSpan() {

    private val backgroundColor = ContextCompat.getColor(context, backgroundColorRes)
    private val textColor = ContextCompat.getColor(context, textColorRes)
    private val radius = DeviceUtils.dpToPx(context, radiusDp).toFloat()
    private val padding = DeviceUtils.dpToPx(context, 4f)
    private val gap = if (isFirstItem) DeviceUtils.dpToPx(context, 4f) else 0

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        gap + padding * 2 + paint.measureText(text, start, end).toInt()

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val left = x + gap
        val right = left + padding * 2 + paint.measureText(text, start, end)
        val box = RectF(left, top.toFloat(), right, bottom.toFloat())
        val oldColor = paint.color
        paint.color = backgroundColor
        canvas.drawRoundRect(box, radius, radius, paint)
        // Square off the corners that join the neighbouring badge.
        if (!isFirstItem) canvas.drawRect(left, box.top, left + radius, box.bottom, paint)
        if (!isLastItem) canvas.drawRect(right - radius, box.top, right, box.bottom, paint)
        paint.color = textColor
        if (text != null) canvas.drawText(text, start, end, left + padding, y.toFloat(), paint)
        paint.color = oldColor
    }
}
